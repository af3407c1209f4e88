/*
 * Static helpers that rewrite strings for XML, for SQL pattern text and for marker-escaped URI
 * text, and that parse locale and time-zone settings. The XML methods chain calls to replace,
 * which substitutes each occurrence of a substring, while the SQL and URI methods map one
 * character or escape code at a time. URI text passes through three steps: escapeURI puts a marker
 * before reserved characters, encodeURI turns each marker-plus-character pair into a %XX code from
 * encodeChar, and decodeURI or decodeURIToSQL turns those codes back, the latter wrapping %, ?, [,
 * ] and ^ in brackets as escapeSQL does. The class keeps no state.
 */
package com.dranetor.sdk.occa.report.lib;

import java.util.Locale;
import java.util.TimeZone;

/* Util class for processing Strings */
public class StringHelper {
	/**
	 * parseTimeZone hands a value to TimeZone only when it starts with this prefix.
	 */
	private static final String GMT_PREFIX = "GMT";
	
    /** Composes escaped XML string with the characters <'">& replaced with
     *  the escaped XML string:
     *  < to &lt;
     *  & to &amp;
     *  > to &gt;
     *  " to &quot;
     *  ' to &apos;
     */
    public static String escXML(String strOrig) {
        // Null comes back as null; an empty string comes back unchanged because replace finds
        // nothing in it.
        if (strOrig == null) {
            return strOrig;
        }

        // '&' must be replaced first; otherwise the '&' in the entities added below would be
        // escaped again, turning "<" into "&amp;lt;".
        strOrig = replace(strOrig, "&", "&amp;");
        // After the ampersand pass, "a<b" becomes "a&lt;b" and its new '&' is not touched again.
        strOrig = replace(strOrig, "<", "&lt;");
        strOrig = replace(strOrig, ">", "&gt;");
        strOrig = replace(strOrig, "\'", "&apos;");
        strOrig = replace(strOrig, "\"", "&quot;");
        return strOrig;
    }

    /** Composes unescaped XML string with the escape sequences <,'"> and &
     *   replaced with the actual characters:
     *  &lt; to <
     *  &amp; to &
     *  &gt; to >
     *  &quot; to "
     *  &apos; to '
     */
    public static String unescXML(String strOrig) {
        // Null comes back as null, matching escXML.
        if (strOrig == null) {
            return strOrig;
        }

        strOrig = replace(strOrig, "&lt;", "<");
        strOrig = replace(strOrig, "&gt;", ">");
        strOrig = replace(strOrig, "&apos;", "\'");
        strOrig = replace(strOrig, "&quot;", "\"");
        // '&amp;' must be replaced last, so that "&amp;lt;" gives "&lt;" and not "<".
        strOrig = replace(strOrig, "&amp;", "&");
        return strOrig;
    }

    /** Returns strings with every occurrence of a substring replaced
     */
    public static String replace(String strOrig, String oldstr, String newstr) {
        int i = 0;
        int iLastPos = 0;
        StringBuffer strbOutput = null;

        // Each search starts after the previous match, so inserted text is never searched again:
        // replace("aa", "a", "aa") gives "aaaa".
        while ((i = strOrig.indexOf(oldstr, iLastPos)) >= 0) {
            // The buffer is created only on the first match, so a string with no match costs no
            // copy.
            if (strbOutput == null) {
                strbOutput = new StringBuffer();
            }
            strbOutput.append(strOrig.substring(iLastPos, i));
            strbOutput.append(newstr);
            iLastPos = i + oldstr.length();
        }
        // No match at all returns the very same string instance that was passed in.
        if (strbOutput == null) {
            return strOrig;
        }
        // Appends the text after the last match, for example "b" in replace("a&b", "&", "&amp;")
        // giving "a&amp;b".
        strbOutput.append(strOrig.substring(iLastPos));
        return strbOutput.toString();
    }

