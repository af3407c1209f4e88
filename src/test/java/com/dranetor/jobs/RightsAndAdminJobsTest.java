/*
 * Runs against a CentralManagementServer started on a free port in each test and shut down in a
 * finally block, logging on with secEnterprise as Guest or Administrator. The first test batches
 * rights lookups into a security cache, then answers checks after the server is gone. The second
 * fetches admin plug-ins from the plug-in manager, initializes each with the stored server object
 * found by title, and proves every committed setting by building a fresh admin. The third grants,
 * lists, joins and removes principals' rights through the rights admin, comparing return codes and
 * holder contents with the server's answers.
 */
package com.dranetor.jobs;

import static org.junit.jupiter.api.Assertions.*;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.framework.CrystalEnterprise;
import com.dranetor.sdk.framework.IEnterpriseSession;
import com.dranetor.sdk.framework.internal.IEnterpriseSessionSecurity;
import com.dranetor.sdk.holder.internal.ArrayHolder;
import com.dranetor.sdk.holder.internal.IntHolder;
import com.dranetor.sdk.occa.enadmin.internal.IInternalAdminService;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.internal.IInternalInfoStore;
import com.dranetor.sdk.occa.security.ISecCacheController;
import com.dranetor.sdk.occa.security.ISecRights;
import com.dranetor.sdk.occa.security.ISecRightsAdmin;
import com.dranetor.sdk.occa.security.internal.IPrincipal;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.plugin.admin.auditadmin.IReportAppServerAuditAdmin;
import com.dranetor.sdk.plugin.admin.auditadmin.internal.ReportAppServerAuditAdmin;
import com.dranetor.sdk.plugin.admin.cachepageserveradmin.IPageServerAdmin;
import com.dranetor.sdk.plugin.admin.reportappserveradmin.IReportAppServerAdmin;
import com.dranetor.sdk.plugin.desktop.server.IServer;
import com.dranetor.standin.cms.CentralManagementServer;
import com.torvevia.sdk.plugin.admin.docprocessingserveradmin.IDocProcessingCacheAdmin;
import com.torvevia.sdk.plugin.admin.docprocessingserveradmin.IDocProcessingProcAdmin;
import java.util.Iterator;
import org.junit.jupiter.api.Test;

/** Rights checks and admin plug-ins through public types, and principals' rights. */
class RightsAndAdminJobsTest
{
    /** The session's user (Guest) batches rights on stored objects and checks them from the batch. */
    @Test
    void batchesAndChecksTheUsersRights() throws Exception
    {
        // cms is set to null after the deliberate shutdown below, so the finally block does not
        // shut the server down a second time.
        int port = CmsFixture.freePort();
        CentralManagementServer cms = CentralManagementServer.start(port);
        try
        {
            IEnterpriseSession session = CrystalEnterprise.getSessionMgr().logon("Guest", "", "127.0.0.1:" + port, "secEnterprise");
            ISecuritySession security = ((IEnterpriseSessionSecurity)session).getSecuritySession();
            ISecCacheController cache = security.getSecCacheEx();
            // Each cache call between batch and commit names a right id, an object id and a kind;
            // the checks below ask for the same triples.
            cache.batch();
            cache.cacheBool(3, "20", "Folder");
            cache.cacheBool(3, "21", "Report");
            cache.cacheBool(3, "22", "Report");
            cache.cacheLong(7, "20", "Folder");
            cache.cacheString(8, "20", "Folder");
            cache.cacheLong(7, "22", "Report");
            cache.commit();
            cms.shutdown();  // the checks below are answered from the batch alone
            cms = null;

            // The three boolean checks on right 3 give a different result for each object: 2, 3
            // and 4.
            ISecRights rights = security.getRightsEx();
            assertEquals(2, rights.checkBool(3, "20", "Folder"));
            assertEquals(3, rights.checkBool(3, "21", "Report"));
            assertEquals(4, rights.checkBool(3, "22", "Report"));
            IntHolder min = new IntHolder();
            IntHolder max = new IntHolder();
            // checkLong fills min and max through the holders; for folder 20 the range is 10 to
            // 25, and the call for report 22 returns 4 without the holders being read again.
            assertEquals(0, rights.checkLong(7, "20", "Folder", min, max));
            assertEquals(10, min.get());
            assertEquals(25, max.get());
            assertEquals(4, rights.checkLong(7, "22", "Report", min, max));
            ArrayHolder texts = new ArrayHolder();
            // The texts come back through an ArrayHolder, and the assertion also fixes their
            // order.
            assertEquals(0, rights.checkString(8, "20", "Folder", texts));
            assertArrayEquals(new Object[] {"Sales", "Everyone"}, texts.get());
        }
        finally
        {
            // Runs only if the test failed before its own shutdown.
            if(cms != null)
                cms.shutdown();
        }
    }

