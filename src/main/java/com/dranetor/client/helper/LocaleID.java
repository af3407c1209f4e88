/*
 * Maps Windows locale codes to Java locales and back. Each listed code has a shared LocaleID
 * constant, a place in CODES and the Locale at the same place in LOCALES. from_int turns a code
 * into its constant, and the Locale constructor picks a code for a Java locale. toLocale and
 * toString search CODES for the held code to find its Locale. The two arrays must keep the same
 * length and order with neutral first, because the constructor and toLocale both depend on
 * matching positions.
 */
package com.dranetor.client.helper;

import java.util.Locale;

/**
 * Type-safe enumeration of locale identifiers (Windows LCIDs), the form in which locales travel in
 * XML. neutral (0) stands for no locale.
 */
public final class LocaleID
{
    /**
     * These must stay compile-time constants, since from_int uses them as switch case labels.
     */
    public static final int _neutral   = 0x0000;
    public static final int _zh_TW     = 0x0404;
    public static final int _de_DE     = 0x0407;
    public static final int _en_US     = 0x0409;
    public static final int _fr_FR     = 0x040C;
    public static final int _it_IT     = 0x0410;
    public static final int _ja_JP     = 0x0411;
    public static final int _ko_KR     = 0x0412;
    public static final int _nl_NL     = 0x0413;
    public static final int _pt_BR     = 0x0416;
    public static final int _sv_SE     = 0x041D;
    public static final int _zh_CN     = 0x0804;
    public static final int _en_GB     = 0x0809;
    public static final int _es_ES     = 0x0C0A;
    public static final int _fr_CA     = 0x0C0C;
    public static final int _en_CA     = 0x1009;

    /**
     * These are the shared instances that from_int returns. The public constructor makes new
     * instances instead, and equals is not overridden, so two instances of the same locale are
     * compared by value(), not with ==.
     */
    public static final LocaleID neutral   = new LocaleID(_neutral);
    public static final LocaleID zh_TW     = new LocaleID(_zh_TW);
    public static final LocaleID de_DE     = new LocaleID(_de_DE);
    public static final LocaleID en_US     = new LocaleID(_en_US);
    public static final LocaleID fr_FR     = new LocaleID(_fr_FR);
    public static final LocaleID it_IT     = new LocaleID(_it_IT);
    public static final LocaleID ja_JP     = new LocaleID(_ja_JP);
    public static final LocaleID ko_KR     = new LocaleID(_ko_KR);
    public static final LocaleID nl_NL     = new LocaleID(_nl_NL);
    public static final LocaleID pt_BR     = new LocaleID(_pt_BR);
    public static final LocaleID sv_SE     = new LocaleID(_sv_SE);
    public static final LocaleID zh_CN     = new LocaleID(_zh_CN);
    public static final LocaleID en_GB     = new LocaleID(_en_GB);
    public static final LocaleID es_ES     = new LocaleID(_es_ES);
    public static final LocaleID fr_CA     = new LocaleID(_fr_CA);
    public static final LocaleID en_CA     = new LocaleID(_en_CA);

    /** The codes above, each with its locale at the same position of LOCALES. */
    private static final int[] CODES = { _neutral, _zh_TW, _de_DE, _en_US, _fr_FR, _it_IT, _ja_JP, _ko_KR,
        _nl_NL, _pt_BR, _sv_SE, _zh_CN, _en_GB, _es_ES, _fr_CA, _en_CA };
    /**
     * Slot 0 is null for neutral, which is why the constructor's loop stops before index 0 and why
     * toLocale returns null for neutral.
     */
    private static final Locale[] LOCALES = { null, Locale.TAIWAN, Locale.GERMANY, Locale.US, Locale.FRANCE,
        Locale.ITALY, Locale.JAPAN, Locale.KOREA, new Locale("nl", "NL"), new Locale("pt", "BR"),
        new Locale("sv", "SE"), Locale.CHINA, Locale.UK, new Locale("es", "ES"), Locale.CANADA_FRENCH, Locale.CANADA };

    /**
     * Holds the code itself (for example 0x0409), not a position in CODES.
     */
    private int index = 0;

    private LocaleID(int val)
    {
        index = val;
    }

    /**
     * The identifier of a locale: an exact match, else the first listed locale of the same language,
     * else neutral (also for null).
     */
    public LocaleID(Locale locale)
    {
        // Neutral is the result whenever nothing below matches.
        index = _neutral;
        if (locale == null)
            return;
        // The loop walks backwards, so the last language match it assigns is the lowest position.
        // Tracing new Locale("en", "AU"): en_CA sets 0x1009, en_GB sets 0x0809, en_US sets 0x0409,
        // and with no exact match the result is en_US.
        for (int i = CODES.length - 1; i > 0; i--)
        {
            // An exact match returns at once and overrides any language match already assigned.
            // Locale.US passes en_CA and en_GB and then returns 0x0409.
            if (LOCALES[i].equals(locale))
            {
                index = CODES[i];
                return;
            }
            if (LOCALES[i].getLanguage().equals(locale.getLanguage()))
                index = CODES[i];
        }
    }

    /**
     * An unknown code throws IndexOutOfBoundsException.
     */
    public static final LocaleID from_int(int i)
    {
        switch (i)
        {
            case _neutral:  { return neutral; }
            case _zh_TW:    { return zh_TW; }
            case _de_DE:    { return de_DE; }
            case _en_US:    { return en_US; }
            case _fr_FR:    { return fr_FR; }
            case _it_IT:    { return it_IT; }
            case _ja_JP:    { return ja_JP; }
            case _ko_KR:    { return ko_KR; }
            case _nl_NL:    { return nl_NL; }
            case _pt_BR:    { return pt_BR; }
            case _sv_SE:    { return sv_SE; }
            case _zh_CN:    { return zh_CN; }
            case _en_GB:    { return en_GB; }
            case _es_ES:    { return es_ES; }
            case _fr_CA:    { return fr_CA; }
            case _en_CA:    { return en_CA; }
            default:        throw new IndexOutOfBoundsException();
        }
    }

    /**
     * The locale of this identifier; null for neutral.
     */
    public Locale toLocale()
    {
        // Linear search over the 16 codes. A code that is not listed falls through to null, the
        // same result as neutral.
        for (int i = 0; i < CODES.length; i++)
        {
            if (CODES[i] == index)
                return LOCALES[i];
        }
        return null;
    }

    /**
     * The locale's name, such as "en_US", or "neutral".
     */
    public String toString()
    {
        Locale locale = toLocale();
        // Locale.toString joins language and country with an underscore, as in "fr_CA".
        return locale == null ? "neutral" : locale.toString();
    }

    public int value()
    {
        return index;
    }
}
