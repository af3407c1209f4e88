package com.dranetor.sdk.pojomgr.internal;

/**
 * The factory of a service that is a plain Java object.
 */
public interface IPOJOServiceFactory
{
}
