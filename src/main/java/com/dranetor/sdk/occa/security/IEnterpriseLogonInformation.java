package com.dranetor.sdk.occa.security;

/**
 * Extra information a client may give with a logon.
 */
public interface IEnterpriseLogonInformation
{
}
