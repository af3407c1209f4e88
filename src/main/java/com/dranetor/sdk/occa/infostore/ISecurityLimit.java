package com.dranetor.sdk.occa.infostore;

/**
 * A numeric limit granted to a principal on an object.
 */
public interface ISecurityLimit
{
}
