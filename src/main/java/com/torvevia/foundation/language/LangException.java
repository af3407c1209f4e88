package com.torvevia.foundation.language;

/**
 * The language settings could not be read.
 */
public class LangException extends Exception
{
    public LangException(String message, Throwable cause)
    {
        super(message, cause);
    }

    /** The file that lists the installed locales is missing; the cause says which. */
    public static class InstallLocaleFileNotFoundException extends LangException
    {
        public InstallLocaleFileNotFoundException(Throwable cause)
        {
            super("The list of installed locales was not found", cause);
        }
    }
}
