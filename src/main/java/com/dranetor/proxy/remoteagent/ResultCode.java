package com.dranetor.proxy.remoteagent;

/**
 * Tests a result code: negative codes are failures, zero and positive codes are successes.
 */
public final class ResultCode
{
    public static boolean FAILED(int code)
    {
        return code < 0;
    }

    public static boolean SUCCEEDED(int code)
    {
        return code >= 0;
    }
}
