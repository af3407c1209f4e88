package com.dranetor.sdk.occa.security.internal;

import com.dranetor.sdk.occa.infostore.ISecurityLimit;
import com.dranetor.sdk.occa.infostore.ISecurityRight;

/**
 * A user or group that holds rights on an object.
 */
public interface IPrincipal
{
    int getID();

    /** The principal's explicit rights on the object (an answer of getExplicitPrincipals). */
    ISecurityRight[] getExplicitRights();

    /** The principal's explicit limits on the object (an answer of getExplicitPrincipals). */
    ISecurityLimit[] getExplicitLimits();
}
