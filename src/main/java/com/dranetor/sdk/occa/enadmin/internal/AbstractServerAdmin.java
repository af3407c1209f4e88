package com.dranetor.sdk.occa.enadmin.internal;

import com.torvevia.sdk.plugin.desktop.common.IConfigProperties;
import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.internal.IInternalInfoStore;
import com.dranetor.sdk.properties.IProperty;

/**
 * Base of the server admins: settings are read from a hosted service's IConfigProperties and
 * written through the service admin; metrics are read from the server object's SI_METRICS bag.
 */
public abstract class AbstractServerAdmin implements IInternalAdminService
{
    /** The nested bag of the server object that holds its metrics by name. */
    private static final String SI_METRICS = "SI_METRICS";

    private IInfoObject m_server;
    private AbstractServiceAdmin m_serviceAdmin;

    public void initialize(String adminName, Object session, String serverID, IInfoObject server, IInternalInfoStore store)
        throws SDKException
    {
        m_server = server;
    }

    /** Starts a new service admin; the name is the admin's it serves. */
    protected void initServiceAdmin(String name)
    {
        m_serviceAdmin = new AbstractServiceAdmin()
        {
        };
    }

    protected AbstractServiceAdmin getServiceAdmin()
    {
        return m_serviceAdmin;
    }

    private static Property found(Property p, String name) throws SDKException
    {
        if(p == null)
            throw new SDKException.PropertyNotFound(name);
        return p;
    }

    private static Property prop(String name, IConfigProperties props)
    {
        return (Property)props.getProperty(name);
    }

    protected int getIntProp(String name, IConfigProperties props) throws SDKException
    {
        return found(prop(name, props), name).getInt();
    }

    protected boolean getBoolProp(String name, IConfigProperties props) throws SDKException
    {
        return found(prop(name, props), name).getBoolean();
    }

    /** Null when the setting is absent. */
    protected String getStringProp(String name, IConfigProperties props)
    {
        Property p = prop(name, props);
        return p == null ? null : p.getString();
    }

    private Property metric(String name)
    {
        IProperty metrics = m_server.properties().getProperty(SI_METRICS);
        return metrics == null ? null : ((PropertyBag)metrics.getValue()).getItem(name);
    }

    protected int getIntMetric(String name) throws SDKException
    {
        return found(metric(name), name).getInt();
    }

    protected boolean getBoolMetric(String name) throws SDKException
    {
        return found(metric(name), name).getBoolean();
    }

    protected double getDoubleMetric(String name) throws SDKException
    {
        Object value = found(metric(name), name).getValue();
        return value instanceof Number ? ((Number)value).doubleValue() : Double.parseDouble(value.toString());
    }

    /** Null when the metric is absent. */
    protected String getStringMetric(String name)
    {
        Property p = metric(name);
        return p == null ? null : p.getString();
    }

    protected int getIntMetricAsString(String name) throws SDKException
    {
        return Integer.parseInt(found(metric(name), name).getString());
    }

    protected double getDoubleMetricAsString(String name) throws SDKException
    {
        return Double.parseDouble(found(metric(name), name).getString());
    }
}
