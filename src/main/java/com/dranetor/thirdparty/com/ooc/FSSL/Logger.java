package com.dranetor.thirdparty.com.ooc.FSSL;

/**
 * The logger that an FSSL context reports to; the code calls none of its methods.
 */
public interface Logger
{
}
