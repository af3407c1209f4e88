package com.dranetor.sdk.occa.report.application;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

import com.dranetor.sdk.occa.report.lib.ReportSDKServerException;
import com.dranetor.standin.ras.ReportAppServer;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;

import org.junit.jupiter.api.Test;

/**
 * A report application session against the stand-in server over TCP.
 */
class ReportAppSessionTest
{
    @Test
    void initializeFillsSecurityContextAndServerVersionFromTheServer() throws Exception
    {
        ReportAppServer server = new ReportAppServer(0);
        server.start();
        try
        {
            String address = "127.0.0.1:" + server.getPort();
            ReportAppSession session = new ReportAppSession();
            session.setReportAppServer(address);
            session.getSecurityContext().setUserName("alice");
            session.initialize();

            // createRequest throws until the session is initialized.
            assertNotNull(session.createRequest());
            assertEquals(address, session.getSecurityContext().getServerName());
            assertEquals("alice", session.getSecurityContext().getUserName());
            Field serverVersion = ReportAppSession.class.getDeclaredField("serverVersion");
            serverVersion.setAccessible(true);
            assertEquals(session.getSecurityContext().getClientVersion(), serverVersion.getInt(session));
        }
        finally
        {
            server.close();
        }
    }

    @Test
    void sessionOnAPortWhereNothingListensEndsInTheConnectionError() throws Exception
    {
        int port;
        try (ServerSocket free = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1")))
        {
            port = free.getLocalPort();
        }
        ReportAppSession session = new ReportAppSession();
        session.setReportAppServer("127.0.0.1:" + port);

        // The adapter tries 20 times, a second apart, before it gives up.
        ReportSDKServerException e = assertTimeoutPreemptively(Duration.ofSeconds(60),
            () -> assertThrows(ReportSDKServerException.class, session::initialize));
        assertEquals(-2147217387, e.errorCode());
    }
}
