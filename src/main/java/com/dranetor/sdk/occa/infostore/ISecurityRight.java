package com.dranetor.sdk.occa.infostore;

/**
 * A right granted or denied to a principal on an object.
 */
public interface ISecurityRight
{
}
