package com.dranetor.celib.stringhandler;

/**
 * A string could not be encrypted.
 */
public class StringHandlerException extends Exception
{
    public StringHandlerException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
