package com.dranetor.sdk.exception;

/**
 * Unchecked failure of an enterprise SDK call.
 */
public class SDKRuntimeException extends RuntimeException
{
    public SDKRuntimeException(String message, Throwable cause)
    {
        super(message, cause);
    }

    public static class Unexpected extends SDKRuntimeException
    {
        public Unexpected(Throwable cause)
        {
            super("Unexpected error: " + cause, cause);
        }
    }

    /** Refuses a value of the property id below 1. */
    public static void checkPositive(Integer id, int value)
    {
        if(value < 1)
            throw new SDKRuntimeException("The value " + value + " of property " + id + " must be positive", null);
    }

    /** Refuses a value of the property id outside min..max. */
    public static void checkRange(Integer id, double value, double min, double max)
    {
        if(value < min || value > max)
            throw new SDKRuntimeException("The value " + value + " of property " + id + " is not between " + min + " and " + max, null);
    }

    public static class UndefinedValue extends SDKRuntimeException
    {
        public UndefinedValue(int value, String enumName)
        {
            super("The value " + value + " is not defined in " + enumName, null);
        }
    }
}
