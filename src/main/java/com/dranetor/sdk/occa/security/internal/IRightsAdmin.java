package com.dranetor.sdk.occa.security.internal;

import com.dranetor.sdk.occa.security.ISecRightsAdmin;

/**
 * Checks and sets the rights of principals.
 */
public interface IRightsAdmin extends ISecRightsAdmin
{
}
