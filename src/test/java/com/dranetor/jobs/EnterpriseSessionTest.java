/*
 * Exercises the session manager against the CMS fixture. It covers logon by password, by an
 * authenticated principal and by a trusted principal, and it serializes sessions both as a string
 * and through Java serialization. It also queries the info store and lists the installed
 * authentications and locales. Tests that log on log off at the end. Logoff and release are also
 * used to show that an earlier session string or principal stops working.
 */
package com.dranetor.jobs;

import static org.junit.jupiter.api.Assertions.*;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.SDKServerException;
import com.dranetor.sdk.framework.CrystalEnterprise;
import com.dranetor.sdk.framework.IEnterprisePrincipal;
import com.dranetor.sdk.framework.IEnterpriseSession;
import com.dranetor.sdk.framework.ILanguageMgr;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.IInfoStore;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;

/** Logon, principals, serialized sessions, stored objects and locales against the CMS stand-in. */
class EnterpriseSessionTest
{
    /**
     * Its address() is passed as the CMS name in each logon.
     */
    @RegisterExtension
    static final CmsFixture CMS = new CmsFixture();

    @Test
    void logonWithUserAndPassword() throws Exception
    {
        // The expected locale, CMS name and version are the values the fixture reports for this
        // user.
        IEnterpriseSession session = CrystalEnterprise.getSessionMgr().logon("Administrator", "Password1", CMS.address(), "secEnterprise");
        assertEquals("Administrator", session.getUserInfo().getUserName());
        assertEquals(Locale.US, session.getEffectivePreferredViewingLocale());
        assertEquals(CMS.address(), session.getCMSName());
        assertEquals(1200, session.getEnterpriseVersion());
        session.logoff();
        // A wrong password is refused by the server, while a blank CMS name is rejected as bad CMS
        // syntax instead.
        assertThrows(SDKServerException.class, () -> CrystalEnterprise.getSessionMgr().logon("Administrator", "wrong", CMS.address(), "secEnterprise"));
        assertThrows(SDKException.InvalidCMSSyntax.class, () -> CrystalEnterprise.getSessionMgr().logon("Administrator", "Password1", " ", "secEnterprise"));
    }

    @Test
    void authenticateGivesPrincipalWithToken() throws Exception
    {
        // The principal carries a token, so it can log on without the password; after release, the
        // same principal is refused.
        IEnterprisePrincipal principal = CrystalEnterprise.getSessionMgr().authenticate("Guest", "", CMS.address(), "secEnterprise", 10);
        assertEquals("Guest", principal.getName());
        assertEquals("Guest", CrystalEnterprise.getSessionMgr().logon(principal).getUserInfo().getUserName());
        CrystalEnterprise.getSessionMgr().release(principal);
        assertThrows(SDKServerException.class, () -> CrystalEnterprise.getSessionMgr().logon(principal));
    }

    @Test
    void trustedPrincipalNeedsSharedSecret() throws Exception
    {
        // A trusted principal logs on only when its secret matches the one the fixture shares. A
        // different secret is refused by the server, and a principal made without a secret fails
        // as a configuration error.
        IEnterpriseSession session = CrystalEnterprise.getSessionMgr().logon(CrystalEnterprise.getSessionMgr().createTrustedPrincipal("Guest", CMS.address(), "standin-shared-secret"));
        assertEquals("Guest", session.getUserInfo().getUserName());
        session.logoff();
        assertThrows(SDKServerException.class, () -> CrystalEnterprise.getSessionMgr().logon(CrystalEnterprise.getSessionMgr().createTrustedPrincipal("Guest", CMS.address(), "other-secret")));
        assertThrows(SDKException.TrustedPrincipalConfigError.class, () -> CrystalEnterprise.getSessionMgr().logon(CrystalEnterprise.getSessionMgr().createTrustedPrincipal("Guest", CMS.address())));
    }

    @Test
    void serializedSessionLogsOnAgain() throws Exception
    {
        IEnterpriseSession session = CrystalEnterprise.getSessionMgr().logon("Administrator", "Password1", CMS.address(), "secEnterprise");
        // The locale is set before serializing, so both restored copies below can be checked for
        // it.
        session.setLocale(Locale.FRANCE);
        String serialized = session.getSerializedSession();
        // getSession turns the string back into a live session for the same user. Its 8 server
        // names are the same set checked in queriesStoredObjects.
        IEnterpriseSession again = CrystalEnterprise.getSessionMgr().getSession(serialized);
        assertEquals("Administrator", again.getUserInfo().getUserName());
        assertEquals(Locale.FRANCE, again.getLocale());
        assertEquals(8, again.getServerNames().length);

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Java serialization of the session object must also keep the locale.
        new ObjectOutputStream(bytes).writeObject(session);
        IEnterpriseSession read = (IEnterpriseSession)new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals(Locale.FRANCE, read.getLocale());

        // After logoff, the earlier string no longer yields a session.
        session.logoff();
        assertThrows(SDKException.class, () -> CrystalEnterprise.getSessionMgr().getSession(serialized));
    }

    @Test
    void queriesStoredObjects() throws Exception
    {
        IEnterpriseSession session = CrystalEnterprise.getSessionMgr().logon("Guest", "", CMS.address(), "secEnterprise");
        // Raw HashSets compare the server names regardless of order.
        assertEquals(new HashSet(Arrays.asList("standin.CentralManagementServer", "standin.InputFileRepository",
                                               "standin.OutputFileRepository", "standin.ReportApplicationServer",
                                               "standin.PageServer", "standin.CacheServer", "standin.DocProcessingServer",
                                               "standin.DocProcessingCacheServer")),
                     new HashSet(Arrays.asList(session.getServerNames())));
        IInfoStore store = (IInfoStore)session.getService("InfoStore");
        // Parent 20 holds two objects, and ORDER BY SI_ID makes the first one ID 21.
        IInfoObjects objects = store.query("SELECT SI_CUID, SI_KIND FROM CI_INFOOBJECTS WHERE SI_PARENTID = 20 ORDER BY SI_ID");
        assertEquals(2, objects.size());
        IInfoObject sales = (IInfoObject)objects.get(0);
        assertEquals(21, sales.getID());
        assertEquals("Sales by Region", sales.getTitle());
        // Only SI_CUID and SI_KIND are selected, yet the ID and title are still read from the
        // object along with the CUID.
        assertEquals("AaSales21", sales.properties().getString(com.dranetor.sdk.properties.internal.PropertyIDs.SI_CUID));
        // An unknown property in the select list makes the query fail on the server side.
        assertThrows(SDKServerException.class, () -> store.query("SELECT SI_NOSUCH FROM CI_INFOOBJECTS"));
        session.logoff();
    }

    @Test
    void installedAuthenticationsAndLocales() throws Exception
    {
        // These queries go straight to the session manager, with no logon.
        assertArrayEquals(new String[] {"secEnterprise"}, CrystalEnterprise.getSessionMgr().getInstalledAuthIDs());
        ILanguageMgr languages = CrystalEnterprise.getSessionMgr().getLanguageMgr();
        assertEquals(Arrays.asList(Locale.US, Locale.FRANCE, Locale.GERMANY), languages.getInstalledLocales());
        // The language-only French locale resolves to the installed France locale.
        assertEquals(Locale.FRANCE, languages.getEffectiveInstalledLocale(Locale.FRENCH));
        // The supported locales go beyond the three installed ones, with Japan among them.
        assertTrue(languages.getSupportedLocales().contains(Locale.JAPAN));
    }
}
