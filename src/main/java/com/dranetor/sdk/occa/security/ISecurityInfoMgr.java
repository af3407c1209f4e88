package com.dranetor.sdk.occa.security;

/**
 * Describes the rights known to a session.
 */
public interface ISecurityInfoMgr
{
}