    /**
     * Scans every stored object of kind Server and returns the first whose title equals name
     * exactly, throwing ObjectNotFound when none matches.
     */
    private static IInfoObject server(IEnterpriseSession session, String name) throws SDKException
    {
        IInternalInfoStore store = (IInternalInfoStore)session.getService("InfoStore");
        for(Iterator it = store.query("SELECT * FROM CI_SYSTEMOBJECTS WHERE SI_KIND = 'Server'").iterator(); it.hasNext();)
        {
            IInfoObject o = (IInfoObject)it.next();
            if(o.getTitle().equals(name))
                return o;
        }
        throw new SDKException.ObjectNotFound(name);
    }

    /** The admin plug-in of that name from the plug-in manager, initialized with the server's stored object. */
    private static Object admin(IEnterpriseSession session, String name, String serverName) throws SDKException
    {
        // initialize receives the plug-in name, the session, the server's ID as a string, the
        // server object and the InfoStore service.
        Object admin = session.getPluginManager().getPluginInterface("CrystalEnterprise." + name, "admin");
        IInfoObject server = server(session, serverName);
        ((IInternalAdminService)admin).initialize(name, session, Integer.toString(server.getID()), server,
                                                  (IInternalInfoStore)session.getService("InfoStore"));
        return admin;
    }

    /** Settings and metrics beyond those the trimmed interfaces kept are read, changed and committed. */
    @Test
    void adminsReadChangeAndCommitTheirSettings() throws Exception
    {
        int port = CmsFixture.freePort();
        CentralManagementServer cms = CentralManagementServer.start(port);
        try
        {
            IEnterpriseSession s = CrystalEnterprise.getSessionMgr().logon("Administrator", "Password1", "127.0.0.1:" + port, "secEnterprise");

            IReportAppServerAdmin ras = (IReportAppServerAdmin)admin(s, "ReportAppServerAdmin", "standin.ReportApplicationServer");
            // Values first come from the server's stored settings; after set and commit, a newly
            // built admin is read, so the check proves the change reached the server and not only
            // this instance.
            assertEquals(20, ras.getAgentTimeoutMins());
            assertTrue(ras.isAutoDBDisconnect());
            assertEquals(41, ras.getTotalDocumentCount());
            assertEquals(9, ras.getTotalAgentCount());
            ras.setAgentTimeoutMins(30);
            ras.setAutoDBDisconnect(false);
            ras.commit();
            ras = (IReportAppServerAdmin)admin(s, "ReportAppServerAdmin", "standin.ReportApplicationServer");
            assertEquals(30, ras.getAgentTimeoutMins());
            assertFalse(ras.isAutoDBDisconnect());

            IPageServerAdmin page = (IPageServerAdmin)admin(s, "PageServerAdmin", "standin.PageServer");
            assertEquals("/tmp/pageserver", page.getDirectoryUpdate());
            assertEquals(15, page.getRefreshUpdate());
            assertEquals(57, page.getTotalRequests());
            page.setRefreshUpdate(20);
            page.commit();
            assertEquals(20, ((IPageServerAdmin)admin(s, "PageServerAdmin", "standin.PageServer")).getRefreshUpdate());

            // The document-processing admins are fetched and initialized the same way, through the
            // same helper.
            IDocProcessingCacheAdmin docCache = (IDocProcessingCacheAdmin)admin(s, "DocProcessingCacheAdmin", "standin.DocProcessingCacheServer");
            assertTrue(docCache.isShareDataUpdate());
            docCache.setShareDataUpdate(false);
            docCache.commit();
            assertFalse(((IDocProcessingCacheAdmin)admin(s, "DocProcessingCacheAdmin", "standin.DocProcessingCacheServer")).isShareDataUpdate());

            IDocProcessingProcAdmin proc = (IDocProcessingProcAdmin)admin(s, "DocProcessingProcAdmin", "standin.DocProcessingServer");
            assertEquals(8, proc.getMaxThreadsUpdate());
            assertEquals(1, proc.getConnections());
            proc.setMaxThreadsUpdate(6);
            proc.commit();
            assertEquals(6, ((IDocProcessingProcAdmin)admin(s, "DocProcessingProcAdmin", "standin.DocProcessingServer")).getMaxThreadsUpdate());

            // The audit admin is not taken from the plug-in manager: it is constructed directly
            // and pointed at the server object, and a second instance reads back the committed
            // flag.
            ReportAppServerAuditAdmin auditAdmin = new ReportAppServerAuditAdmin();
            auditAdmin.setServerObject((IServer)server(s, "standin.ReportApplicationServer"));
            IReportAppServerAuditAdmin audit = auditAdmin;
            assertTrue(audit.isOpenReportFailed());
            audit.setCreateReportSucceeded(true);
            audit.commit();
            auditAdmin = new ReportAppServerAuditAdmin();
            auditAdmin.setServerObject((IServer)server(s, "standin.ReportApplicationServer"));
            assertTrue(((IReportAppServerAuditAdmin)auditAdmin).isCreateReportSucceeded());
            // Logoff runs only when every assertion has passed; the finally block stops the server
            // either way.
            s.logoff();
        }
        finally
        {
            cms.shutdown();
        }
    }