    /**
     * Each character goes through escapeSQLChar, so "50%_[x]" becomes "50[%]_[[]x[]]", with '_'
     * left as it is.
     */
    public static String escapeSQL(String instr) {
        StringBuffer escapedsq = new StringBuffer();
        int len = instr.length();
        for (int i=0; i<len; i++) {
            escapedsq.append(escapeSQLChar(instr.charAt(i)));
        }
        return escapedsq.toString();
    }

    /**
     * Encode a URI string that may contain text characters.
     * Each occurrence of the marker is removed and the character that follows
     * its first character is replaced with its %XX escape.
     * @param uriText A URI string to be encoded
     * @param chars The marker that precedes each character to be encoded.
     */
    public static String encodeURI(String uriText, String chars) {
        StringBuffer encodedURI = new StringBuffer();
        int i = 0;
        int firstPercent;

        // With marker "~", "a~/b" finds the marker at 1, appends "a", moves i to 3 past the marker
        // and the '/' after it, appends "%2F" and then the tail "b", giving "a%2Fb".
        while ((firstPercent = uriText.indexOf(chars, i)) >= 0) {
            encodedURI.append(uriText.substring(i, firstPercent));
            i = firstPercent + 2;
            // A character that encodeChar does not know is kept as it is and only the marker is
            // dropped: "a~xb" gives "axb".
            encodedURI.append(encodeChar(uriText.charAt(firstPercent + 1)));
        }
        encodedURI.append(uriText.substring(i));
        return encodedURI.toString();
    }

    /**
     * With marker "~", "a/b?c" becomes "a~/b~?c"; some characters that encodeChar handles, such as
     * %, ", (, ) and ^, get no marker here.
     */
    public static String escapeURI(String inText, String chars) {
        StringBuffer escapedText = new StringBuffer();
        int len = inText.length();
        for (int i=0; i<len; i++) {
            escapedText.append(escapeURIChar(inText.charAt(i), chars));
        }
        return escapedText.toString();
    }

    public static String decodeURI(String uriText) {
        return decodeEscapes(uriText, false);
    }

    public static String decodeURIToSQL(String uriText) {
        return decodeEscapes(uriText, true);
    }

    /**
     * Copies text up to each '%', turns the two characters after it into text through one of the
     * two lookup methods, and copies any escape it cannot read as literal text.
     */
    private static String decodeEscapes(String uriText, boolean replaceToSQL) {
        StringBuffer unEscapedText = new StringBuffer();
        int firstPercent;
        int i = 0;
        int len = uriText.length();

        while ((firstPercent = uriText.indexOf("%", i)) >= 0) {
            unEscapedText.append(uriText.substring(i, firstPercent));
            // i now points past the two hex digits that should follow the '%'.
            i = firstPercent+3;
            // True only when at least two characters follow the '%'.
            if (i <= len) {
                // The lookup compares exact uppercase strings, so "%2f" is not decoded and stays
                // as it is in the output.
                String hexStr = uriText.substring(firstPercent+1, firstPercent+3);
                try {
                    if (replaceToSQL) {
                          unEscapedText.append(decodeHexToSQL(hexStr));
                    } else {
                        unEscapedText.append(decodeHexChar(hexStr));
                    }
                }
                catch (Exception e) {
                    // if the escape format is invalid, keep the '%' and go on after it
                    unEscapedText.append("%");
                    // Moving i back two resumes right after the '%', so its two characters are
                    // copied as plain text: "%41" gives "%41", and "%%25" gives "%%".
                    i = i - 2;
                }
            } else {
                // Fewer than two characters follow this '%', so the rest is copied as is and the
                // scan ends: "ab%2" gives "ab%2".
                unEscapedText.append(uriText.substring(firstPercent));
                break;
            }
        }
        // Copy the text after the last escape (i passes len only when the branch above copied it).
        if (i <= len) {
            unEscapedText.append(uriText.substring(i));
        }
        return unEscapedText.toString();
    }

