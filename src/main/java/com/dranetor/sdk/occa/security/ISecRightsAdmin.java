package com.dranetor.sdk.occa.security;

/**
 * Checks and sets the rights of principals on objects.
 */
public interface ISecRightsAdmin
{
}
