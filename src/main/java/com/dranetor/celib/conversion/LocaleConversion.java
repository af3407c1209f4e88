package com.dranetor.celib.conversion;

import java.util.Locale;

/**
 * Converts between locales and the platform's numeric locale ids (Windows LCIDs).
 */
public final class LocaleConversion
{
    /** The id that stands for "the user's default locale". */
    public static final Integer ceLocaleUserDefault = Integer.valueOf(1024);

    private static final Object[][] LOCALES = {
        {Locale.US, Integer.valueOf(1033)}, {Locale.UK, Integer.valueOf(2057)},
        {Locale.FRANCE, Integer.valueOf(1036)}, {Locale.GERMANY, Integer.valueOf(1031)},
        {new Locale("es", "ES"), Integer.valueOf(3082)}, {Locale.ITALY, Integer.valueOf(1040)},
        {new Locale("nl", "NL"), Integer.valueOf(1043)}, {Locale.JAPAN, Integer.valueOf(1041)},
        {Locale.KOREA, Integer.valueOf(1042)}, {Locale.CHINA, Integer.valueOf(2052)}};

    private LocaleConversion()
    {
    }

    /** The id of the locale, or of the first one of its language; -1 when it has none. */
    public static int convertToID(Locale locale)
    {
        int byLanguage = -1;
        for(int i = 0; i < LOCALES.length; i++)
        {
            Locale l = (Locale)LOCALES[i][0];
            int id = ((Integer)LOCALES[i][1]).intValue();
            if(l.equals(locale))
                return id;
            if(byLanguage == -1 && l.getLanguage().equals(locale.getLanguage()))
                byLanguage = id;
        }
        return byLanguage;
    }

    /** Null for an unknown id. */
    public static Locale convertToLocale(int id)
    {
        for(int i = 0; i < LOCALES.length; i++)
        {
            if(((Integer)LOCALES[i][1]).intValue() == id)
                return (Locale)LOCALES[i][0];
        }
        return null;
    }
}
