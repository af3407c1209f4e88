package com.dranetor.thirdparty.com.ooc.FSSL;

/**
 * Operations of the FSSL Current; the code calls none.
 */
public interface CurrentOperations
{
}
