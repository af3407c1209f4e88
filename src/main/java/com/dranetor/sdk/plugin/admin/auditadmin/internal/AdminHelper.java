package com.dranetor.sdk.plugin.admin.auditadmin.internal;

import com.torvevia.sdk.plugin.desktop.common.IConfigProperties;
import com.dranetor.celib.properties.Property;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.enadmin.internal.AbstractServiceAdmin;

/**
 * Reads and writes the audit switches of one kind of service (by CUID) on the admin's server: each
 * event id is a setting of that service, on when true; an absent one is off.
 */
class AdminHelper
{
    private final String m_serviceCUID;
    private final AbstractServiceAdmin m_admin;

    AdminHelper(String serviceCUID, AbstractServiceAdmin admin)
    {
        m_serviceCUID = serviceCUID;
        m_admin = admin;
    }

    private IConfigProperties settings()
    {
        return m_admin.getConfigProperties(m_admin.getServerObject(), m_serviceCUID);
    }

    boolean isEventEnabled(Integer event) throws SDKException
    {
        Property p = (Property)settings().getProperty(event);
        return p != null && p.getBoolean();
    }

    void setAuditEvent(Integer event, boolean enabled) throws SDKException
    {
        m_admin.setServerProperty(event, Boolean.valueOf(enabled), settings());
    }
}
