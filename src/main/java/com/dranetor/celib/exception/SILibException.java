package com.dranetor.celib.exception;

/**
 * Failure inside the common library.
 */
public class SILibException extends Exception
{
    public SILibException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
