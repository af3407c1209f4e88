package com.dranetor.jobs;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.framework.CrystalEnterprise;
import com.dranetor.sdk.framework.IEnterpriseSession;
import com.dranetor.sdk.occa.infostore.IInfoStore;
import com.dranetor.standin.cms.CentralManagementServer;

import java.io.IOException;
import java.net.ServerSocket;

import org.junit.jupiter.api.extension.AfterAllCallback;
import org.junit.jupiter.api.extension.BeforeAllCallback;
import org.junit.jupiter.api.extension.ExtensionContext;

/**
 * Set-up shared by the enterprise tests (a static field with {@code @RegisterExtension}): for each
 * test class the CMS stand-in on a free port, and the administrator's session on it once asked for.
 */
class CmsFixture implements BeforeAllCallback, AfterAllCallback
{
    private CentralManagementServer cms;
    private String address;
    private IEnterpriseSession session;

    static int freePort() throws IOException
    {
        try (ServerSocket s = new ServerSocket(0))
        {
            return s.getLocalPort();
        }
    }

    public void beforeAll(ExtensionContext context) throws Exception
    {
        int port = freePort();
        cms = CentralManagementServer.start(port);
        address = "127.0.0.1:" + port;
    }

    public void afterAll(ExtensionContext context)
    {
        if (session != null)
            session.logoff();
        cms.shutdown();
    }

    /** The stand-in's name as clients give it, 127.0.0.1:PORT. */
    String address()
    {
        return address;
    }

    /** The administrator's session. */
    IEnterpriseSession session() throws SDKException
    {
        if (session == null)
            session = CrystalEnterprise.getSessionMgr().logon("Administrator", "Password1", address, "secEnterprise");
        return session;
    }

    IInfoStore store() throws SDKException
    {
        return (IInfoStore)session().getService("InfoStore");
    }
}
