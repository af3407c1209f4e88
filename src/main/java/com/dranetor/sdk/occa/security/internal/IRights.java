package com.dranetor.sdk.occa.security.internal;

import com.dranetor.sdk.occa.security.ISecRights;

/**
 * Checks the rights of the session's user.
 */
public interface IRights extends ISecRights
{
}
