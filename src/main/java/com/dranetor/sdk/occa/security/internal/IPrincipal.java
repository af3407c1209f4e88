package com.dranetor.sdk.occa.security.internal;

/**
 * A user or group that holds rights on an object.
 */
public interface IPrincipal
{
    int getID();
}
