package com.dranetor.sdk.occa.enadmin.internal;

import com.torvevia.sdk.plugin.desktop.common.IConfigProperties;
import com.torvevia.sdk.plugin.desktop.common.IConfiguredService;
import com.torvevia.sdk.plugin.desktop.common.IConfiguredServices;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.plugin.desktop.server.IServer;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Reads and writes the settings of the services that a server hosts; commit sends the changed ones
 * to the server.
 */
public abstract class AbstractServiceAdmin
{
    private IServer m_server;
    private final Set m_changed = new LinkedHashSet();

    public void setServerObject(IServer server)
    {
        m_server = server;
    }

    public IServer getServerObject()
    {
        return m_server;
    }

    /** The settings of the server's hosted service of that kind (CUID), or null. */
    public IConfigProperties getConfigProperties(IServer server, String serviceCUID)
    {
        IConfiguredServices services = server.getHostedServices();
        for(Iterator it = services.getConfiguredServiceIDs().iterator(); it.hasNext();)
        {
            IConfiguredService service = services.get((Integer)it.next());
            if(service.getCUID().equals(serviceCUID))
                return service.getConfigProps();
        }
        return null;
    }

    public void setServerProperty(Object name, Object value, IConfigProperties props)
    {
        props.setProperty(name, value);
        m_changed.add(props);
    }

    public void commit() throws SDKException
    {
        for(Iterator it = m_changed.iterator(); it.hasNext();)
        {
            ((IConfigProperties)it.next()).commit();
            it.remove();
        }
    }
}