    /**
     * Produces uppercase %XX codes, the same strings the two decode lookups compare against; any
     * other character comes back as a one-character string.
     */
    private static String encodeChar(char charIn) {
        switch (charIn) {
            case '%':
                return "%25";
            case ',':
                return "%2C";
            case '*':
                return "%2A";
            case '"':
                return "%22";
            case '@':
                return "%40";
            case '/':
                return "%2F";
            case '\\':
                return "%5C";
            case '&':
                return "%26";
            case '\'':
                return "%27";
            case '(':
                return "%28";
            case ')':
                return "%29";
            case '?':
                return "%3F";
            case '[':
                return "%5B";
            case ']':
                return "%5D";
            case '^':
                return "%5E";
            case '{':
                return "%7B";
            case '}':
                return "%7D";
            case '<':
                return "%3C";
            case '>':
                return "%3E";
            default:
                return String.valueOf(charIn);
        }
    }

    /**
     * Accepts exactly the uppercase codes that encodeChar produces; any other pair throws, which
     * decodeEscapes catches so that the '%' is kept as text.
     */
    private static String decodeHexChar(String hexStr) throws Exception {
            if (hexStr.equals("25")) {
                return "%";
            } else if (hexStr.equals("2C")) {
                return ",";
            } else if (hexStr.equals("2A")) {
                return "*";
            } else if (hexStr.equals("22")) {
                return "\"";
            } else if (hexStr.equals("40")) {
                return "@";
            } else if (hexStr.equals("2F")) {
                return "/";
            } else if (hexStr.equals("5C")) {
                return "\\";
            } else if (hexStr.equals("26")) {
                return "&";
            } else if (hexStr.equals("27")) {
                return "''";
            } else if (hexStr.equals("28")) {
                return "(";
            } else if (hexStr.equals("29")) {
                return ")";
            } else if (hexStr.equals("3F")) {
                return "?";
            } else if (hexStr.equals("5B")) {
                return "[";
            } else if (hexStr.equals("5D")) {
                return "]";
            } else if (hexStr.equals("5E")) {
                return "^";
            } else if (hexStr.equals("7B")) {
                return "{";
            } else if (hexStr.equals("7D")) {
                return "}";
            } else if (hexStr.equals("3C")) {
                return "<";
            } else if (hexStr.equals("3E")) {
                return ">";
            } else {
                throw new Exception("Invalid Hex Sequence");
            }
    }

    /**
     * Same codes as decodeHexChar, but %, ?, [, ] and ^ come back bracketed in the way
     * escapeSQLChar writes them, so "%5B" gives "[[]" and "%25" gives "[%]".
     */
    private static String decodeHexToSQL(String hexStr) throws Exception {
            if (hexStr.equals("25")) {
                return "[%]";
            } else if (hexStr.equals("2C")) {
                return ",";
            } else if (hexStr.equals("2A")) {
                return "*";
            } else if (hexStr.equals("22")) {
                return "\"";
            } else if (hexStr.equals("40")) {
                return "@";
            } else if (hexStr.equals("2F")) {
                return "/";
            } else if (hexStr.equals("5C")) {
                return "\\";
            } else if (hexStr.equals("26")) {
                return "&";
            } else if (hexStr.equals("27")) {
                return "''";
            } else if (hexStr.equals("28")) {
                return "(";
            } else if (hexStr.equals("29")) {
                return ")";
            } else if (hexStr.equals("3F")) {
                return "[?]";
            } else if (hexStr.equals("5B")) {
                return "[[]";
            } else if (hexStr.equals("5D")) {
                return "[]]";
            } else if (hexStr.equals("5E")) {
                return "[^]";
            } else if (hexStr.equals("7B")) {
                return "{";
            } else if (hexStr.equals("7D")) {
                return "}";
            } else if (hexStr.equals("3C")) {
                return "<";
            } else if (hexStr.equals("3E")) {
                return ">";
            } else {
                throw new Exception("Invalid Hex Sequence");
            }
    }

