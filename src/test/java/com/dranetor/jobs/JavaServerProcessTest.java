package com.dranetor.jobs;

import static org.junit.jupiter.api.Assertions.*;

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

/** Job 4: the Java server started as a process, as the report engine starts it, writes its reference file and answers over CORBA. */
class JavaServerProcessTest
{
    @Test
    void writesReferenceFileAndAnswersOverCorba() throws Exception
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
            String ior = Files.readString(ref);
            assertTrue(ior.startsWith("IOR:"));
            JavaServer server = JavaServerHelper.narrow(ServiceMgrFactory.getServiceMgr().getORB().string_to_object(ior));
            server.ping();
            JavaServerErrorInfoHolder err = new JavaServerErrorInfoHolder();
            assertEquals(JavaServerError.JavaServerErr_NoError,
                server.initSession("com.dranetor.data.javabeans.CRDB_JavaBeansImpl", "JavaBeans", err));
            assertEquals(JavaServerError.JavaServerErr_CannotInstantiateImpl, server.initSession("no.such.Driver", "None", err));
            assertEquals(JavaServerError.JavaServerErr_CannotInstantiateImpl, err.value.errCode);
        }
        finally
        {
            p.destroy();
            p.waitFor(10, TimeUnit.SECONDS);
        }
    }
}
