package com.dranetor.sdk.occa.security;

/**
 * Groups rights requests so that they reach the server in one call.
 */
public interface IBatch
{
}
