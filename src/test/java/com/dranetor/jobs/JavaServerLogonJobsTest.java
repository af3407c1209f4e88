package com.dranetor.jobs;

import static org.junit.jupiter.api.Assertions.*;

import OCA.OCAdbdll.DbError;
import OCA.OCAdbdll.DbErrorInfoHolder;
import OCA.OCAdbdll.DbLogonInfo;
import OCA.OCAdbdll.DbLogonInfoHolder;
import OCA.OCAjavaserver.JavaServer;
import OCA.OCAjavaserver.JavaServerError;
import OCA.OCAjavaserver.JavaServerErrorInfoHolder;
import OCA.OCAjavaserver.JavaServerHelper;
import com.dranetor.enterprise.ocaframework.ServiceMgrFactory;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;
import org.junit.jupiter.api.Test;
import org.omg.CORBA.IntHolder;

/** Issue 18, point 6: a logon over CORBA that names a driver type the Java server has not loaded. */
class JavaServerLogonJobsTest
{
    @Test
    void logonWithADriverTypeNotLoadedFails() throws Exception
    {
        Path ref = Files.createTempDirectory("javaserver").resolve("server.ior");
        Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
            "-cp", System.getProperty("java.class.path"), "-DrefFile=" + ref, "-DjavaServerTimeout=60", "-DnumberOfThreads=4",
            "-DOAIAddr=127.0.0.1",
            "com.dranetor.data.javaserver.CRDB_JavaServerImpl").inheritIO().start();
        try
        {
            for(int i = 0; i < 600 && !Files.exists(ref); i++)
                Thread.sleep(100);
            JavaServer server = JavaServerHelper.narrow(ServiceMgrFactory.getServiceMgr().getORB().string_to_object(Files.readString(ref)));
            assertEquals(JavaServerError.JavaServerErr_NoError,
                server.initSession("com.dranetor.data.javabeans.CRDB_JavaBeansImpl", "JavaBeans", new JavaServerErrorInfoHolder()));
            DbErrorInfoHolder err = new DbErrorInfoHolder();
            DbLogonInfo info = new DbLogonInfo("JavaServerType=XMLServer\u0006Password=secret");
            assertEquals(DbError.DbErr_LogonFailed, server.DbLogonServer(info, new DbLogonInfoHolder(), "", "en", new IntHolder(), err));
            assertEquals(DbError.DbErr_LogonFailed, err.value.errCode);
        }
        finally
        {
            p.destroy();
            p.waitFor(10, TimeUnit.SECONDS);
        }
    }
}
