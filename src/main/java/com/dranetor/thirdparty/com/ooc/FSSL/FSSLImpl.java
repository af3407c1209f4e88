package com.dranetor.thirdparty.com.ooc.FSSL;

/**
 * The SSL implementation that an FSSL context uses; the code calls none of its methods.
 */
public interface FSSLImpl
{
}
