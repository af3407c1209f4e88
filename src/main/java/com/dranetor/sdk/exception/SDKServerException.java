package com.dranetor.sdk.exception;

/**
 * The server refused a request; getErrorCode is the server's code.
 */
public class SDKServerException extends SDKException
{
    private final int m_errorCode;

    public SDKServerException(int errorCode, String description)
    {
        super(description, null);
        m_errorCode = errorCode;
    }

    public int getErrorCode()
    {
        return m_errorCode;
    }
}