    /**
     * Each call logs on again, so every caller gets a new session.
     */
    private static ISecuritySession logon(int port, String user, String password) throws SDKException
    {
        IEnterpriseSession session = CrystalEnterprise.getSessionMgr().logon(user, password, "127.0.0.1:" + port, "secEnterprise");
        return ((IEnterpriseSessionSecurity)session).getSecuritySession();
    }

    /** The administrator grants group Everyone (2) a right, checks, lists and removes principals' rights. */
    @Test
    void administersPrincipalsRightsOnStoredObjects() throws Exception
    {
        int port = CmsFixture.freePort();
        CentralManagementServer cms = CentralManagementServer.start(port);
        try
        {
            // Inside a batch, principal 2 is granted right 3 on report 22; after commit both the
            // admin's check and Guest's own check return 2.
            ISecRightsAdmin admin = logon(port, "Administrator", "Password1").getRightsAdminEx();
            admin.batch();
            admin.setRightBool(3, "2", "22", "Report", true);
            admin.commit();
            assertEquals(2, admin.checkBool(3, "2", "22", "Report", 1));
            assertEquals(2, logon(port, "Guest", "").getRightsEx().checkBool(3, "22", "Report"));

            ArrayHolder found = new ArrayHolder();
            // The found holder is reused for several queries, and each result is read before the
            // next call; report 22 has two principals, IDs 1 and 2, in that order.
            assertEquals(0, admin.getPrincipals("22", "Report", found));
            assertEquals(2, found.get().length);
            assertEquals(1, ((IPrincipal)found.get()[0]).getID());
            assertEquals(2, ((IPrincipal)found.get()[1]).getID());
            assertEquals(0, admin.getProgIdsWithCustomRights("22", "Report", found));  // cached apart from the principals
            assertArrayEquals(new Object[] {"CrystalEnterprise.Report"}, found.get());

            // Guest (11) is given 25 itself and 10 through Everyone; mode 5 joins its own value and its groups'.
            IntHolder min = new IntHolder();
            IntHolder max = new IntHolder();
            // Mode 5 for principal 11 on folder 20 gives the range 10 to 25, from Everyone's value
            // and Guest's own.
            assertEquals(0, admin.checkLong(7, "11", "20", "Folder", 5, min, max));
            assertEquals(10, min.get());
            assertEquals(25, max.get());

            // Explicit rights and limits of one principal come from two answers and are joined.
            assertEquals(0, admin.getExplicitPrincipals("20", found));
            // The entries are not assumed to come in order, so Everyone is picked by its ID 2 from
            // the first two.
            IPrincipal everyone = (IPrincipal)(((IPrincipal)found.get()[0]).getID() == 2 ? found.get()[0] : found.get()[1]);
            assertEquals(3, everyone.getExplicitRights()[0].getID());
            assertTrue(everyone.getExplicitRights()[0].isGranted());
            assertEquals(10, everyone.getExplicitLimits()[0].getValue());

            // Removal is batched and committed like the grant.
            admin.batch();
            admin.remove(3, "2", "22", "Report");
            admin.commit();
            ISecRightsAdmin later = logon(port, "Administrator", "Password1").getRightsAdminEx();  // answers are cached for a minute
            // After removal, principal 2's check returns 4, the same as for object 999, which was
            // never granted anything.
            assertEquals(4, later.checkBool(3, "2", "22", "Report", 1));
            assertEquals(4, later.checkBool(3, "2", "999", "Report", 1));
        }
        finally
        {
            cms.shutdown();
        }
    }
}
