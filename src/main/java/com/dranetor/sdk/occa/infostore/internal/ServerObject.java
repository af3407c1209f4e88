/*
 * Holds a server's stored object and, read from its SI_HOSTED_SERVICES bag at construction, one
 * Service per hosted service, keyed by the entry's id in that bag. The object is its own
 * IConfiguredServices, so AbstractServiceAdmin reaches these Service objects through
 * getHostedServices. Each Service is both the service and its settings: setProperty records
 * changes and commit sends them to the server's ServerAdmin service, opened afresh on each call
 * with the session kept here.
 */
package com.dranetor.sdk.occa.infostore.internal;

import com.torvevia.sdk.plugin.desktop.common.IConfigProperties;
import com.torvevia.sdk.plugin.desktop.common.IConfiguredService;
import com.torvevia.sdk.plugin.desktop.common.IConfiguredServices;
import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.enterprise.ocaframework.OCAFrameworkException;
import com.dranetor.enterprise.ocaframework.ServerSpec;
import com.dranetor.enterprise.ocaframework.ServiceMgrFactory;
import com.dranetor.enterprise.ocaframework.WireOb3Packer;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAa.ServerAdmin;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAa.ServerAdminHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.plugin.desktop.server.IServer;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.dranetor.sdk.properties.internal.SDKPropertyBag;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * The stored object of a server (SI_KIND "Server"): its hosted services come from the nested bag
 * SI_HOSTED_SERVICES (one bag per service: SI_CUID and the settings in SI_CONFIG); a service's
 * changed settings are committed to the server's "ServerAdmin" service of the session.
 */
class ServerObject extends InfoObject implements IServer, IConfiguredServices
{
    /**
     * InfoStore.add compares SI_KIND with this to choose this class.
     */
    static final String KIND = "Server";
    /**
     * LinkedHashMap keeps the services in the order of the hosted bag.
     */
    private final Map m_services = new LinkedHashMap();
    private final String m_server;
    private final ISecuritySession m_session;

    ServerObject(SDKPropertyBag props, String server, ISecuritySession session)
    {
        super(props);
        m_server = server;
        m_session = session;
        PropertyBag hosted = props.getPropertyBag("SI_HOSTED_SERVICES");
        // No hosted bag leaves the server with no services.
        if(hosted == null)
            return;
        for(Iterator it = hosted.values().iterator(); it.hasNext();)
        {
            Property p = (Property)it.next();
            PropertyBag service = p.getPropertyBag();
            // SI_CONFIG may be missing; Service then starts with no settings.
            m_services.put(p.getID(), new Service(service.getString(PropertyIDs.SI_CUID), service.getPropertyBag("SI_CONFIG")));
        }
    }

    public IConfiguredServices getHostedServices()
    {
        return this;
    }

    public Set getConfiguredServiceIDs()
    {
        // A view of the map's keys, in hosted-bag order.
        return m_services.keySet();
    }

    public IConfiguredService get(Integer id)
    {
        // Null for an id that names no hosted service.
        return (IConfiguredService)m_services.get(id);
    }

    private class Service extends SDKPropertyBag implements IConfiguredService, IConfigProperties
    {
        private final String m_cuid;
        /**
         * The settings set since the last successful commit; commit sends only these.
         */
        private final PropertyBag m_changed = new PropertyBag();

        Service(String cuid, PropertyBag config)
        {
            m_cuid = cuid;
            if(config != null)
                putAll(config);
        }

        public String getCUID()
        {
            return m_cuid;
        }

        public IConfigProperties getConfigProps()
        {
            return this;
        }

        public void setProperty(Object id, Object value)
        {
            // Writing to both bags lets reads see the new value at once while commit sends only
            // what changed.
            super.setProperty(id, value);
            m_changed.setProperty(id, value);
        }

        public void commit() throws SDKException
        {
            ServerAdmin admin;
            try
            {
                ServerSpec spec = new ServerSpec(m_server, "aps", m_session.getAPSName(), m_session.getClusterName());
                admin = ServerAdminHelper.narrow(ServiceMgrFactory.getServiceMgr().getUnmanagedService("ServerAdmin", spec, m_session.getUserURI()));
            }
            catch(OCAFrameworkException e)
            {
                throw SDKException.map(e);
            }
            try
            {
                // The server is named by its SI_ID and the service by its CUID.
                admin.commitSettings(ServerObject.this.getID(), m_cuid, new WireOb3Packer().pack(m_changed, 0, 0, true));
                // Cleared only after commitSettings returns, so after a failure the changes stay
                // and the next commit sends them again.
                m_changed.clear();
            }
            catch(oca_abuse e)
            {
                throw SDKException.map(e);
            }
            finally
            {
                // Frees the stub whether the commit succeeded or threw.
                admin.free();
            }
        }
    }
}
