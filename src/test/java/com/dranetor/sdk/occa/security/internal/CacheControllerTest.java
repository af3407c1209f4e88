package com.dranetor.sdk.occa.security.internal;

import static org.junit.jupiter.api.Assertions.*;

import com.dranetor.sdk.framework.CrystalEnterprise;
import com.dranetor.sdk.framework.IEnterpriseSession;
import com.dranetor.sdk.framework.internal.IEnterpriseSessionSecurity;
import com.dranetor.standin.cms.CentralManagementServer;
import java.net.ServerSocket;
import org.junit.jupiter.api.Test;

/** Rights checks answered from one batch of the CMS stand-in. */
class CacheControllerTest
{
    @Test
    void checksRightsOfOneBatch() throws Exception
    {
        int port;
        try(ServerSocket s = new ServerSocket(0))
        {
            port = s.getLocalPort();
        }
        CentralManagementServer cms = CentralManagementServer.start(port);
        try
        {
            IEnterpriseSession session = CrystalEnterprise.getSessionMgr().logon("Guest", "", "127.0.0.1:" + port, "secEnterprise");
            CacheController rights = (CacheController)((SecuritySession)((IEnterpriseSessionSecurity)session).getSecuritySession()).getRights();
            rights.batch();
            rights.cacheBool(3, "20", "Folder");
            rights.cacheBool(3, "21", "Report");
            rights.cacheBool(3, "22", "Report");
            rights.commit();
            cms.shutdown();  // the checks below are answered from the batch alone
            cms = null;
            assertEquals(2, rights.checkBool(3, "20", "Folder"));
            assertEquals(3, rights.checkBool(3, "21", "Report"));
            assertEquals(4, rights.checkBool(3, "22", "Report"));
        }
        finally
        {
            if(cms != null)
                cms.shutdown();
        }
    }
}
