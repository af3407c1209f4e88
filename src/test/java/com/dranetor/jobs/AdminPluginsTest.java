package com.dranetor.jobs;

import static org.junit.jupiter.api.Assertions.*;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.framework.CrystalEnterprise;
import com.dranetor.sdk.framework.IEnterpriseSession;
import com.dranetor.sdk.occa.enadmin.internal.IInternalAdminService;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.internal.IInternalInfoStore;
import com.dranetor.sdk.plugin.admin.cachepageserveradmin.ICacheServerAdmin;
import com.dranetor.standin.cms.CentralManagementServer;
import java.net.ServerSocket;
import java.util.Iterator;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Admin plug-ins made through the session's plug-in manager, against the CMS stand-in's servers. */
class AdminPluginsTest
{
    private static CentralManagementServer s_cms;
    private static IEnterpriseSession s_session;

    @BeforeAll
    static void start() throws Exception
    {
        int port;
        try(ServerSocket s = new ServerSocket(0))
        {
            port = s.getLocalPort();
        }
        s_cms = CentralManagementServer.start(port);
        s_session = CrystalEnterprise.getSessionMgr().logon("Administrator", "Password1", "127.0.0.1:" + port, "secEnterprise");
    }

    @AfterAll
    static void stop()
    {
        s_session.logoff();
        s_cms.shutdown();
    }

    /** The server's stored object, as the stand-in holds it now. */
    private static IInfoObject server(String name) throws SDKException
    {
        IInternalInfoStore store = (IInternalInfoStore)s_session.getService("InfoStore");
        for(Iterator it = store.query("SELECT * FROM CI_SYSTEMOBJECTS WHERE SI_KIND = 'Server'").iterator(); it.hasNext();)
        {
            IInfoObject o = (IInfoObject)it.next();
            if(o.getTitle().equals(name))
                return o;
        }
        throw new SDKException.ObjectNotFound(name);
    }

    /** The admin plug-in of that name, initialized with the server's stored object. */
    private static Object admin(String name, String serverName) throws SDKException
    {
        Object admin = s_session.getPluginManager().getPluginInterface("CrystalEnterprise." + name, "admin");
        IInfoObject server = server(serverName);
        ((IInternalAdminService)admin).initialize(name, s_session, Integer.toString(server.getID()), server,
                                                  (IInternalInfoStore)s_session.getService("InfoStore"));
        return admin;
    }

    /** The cache server's admin (the other admins are in RightsAndAdminJobsTest), and admins the manager does not make. */
    @Test
    void cacheServerAdminCommitsAndUnknownAdminsAreNotFound() throws Exception
    {
        ICacheServerAdmin cache = (ICacheServerAdmin)admin("CacheServerAdmin", "standin.CacheServer");
        assertEquals(5000, cache.getCacheSizeUpdate());
        assertEquals(75.0, cache.getHitRate());
        cache.setCacheSizeUpdate(6000);
        cache.commit();
        assertEquals(6000, ((ICacheServerAdmin)admin("CacheServerAdmin", "standin.CacheServer")).getCacheSizeUpdate());

        assertThrows(SDKException.PluginNotFound.class, () -> s_session.getPluginManager().getPluginInterface("CrystalEnterprise.PageServerAdmin", "desktop"));
        assertThrows(SDKException.PluginNotFound.class, () -> s_session.getPluginManager().getPluginInterface("CrystalEnterprise.NoSuchAdmin", "admin"));
    }
}
