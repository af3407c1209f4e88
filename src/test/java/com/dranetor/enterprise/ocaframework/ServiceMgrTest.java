package com.dranetor.enterprise.ocaframework;

import static org.junit.jupiter.api.Assertions.*;

import com.dranetor.enterprise.ocaframework.idl.OCA.OCAa.OCAAdministratorHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAa.OCAAdministratorOperations;
import com.dranetor.standin.cms.CentralManagementServer;
import java.lang.reflect.Method;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;
import org.junit.jupiter.api.Test;

class ServiceMgrTest
{
    private static int freePort() throws Exception
    {
        try(ServerSocket s = new ServerSocket(0))
        {
            return s.getLocalPort();
        }
    }

    @Test
    void listsServicesAndFindsManagedServiceAgainAfterRestart() throws Exception
    {
        int port = freePort();
        String name = "127.0.0.1:" + port;
        CentralManagementServer cms = CentralManagementServer.start(port);
        try
        {
            IServiceMgr mgr = ServiceMgrFactory.getServiceMgr();
            assertNotNull(mgr.getORB());
            ServerSpec spec = new ServerSpec(name, "aps", name);
            assertTrue(Arrays.asList(mgr.getServiceNames(spec, "", false)).contains("OCAAdministrator"));

            AtomicInteger fetches = new AtomicInteger();
            IManagedService.IHelperFactory factory = () -> new AbstractStubHelper()
            {
                public org.omg.CORBA.Object getService(String svc, ServerSpec s, String uri, String token) throws OCAFrameworkException
                {
                    fetches.incrementAndGet();
                    return super.getService(svc, s, uri, token);
                }
                public Object narrow(org.omg.CORBA.Object object) { return OCAAdministratorHelper.narrow(object); }
                public void release(Object stub) { }
            };
            Method getServices = OCAAdministratorOperations.class.getMethod("getServices");
            IManagedService ms = mgr.getManagedService("id", "OCAAdministrator", spec, "uri", "token", factory);
            assertEquals(0, ((String[])ms.invoke(getServices, null, null)).length);
            assertSame(ms, mgr.getManagedService("id", "OCAAdministrator", spec, "uri", "token", factory));
            assertEquals(1, fetches.get());

            cms.shutdown();
            cms = CentralManagementServer.start(port);
            cms.registerAdmin("APSAdmin");
            assertArrayEquals(new String[] {"APSAdmin"}, (String[])ms.invoke(getServices, null, null));
            assertEquals(2, fetches.get());
        }
        finally
        {
            cms.shutdown();
        }
    }

    @Test
    void serverWhereNothingListensIsAConnectionError() throws Exception
    {
        String name = "127.0.0.1:" + freePort();
        IServiceMgr mgr = ServiceMgrFactory.getServiceMgr();
        assertTimeoutPreemptively(Duration.ofSeconds(30), () ->
            assertThrows(OCAFrameworkException.CommunicationError.class,
                () -> mgr.getServiceNames(new ServerSpec(name, "aps", name), "", false)));
    }
}
