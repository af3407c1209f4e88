package com.dranetor.jobs;

import static org.junit.jupiter.api.Assertions.*;

import com.dranetor.sdk.plugin.authentication.ldap.internal.LDAPError;
import com.dranetor.sdk.plugin.authentication.ldap.internal.LDAPImpl;
import com.dranetor.sdk.plugin.authentication.ldap.internal.LDAPParameters;
import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;
import com.unboundid.ldap.sdk.DN;
import java.net.InetAddress;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** LDAP logon against an in-memory directory on 127.0.0.1 with users under ou=people,dc=example,dc=com. */
class LDAPImplTest
{
    /**
     * Static, so start fills them before any test runs and stop shuts the directory down after the
     * last one.
     */
    private static InMemoryDirectoryServer s_directory;
    private static LDAPParameters s_params;

    @BeforeAll
    static void start() throws Exception
    {
        InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig("dc=example,dc=com");
        config.addAdditionalBindCredentials("cn=Directory Manager", "manager-pw");
        // Port 0 lets the listener take any free port. The real port is only known from
        // getListenPort after startListening, so the parameters must be built after the listener
        // starts.
        config.setListenerConfigs(InMemoryListenerConfig.createLDAPConfig("ldap", InetAddress.getByName("127.0.0.1"), 0, null));
        s_directory = new InMemoryDirectoryServer(config);
        // Entries go in parent first: the base entry, then the people unit, then each user, since
        // an entry's parent must already exist.
        s_directory.add("dn: dc=example,dc=com", "objectClass: domain", "dc: example");
        s_directory.add("dn: ou=people,dc=example,dc=com", "objectClass: organizationalUnit", "ou: people");
        addUser("jdoe", "John Doe", "jdoe-pw");
        addUser("asmith", "Ann Smith", "asmith-pw");
        addUser("bwong", "Bo Wong", "bwong-pw");
        s_directory.startListening();
        s_params = new LDAPParameters("127.0.0.1:" + s_directory.getListenPort(), "dc=example,dc=com",
                                      new LDAPParameters.Schema("objectClass", "inetOrgPerson", "uid"));
        // The second test builds parameters without these two fields, to show a logon still
        // succeeds without them.
        s_params.m_APS_ADMIN_DN = "cn=Directory Manager";
        s_params.m_APS_ADMIN_PWD = "manager-pw";
    }

    private static void addUser(String uid, String name, String password) throws Exception
    {
        // The sn value is the text after the first space, so "Ann Smith" gives "Smith". A name
        // with no space makes indexOf return -1, and substring(0) keeps the whole name.
        s_directory.add("dn: uid=" + uid + ",ou=people,dc=example,dc=com", "objectClass: inetOrgPerson", "uid: " + uid,
                        "cn: " + name, "sn: " + name.substring(name.indexOf(' ') + 1), "userPassword: " + password);
    }

    @AfterAll
    static void stop()
    {
        s_directory.shutDown(true);
    }

    private static void assertDN(String expected, String actual) throws Exception
    {
        // The two values are compared as parsed DN objects rather than as strings, so the returned
        // DN may differ in any spelling that DN equality normalizes.
        assertEquals(new DN(expected), new DN(actual));
    }

    @Test
    void logonByNameByDNAndByFilter() throws Exception
    {
        LDAPImpl ldap = new LDAPImpl(s_params);
        // Three forms of user name are tried: a bare uid, a full DN and a relative "uid=bwong".
        // Each one must resolve to the user's full entry DN.
        assertDN("uid=jdoe,ou=people,dc=example,dc=com", ldap.LogonUser("jdoe", "jdoe-pw"));
        assertDN("uid=asmith,ou=people,dc=example,dc=com", ldap.LogonUser("uid=asmith,ou=people,dc=example,dc=com", "asmith-pw"));
        assertDN("uid=bwong,ou=people,dc=example,dc=com", ldap.LogonUser("uid=bwong", "bwong-pw"));
        // Same host, base and schema, but the admin DN and password are left unset.
        LDAPParameters anonymous = new LDAPParameters(s_params.m_HOST_AND_PORT, s_params.m_BASE_DN, s_params.m_Schema);
        assertDN("uid=jdoe,ou=people,dc=example,dc=com", new LDAPImpl(anonymous).LogonUser("jdoe", "jdoe-pw"));
    }

    @Test
    void failedLogonsGiveTheirErrors()
    {
        LDAPImpl ldap = new LDAPImpl(s_params);
        // A wrong password and an unknown user give the same message, which names the base DN.
        String badLogon = "The user name or the password is not correct for the directory dc=example,dc=com.";
        assertEquals(badLogon, assertThrows(LDAPError.class, () -> ldap.LogonUser("jdoe", "wrong")).getMessage());
        assertEquals(badLogon, assertThrows(LDAPError.class, () -> ldap.LogonUser("nobody", "jdoe-pw")).getMessage());
        // An empty password and an empty user name are each refused with their own message.
        assertEquals("A password is required for LDAP logon.",
                     assertThrows(LDAPError.class, () -> ldap.LogonUser("jdoe", "")).getMessage());
        assertEquals("A user name is required: LDAP single sign-on without a user name is not supported.",
                     assertThrows(LDAPError.class, () -> ldap.LogonUser("", "jdoe-pw")).getMessage());
    }
}
