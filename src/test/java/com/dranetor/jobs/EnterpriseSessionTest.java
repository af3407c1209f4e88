package com.dranetor.jobs;

import static org.junit.jupiter.api.Assertions.*;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.SDKServerException;
import com.dranetor.sdk.framework.CrystalEnterprise;
import com.dranetor.sdk.framework.IEnterprisePrincipal;
import com.dranetor.sdk.framework.IEnterpriseSession;
import com.dranetor.sdk.framework.ILanguageMgr;
import com.dranetor.sdk.framework.ISessionMgr;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.IInfoStore;
import com.dranetor.standin.cms.CentralManagementServer;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Logon, principals, serialized sessions, stored objects and locales against the CMS stand-in. */
class EnterpriseSessionTest
{
    private static CentralManagementServer s_cms;
    private static String s_name;
    private static ISessionMgr s_mgr;

    @BeforeAll
    static void start() throws Exception
    {
        int port;
        try(ServerSocket s = new ServerSocket(0))
        {
            port = s.getLocalPort();
        }
        s_cms = CentralManagementServer.start(port);
        s_name = "127.0.0.1:" + port;
        s_mgr = CrystalEnterprise.getSessionMgr();
    }

    @AfterAll
    static void stop()
    {
        s_cms.shutdown();
    }

    @Test
    void logonWithUserAndPassword() throws Exception
    {
        IEnterpriseSession session = s_mgr.logon("Administrator", "Password1", s_name, "secEnterprise");
        assertEquals("Administrator", session.getUserInfo().getUserName());
        assertEquals(Locale.US, session.getEffectivePreferredViewingLocale());
        assertEquals(s_name, session.getCMSName());
        assertEquals(1200, session.getEnterpriseVersion());
        session.logoff();
        assertThrows(SDKServerException.class, () -> s_mgr.logon("Administrator", "wrong", s_name, "secEnterprise"));
        assertThrows(SDKException.InvalidCMSSyntax.class, () -> s_mgr.logon("Administrator", "Password1", " ", "secEnterprise"));
    }

    @Test
    void authenticateGivesPrincipalWithToken() throws Exception
    {
        IEnterprisePrincipal principal = s_mgr.authenticate("Guest", "", s_name, "secEnterprise", 10);
        assertEquals("Guest", principal.getName());
        assertEquals("Guest", s_mgr.logon(principal).getUserInfo().getUserName());
        s_mgr.release(principal);
        assertThrows(SDKServerException.class, () -> s_mgr.logon(principal));
    }

    @Test
    void trustedPrincipalNeedsSharedSecret() throws Exception
    {
        IEnterpriseSession session = s_mgr.logon(s_mgr.createTrustedPrincipal("Guest", s_name, "standin-shared-secret"));
        assertEquals("Guest", session.getUserInfo().getUserName());
        session.logoff();
        assertThrows(SDKServerException.class, () -> s_mgr.logon(s_mgr.createTrustedPrincipal("Guest", s_name, "other-secret")));
        assertThrows(SDKException.TrustedPrincipalConfigError.class, () -> s_mgr.logon(s_mgr.createTrustedPrincipal("Guest", s_name)));
    }

    @Test
    void serializedSessionLogsOnAgain() throws Exception
    {
        IEnterpriseSession session = s_mgr.logon("Administrator", "Password1", s_name, "secEnterprise");
        session.setLocale(Locale.FRANCE);
        String serialized = session.getSerializedSession();
        IEnterpriseSession again = s_mgr.getSession(serialized);
        assertEquals("Administrator", again.getUserInfo().getUserName());
        assertEquals(Locale.FRANCE, again.getLocale());
        assertEquals(8, again.getServerNames().length);

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new ObjectOutputStream(bytes).writeObject(session);
        IEnterpriseSession read = (IEnterpriseSession)new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals(Locale.FRANCE, read.getLocale());

        session.logoff();
        assertThrows(SDKException.class, () -> s_mgr.getSession(serialized));
    }

    @Test
    void queriesStoredObjects() throws Exception
    {
        IEnterpriseSession session = s_mgr.logon("Guest", "", s_name, "secEnterprise");
        assertEquals(new HashSet(Arrays.asList("standin.CentralManagementServer", "standin.InputFileRepository",
                                               "standin.OutputFileRepository", "standin.ReportApplicationServer",
                                               "standin.PageServer", "standin.CacheServer", "standin.DocProcessingServer",
                                               "standin.DocProcessingCacheServer")),
                     new HashSet(Arrays.asList(session.getServerNames())));
        IInfoStore store = (IInfoStore)session.getService("InfoStore");
        IInfoObjects objects = store.query("SELECT SI_CUID, SI_KIND FROM CI_INFOOBJECTS WHERE SI_PARENTID = 20 ORDER BY SI_ID");
        assertEquals(2, objects.size());
        IInfoObject sales = (IInfoObject)objects.get(0);
        assertEquals(21, sales.getID());
        assertEquals("Sales by Region", sales.getTitle());
        assertEquals("AaSales21", sales.properties().getString(com.dranetor.sdk.properties.internal.PropertyIDs.SI_CUID));
        assertThrows(SDKServerException.class, () -> store.query("SELECT SI_NOSUCH FROM CI_INFOOBJECTS"));
        session.logoff();
    }

    @Test
    void installedAuthenticationsAndLocales() throws Exception
    {
        assertArrayEquals(new String[] {"secEnterprise"}, s_mgr.getInstalledAuthIDs());
        ILanguageMgr languages = s_mgr.getLanguageMgr();
        assertEquals(Arrays.asList(Locale.US, Locale.FRANCE, Locale.GERMANY), languages.getInstalledLocales());
        assertEquals(Locale.FRANCE, languages.getEffectiveInstalledLocale(Locale.FRENCH));
        assertTrue(languages.getSupportedLocales().contains(Locale.JAPAN));
    }
}
