package com.dranetor.sdk.plugin.admin;

import static org.junit.jupiter.api.Assertions.*;

import com.torvevia.sdk.plugin.admin.docprocessingserveradmin.IDocProcessingCacheAdmin;
import com.torvevia.sdk.plugin.admin.docprocessingserveradmin.IDocProcessingProcAdmin;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.framework.CrystalEnterprise;
import com.dranetor.sdk.framework.IEnterpriseSession;
import com.dranetor.sdk.occa.enadmin.internal.IInternalAdminService;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.internal.IInternalInfoStore;
import com.dranetor.sdk.plugin.admin.auditadmin.internal.ReportAppServerAuditAdmin;
import com.dranetor.sdk.plugin.admin.cachepageserveradmin.ICacheServerAdmin;
import com.dranetor.sdk.plugin.admin.cachepageserveradmin.IPageServerAdmin;
import com.dranetor.sdk.plugin.admin.reportappserveradmin.IReportAppServerAdmin;
import com.dranetor.sdk.plugin.desktop.server.IServer;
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

    @Test
    void serverAdminsReadSettingsAndMetricsAndCommit() throws Exception
    {
        IReportAppServerAdmin ras = (IReportAppServerAdmin)admin("ReportAppServerAdmin", "standin.ReportApplicationServer");
        assertEquals(75, ras.getMaxReportJobs());
        assertEquals(3, ras.getCurrentDocumentCount());
        ras.setMaxReportJobs(50);
        ras.commit();
        assertEquals(50, ((IReportAppServerAdmin)admin("ReportAppServerAdmin", "standin.ReportApplicationServer")).getMaxReportJobs());

        IPageServerAdmin page = (IPageServerAdmin)admin("PageServerAdmin", "standin.PageServer");
        assertEquals(4, page.getMaxThreadsUpdate());
        assertEquals(2, page.getConnections());
        page.setMaxThreadsUpdate(6);
        page.commit();
        assertEquals(6, ((IPageServerAdmin)admin("PageServerAdmin", "standin.PageServer")).getMaxThreadsUpdate());

        ICacheServerAdmin cache = (ICacheServerAdmin)admin("CacheServerAdmin", "standin.CacheServer");
        assertEquals(5000, cache.getCacheSizeUpdate());
        assertEquals(75.0, cache.getHitRate());
        cache.setCacheSizeUpdate(6000);
        cache.commit();
        assertEquals(6000, ((ICacheServerAdmin)admin("CacheServerAdmin", "standin.CacheServer")).getCacheSizeUpdate());

        IDocProcessingProcAdmin proc = (IDocProcessingProcAdmin)admin("DocProcessingProcAdmin", "standin.DocProcessingServer");
        assertEquals("/tmp/docproc", proc.getDirectoryUpdate());
        assertEquals(30, proc.getMaxIdleTime());
        proc.setDirectoryUpdate("/tmp/docproc2");
        proc.commit();
        assertEquals("/tmp/docproc2", ((IDocProcessingProcAdmin)admin("DocProcessingProcAdmin", "standin.DocProcessingServer")).getDirectoryUpdate());

        IDocProcessingCacheAdmin docCache = (IDocProcessingCacheAdmin)admin("DocProcessingCacheAdmin", "standin.DocProcessingCacheServer");
        assertEquals(2048, docCache.getCacheSizeUpdate());
        assertEquals(50.0, docCache.getHitRate());
        docCache.setCacheSizeUpdate(4096);
        docCache.commit();
        assertEquals(4096, ((IDocProcessingCacheAdmin)admin("DocProcessingCacheAdmin", "standin.DocProcessingCacheServer")).getCacheSizeUpdate());

        assertThrows(SDKException.PluginNotFound.class, () -> s_session.getPluginManager().getPluginInterface("CrystalEnterprise.PageServerAdmin", "desktop"));
        assertThrows(SDKException.PluginNotFound.class, () -> s_session.getPluginManager().getPluginInterface("CrystalEnterprise.NoSuchAdmin", "admin"));
    }

    @Test
    void auditSwitchesReadAndWrite() throws Exception
    {
        ReportAppServerAuditAdmin audit = new ReportAppServerAuditAdmin();
        audit.setServerObject((IServer)server("standin.ReportApplicationServer"));
        assertTrue(audit.isOpenReportSucceeded());
        assertTrue(audit.isOpenReportFailed());
        assertFalse(audit.isSaveReportSucceeded());
        assertFalse(audit.isCreateReportFailed());
        audit.setSaveReportSucceeded(true);
        audit.setOpenReportFailed(false);
        assertTrue(audit.isSaveReportSucceeded());
        audit.commit();

        ReportAppServerAuditAdmin again = new ReportAppServerAuditAdmin();
        again.setServerObject((IServer)server("standin.ReportApplicationServer"));
        assertTrue(again.isSaveReportSucceeded());
        assertFalse(again.isOpenReportFailed());
        assertTrue(again.isOpenReportSucceeded());
    }
}
