package com.dranetor.sdk.occa.infostore;

/**
 * A stored object that can be put in categories.
 */
public interface ICategoryContent
{
}
