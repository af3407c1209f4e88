package com.torvevia.foundation.language;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Picks the locale of a list that best matches another.
 */
public final class LocaleHelper
{
    private LocaleHelper()
    {
    }

    /** The equal locale, else the first of the same language; null when there is none. */
    public static Locale getEffectiveLocale(List locales, Locale input)
    {
        Locale sameLanguage = null;
        for(Iterator it = locales.iterator(); it.hasNext();)
        {
            Locale l = (Locale)it.next();
            if(l.equals(input))
                return l;
            if(sameLanguage == null && l.getLanguage().equals(input.getLanguage()))
                sameLanguage = l;
        }
        return sameLanguage;
    }
}
