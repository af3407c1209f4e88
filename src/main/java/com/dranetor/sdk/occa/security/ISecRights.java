package com.dranetor.sdk.occa.security;

/**
 * Checks the rights of a session's user.
 */
public interface ISecRights
{
}
