package com.dranetor.sdk.plugin.authentication.ldap.internal;

import java.util.Hashtable;

import javax.naming.Context;

/**
 * Settings of the LDAP authentication plug-in: the directory hosts, the base DN, the
 * administrator and referral credentials, the schema of user entries and the SSL parameters.
 */
public class LDAPParameters
{
    /** m_AUTH_TYPE: plain LDAP, or LDAP over SSL. */
    public static final int AUTH_BASIC = 0;
    public static final int AUTH_SSL = 1;

    /** "host[:port] [host2[:port2] ...]"; the port is 389 when not given. */
    public String m_HOST_AND_PORT;
    public String m_BASE_DN;
    /** The administrator that searches users; none searches anonymously. */
    public String m_APS_ADMIN_DN;
    public String m_APS_ADMIN_PWD;
    /** The account that follows referrals to other hosts; none follows them anonymously. */
    public String m_REFERRAL_DN;
    public String m_REFERRAL_PWD;
    public long m_MAX_REFERRAL_HOPS;
    public int m_AUTH_TYPE = AUTH_BASIC;
    /** Greater than 0 when the plug-in is available. */
    public int m_AVAIL = 1;
    /** Single sign-on: a logon with an empty password gives the packed user name. */
    public boolean m_SSO_ENBALED;
    public Schema m_Schema;
    public SSLParameters m_SSLParams = new SSLParameters();

    public LDAPParameters(String hostAndPort, String baseDN, Schema schema)
    {
        m_HOST_AND_PORT = hostAndPort;
        m_BASE_DN = baseDN;
        m_Schema = schema;
    }

    public boolean IsInitialized()
    {
        return m_HOST_AND_PORT != null && m_BASE_DN != null && m_Schema != null && m_SSLParams != null;
    }

    public boolean HaveAdminCredentials()
    {
        return m_APS_ADMIN_DN != null && m_APS_ADMIN_DN.length() > 0 && m_APS_ADMIN_PWD != null;
    }

    public boolean HaveReferralCredentials()
    {
        return m_REFERRAL_DN != null && m_REFERRAL_DN.length() > 0 && m_REFERRAL_PWD != null;
    }

    /** How user entries look: the object class attribute, the user class and the RDN attribute of a user name. */
    public static class Schema
    {
        public String m_ObjectClass;
        public String m_User;
        public String m_FirstUserRDN;

        public Schema(String objectClass, String user, String firstUserRDN)
        {
            m_ObjectClass = objectClass;
            m_User = user;
            m_FirstUserRDN = firstUserRDN;
        }
    }

    public static class SSLParameters
    {
        /** Asks for SSL in the connection environment when the authentication type is AUTH_SSL. */
        public void configureSSL(int authType, Hashtable env)
        {
            if (authType == AUTH_SSL)
            {
                env.put(Context.SECURITY_PROTOCOL, "ssl");
            }
            else
            {
                env.remove(Context.SECURITY_PROTOCOL);
            }
        }
    }
}
