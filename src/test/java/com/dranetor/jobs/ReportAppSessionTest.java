package com.dranetor.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

import com.dranetor.sdk.occa.report.application.ReportAppSession;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;
import com.dranetor.sdk.occa.report.lib.ReportSDKServerException;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;

/**
 * A report application session against the stand-in server over TCP.
 */
class ReportAppSessionTest
{
    @RegisterExtension
    static final ReportServerFixture ras = new ReportServerFixture();

    @Test
    void initializeFillsTheSecurityContextFromTheServer() throws Exception
    {
        String address = ras.address();
        ReportAppSession session = new ReportAppSession();
        session.setReportAppServer(address);
        session.getSecurityContext().setUserName("alice");
        session.initialize();

        // The context comes back in the bag beside the server's agent info, and now names the server.
        assertEquals(address, session.getSecurityContext().getServerName());
        assertEquals("alice", session.getSecurityContext().getUserName());
        // Once initialized, the session refuses another server.
        ReportSDKException e = assertThrows(ReportSDKException.class, () -> session.setReportAppServer("127.0.0.1:1"));
        assertEquals(-2147215350, e.errorCode());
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
