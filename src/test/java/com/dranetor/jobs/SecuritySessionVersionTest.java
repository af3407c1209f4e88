package com.dranetor.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.dranetor.sdk.framework.CrystalEnterprise;
import com.dranetor.sdk.framework.IEnterpriseSession;
import com.dranetor.standin.cms.CentralManagementServer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import org.junit.jupiter.api.Test;

/** The server version text read as a number: major * 100 + minor * 10 + build, missing parts 0 ("12" is in EnterpriseSessionTest). */
class SecuritySessionVersionTest
{
    /** The enterprise version of a session on a CMS stand-in whose data file gives that version text. */
    private static int version(String text) throws Exception
    {
        Path data = Files.createTempFile("cms-version", ".properties");
        Files.writeString(data, Files.readString(Paths.get(CentralManagementServer.DEFAULT_DATA)).replace("\nversion=12\n", "\nversion=" + text + "\n"));
        int port = CmsFixture.freePort();
        CentralManagementServer cms = CentralManagementServer.start(port, data.toString());
        try
        {
            IEnterpriseSession session = CrystalEnterprise.getSessionMgr().logon("Guest", "", "127.0.0.1:" + port, "secEnterprise");
            int version = session.getEnterpriseVersion();
            session.logoff();
            return version;
        }
        finally
        {
            cms.shutdown();
        }
    }

    @Test
    void versionPartsWithoutADotAreReadOnce() throws Exception
    {
        assertEquals(850, version("8.5"));
        assertEquals(1213, version("12.1.3"));
    }
}
