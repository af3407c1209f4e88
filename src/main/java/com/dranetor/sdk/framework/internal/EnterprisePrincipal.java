package com.dranetor.sdk.framework.internal;

import com.dranetor.sdk.framework.IEnterprisePrincipal;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;

/**
 * A principal for an enterprise user, identified by user name and cluster name and holding a
 * token.
 */
public class EnterprisePrincipal implements IEnterprisePrincipal {
    private String m_token;
    private String m_userName;
    private String m_clusterName;
    /**
     * Not set by the constructor; it stays null until setSession is called.
     */
    private ISecuritySession m_session;

    // Constructor
    EnterprisePrincipal(String token, String userName, String clusterName) {
        this.m_token = token;
        this.m_userName = userName;
        this.m_clusterName = clusterName;
    }

    // Package level method to return the token
    String getToken() {
        return this.m_token;
    }

    // Package level method to return the session
    ISecuritySession getSession() {
        return this.m_session;
    }

    // Package level method to set the session
    void setSession(ISecuritySession session) {
        this.m_session = session;
    }

    // The following methods are required for the Principal interface
    public String getName() {
        return this.m_userName;
    }

    /**
     * Identity is the user name plus the cluster name, both compared ignoring case. The token and
     * session play no part, so two principals holding different tokens can still be equal.
     */
    public boolean equals(Object obj) {
        if (obj == this)
            return true;

        if (obj instanceof EnterprisePrincipal) {
            EnterprisePrincipal principal = (EnterprisePrincipal)obj;
            return (this.m_userName.equalsIgnoreCase(principal.m_userName) &&
                    this.m_clusterName.equalsIgnoreCase(principal.m_clusterName));
        } else {
            return false;
        }
    }

    /**
     * Upper-casing before hashing keeps the hash consistent with the case-insensitive equals. Here
     * and in equals, both names must be non-null.
     */
    public int hashCode() {
        return (m_userName.toUpperCase().hashCode() + m_clusterName.toUpperCase().hashCode());
    }

    public String toString() {
        // A cluster name that already starts with "@" is appended as is. So "user" with "@cms" and
        // "user" with "cms" both print "user@cms".
        if (m_clusterName.startsWith("@"))
            return m_userName + m_clusterName;
        return m_userName + "@" + m_clusterName;
    }

}