    /**
     * Only %, ?, [, ] and ^ are wrapped in brackets, for example '%' to "[%]"; every other
     * character passes through as it is.
     */
    private static String escapeSQLChar(char charIn) {
        switch (charIn) {
            case '%':
                return new StringBuffer().append("[").append(charIn).append("]").toString();
            case '?':
                return "[?]";
            case '[':
                return "[[]";
            case ']':
                return "[]]";
            case '^':
                return "[^]";
            default:
                return new StringBuffer(String.valueOf(charIn)).toString();
        }
    }


    /**
     * Puts the escape marker in front of each listed character, so with "~" the character '/'
     * gives "~/"; other characters pass through.
     */
    private static String escapeURIChar(char charIn, String escapeChar) {
        switch (charIn) {
            case '\'':
                return new StringBuffer().append(escapeChar).append("\'").toString();
            case '@':
                return new StringBuffer().append(escapeChar).append("@").toString();
            case '*':
                return new StringBuffer().append(escapeChar).append("*").toString();
            case '/':
               return new StringBuffer().append(escapeChar).append("/").toString();
            case '\\':
               return new StringBuffer().append(escapeChar).append("\\").toString();
            case '&':
               return new StringBuffer().append(escapeChar).append("&").toString();
            case ',':
               return new StringBuffer().append(escapeChar).append(",").toString();
            case '<':
               return new StringBuffer().append(escapeChar).append("<").toString();
            case '>':
               return new StringBuffer().append(escapeChar).append(">").toString();
            case '?':
               return new StringBuffer().append(escapeChar).append("?").toString();
            case '{':
               return new StringBuffer().append(escapeChar).append("{").toString();
            case '}':
               return new StringBuffer().append(escapeChar).append("}").toString();
            case '[':
               return new StringBuffer().append(escapeChar).append("[").toString();
            case ']':
               return new StringBuffer().append(escapeChar).append("]").toString();
            default:
               return new StringBuffer(String.valueOf(charIn)).toString();
        }
    }

    /**
     * Null, empty and one-character values give the default locale.
     */
    public static Locale parseLocale(String strValue) {
        if ((strValue == null) || ("".equals(strValue)) || (strValue.length() < 2) ) {
            return Locale.getDefault();
        }
        Locale locVal = null;
        try {
            // Splits at underscores: "en_US" gives language "en" and country "US", and "en_US_X"
            // also gives "en" and "US", since text after the second underscore is dropped and the
            // variant is always empty.
            int iFirstPos = strValue.indexOf('_');
            if (iFirstPos != -1) {      // Language, country, variant
                String strLang = strValue.substring(0,iFirstPos);
                String strCountry = null;
                int iSecondPos = strValue.indexOf('_',iFirstPos+1);
                if (iSecondPos != -1) {     // three components
                    strCountry = strValue.substring(iFirstPos+1,iSecondPos);
                } else {                    // two components
                    strCountry = strValue.substring(iFirstPos + 1);
                }
                locVal = new Locale(strLang, strCountry, "");
            }
            else {                  // Language only
                // With no underscore the whole value is the language, so "fr" gives a locale with
                // an empty country.
                locVal = new Locale(strValue, "", "");
            }
        } catch (Exception e) {
            locVal = Locale.getDefault();
        }
        return locVal;
    }

   /**
    * Null is treated as empty, and empty or any value not starting with "GMT" gives the default
    * zone: "GMT+02:00" is passed on to TimeZone.getTimeZone, while "UTC" or "Europe/Paris" gives
    * the default.
    */
   public static TimeZone parseTimeZone(String strValue) {
	   if (strValue == null)
		 strValue = "";
	   
       if ( ("".equals(strValue)) || 
    		   ( !(strValue.indexOf(GMT_PREFIX) == 0))) {
           return TimeZone.getDefault();
       }
       
       return TimeZone.getTimeZone(strValue);
   }
    
}
