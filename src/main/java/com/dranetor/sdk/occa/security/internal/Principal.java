/*
 * Holds a principal's numeric id, parsed from its string form, and the explicit rights and limits
 * set on it afterwards. Both arrays start empty, so the getters return an empty array rather than
 * null until a setter runs.
 */
package com.dranetor.sdk.occa.security.internal;

import com.dranetor.sdk.occa.infostore.ISecurityLimit;
import com.dranetor.sdk.occa.infostore.ISecurityRight;

/**
 * A principal of a rights answer with its explicit rights and limits.
 */
class Principal implements IPrincipal
{
    private final int m_id;
    private ISecurityRight[] m_rights = new ISecurityRight[0];
    private ISecurityLimit[] m_limits = new ISecurityLimit[0];

    Principal(String id)
    {
        // A non-numeric id throws NumberFormatException here.
        m_id = Integer.parseInt(id);
    }

    public int getID()
    {
        return m_id;
    }

    public ISecurityRight[] getExplicitRights()
    {
        return m_rights;
    }

    void setRights(ISecurityRight[] rights)
    {
        // Stores the given array itself, so later changes to it show through getExplicitRights.
        m_rights = rights;
    }

    public ISecurityLimit[] getExplicitLimits()
    {
        return m_limits;
    }

    void setLimits(ISecurityLimit[] limits)
    {
        m_limits = limits;
    }
}
