package com.dranetor.jobs;

import static org.junit.jupiter.api.Assertions.*;

import com.dranetor.enterprise.ocaframework.AbstractStubHelper;
import com.dranetor.enterprise.ocaframework.IManagedService;
import com.dranetor.enterprise.ocaframework.IServiceMgr;
import com.dranetor.enterprise.ocaframework.OCAFrameworkException;
import com.dranetor.enterprise.ocaframework.ServerSpec;
import com.dranetor.enterprise.ocaframework.ServiceMgrFactory;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAa.OCAAdministrator;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAa.OCAAdministratorHelper;
import com.dranetor.standin.cms.CentralManagementServer;
import java.time.Duration;
import java.util.Arrays;
import org.junit.jupiter.api.Test;
import org.omg.CORBA.SystemException;

class ServiceMgrTest
{
    @Test
    void listsServicesAndFindsTheServiceAgainAfterRestart() throws Exception
    {
        int port = CmsFixture.freePort();
        String name = "127.0.0.1:" + port;
        // cms is reassigned on restart, so the finally block shuts down whichever server is
        // running at that point.
        CentralManagementServer cms = CentralManagementServer.start(port);
        try
        {
            IServiceMgr mgr = ServiceMgrFactory.getServiceMgr();
            assertNotNull(mgr.getORB());
            ServerSpec spec = new ServerSpec(name, "aps", name);
            assertTrue(Arrays.asList(mgr.getServiceNames(spec, "", false)).contains("OCAAdministrator"));

            // The helper narrows raw CORBA objects to the administrator interface, and its release
            // does nothing.
            IManagedService.IHelperFactory factory = () -> new AbstractStubHelper()
            {
                public Object narrow(org.omg.CORBA.Object object) { return OCAAdministratorHelper.narrow(object); }
                public void release(Object stub) { }
            };
            IManagedService ms = mgr.getManagedService("id", "OCAAdministrator", spec, "uri", "token", factory);
            // The same arguments must return the identical managed service object.
            assertSame(ms, mgr.getManagedService("id", "OCAAdministrator", spec, "uri", "token", factory));
            IManagedService.IStubHelper helper = ms.getHelper();
            OCAAdministrator admin = (OCAAdministrator)helper.narrow(helper.getService("OCAAdministrator", ms.getSvr(), ms.getURI(), ms.getToken()));
            assertEquals(0, admin.getServices().length);

            cms.shutdown();
            cms = CentralManagementServer.start(port);
            cms.registerAdmin("APSAdmin");
            // The stub fetched before the restart now throws a CORBA SystemException, which the
            // helper must judge recoverable. getService is then called again to get a working
            // stub.
            assertTrue(helper.isRecoverable(assertThrows(SystemException.class, admin::getServices)));
            admin = (OCAAdministrator)helper.narrow(helper.getService("OCAAdministrator", ms.getSvr(), ms.getURI(), ms.getToken()));
            assertArrayEquals(new String[] {"APSAdmin"}, admin.getServices());
        }
        finally
        {
            cms.shutdown();
        }
    }

    @Test
    void serverWhereNothingListensIsAConnectionError() throws Exception
    {
        String name = "127.0.0.1:" + CmsFixture.freePort();
        IServiceMgr mgr = ServiceMgrFactory.getServiceMgr();
        // assertTimeoutPreemptively runs the call on another thread and aborts it after 30
        // seconds, so a connect that hangs fails the test instead of blocking the run.
        assertTimeoutPreemptively(Duration.ofSeconds(30), () ->
            assertThrows(OCAFrameworkException.CommunicationError.class,
                () -> mgr.getServiceNames(new ServerSpec(name, "aps", name), "", false)));
    }
}
