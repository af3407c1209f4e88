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
}
