package com.dranetor.jobs;

import static org.junit.jupiter.api.Assertions.*;

import OCA.OCAdbdll.DbError;
import OCA.OCAdbdll.DbErrorInfoHolder;
import OCA.OCAdbdll.DbLogonInfo;
import OCA.OCAdbdll.DbLogonInfoHolder;
import OCA.OCAdbdll.SeqDbValuesHolder;
import OCA.OCAjavaserver.JavaServer;
import OCA.OCAjavaserver.JavaServerError;
import OCA.OCAjavaserver.JavaServerErrorInfoHolder;
import OCA.OCAjavaserver.JavaServerHelper;
import com.dranetor.enterprise.ocaframework.ServiceMgrFactory;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.omg.CORBA.BooleanHolder;
import org.omg.CORBA.IntHolder;
import org.omg.CORBA.StringHolder;

/** The Java server started as a process, as the report engine starts it, and called over CORBA. */
class JavaServerProcessTest
{
    private static Process s_process;
    private static String s_ior;
    private static JavaServer s_server;

    @BeforeAll
    static void start() throws Exception
    {
        Path ref = Files.createTempDirectory("javaserver").resolve("server.ior");
        s_process = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
            "-cp", System.getProperty("java.class.path"), "-DrefFile=" + ref, "-DjavaServerTimeout=60", "-DnumberOfThreads=4",
            "-DOAIAddr=127.0.0.1",
            "com.dranetor.data.javaserver.CRDB_JavaServerImpl").inheritIO().start();
        for(int i = 0; i < 600 && !Files.exists(ref); i++)
            Thread.sleep(100);
        s_ior = Files.readString(ref);
        s_server = JavaServerHelper.narrow(ServiceMgrFactory.getServiceMgr().getORB().string_to_object(s_ior));
    }

    @AfterAll
    static void stop() throws Exception
    {
        s_process.destroy();
        s_process.waitFor(10, TimeUnit.SECONDS);
    }

    /** The server writes its reference file and answers over CORBA. */
    @Test
    void writesReferenceFileAndAnswersOverCorba() throws Exception
    {
        assertTrue(s_ior.startsWith("IOR:"));
        s_server.ping();
        JavaServerErrorInfoHolder err = new JavaServerErrorInfoHolder();
        assertEquals(JavaServerError.JavaServerErr_NoError,
            s_server.initSession("com.dranetor.data.javabeans.CRDB_JavaBeansImpl", "JavaBeans", err));
        assertEquals(JavaServerError.JavaServerErr_CannotInstantiateImpl, s_server.initSession("no.such.Driver", "None", err));
        assertEquals(JavaServerError.JavaServerErr_CannotInstantiateImpl, err.value.errCode);
    }

    /** A logon that names a driver type the Java server has not loaded. */
    @Test
    void logonWithADriverTypeNotLoadedFails() throws Exception
    {
        assertEquals(JavaServerError.JavaServerErr_NoError,
            s_server.initSession("com.dranetor.data.javabeans.CRDB_JavaBeansImpl", "JavaBeans", new JavaServerErrorInfoHolder()));
        DbErrorInfoHolder err = new DbErrorInfoHolder();
        DbLogonInfo info = new DbLogonInfo("JavaServerType=XMLServer\u0006Password=secret");
        assertEquals(DbError.DbErr_LogonFailed, s_server.DbLogonServer(info, new DbLogonInfoHolder(), "", "en", new IntHolder(), err));
        assertEquals(DbError.DbErr_LogonFailed, err.value.errCode);
    }

    /** Handles the server does not know: the reply still carries its out values. */
    @Test
    void unknownRowsetAndSessionHandlesGiveInvalidArgument()
    {
        DbErrorInfoHolder err = new DbErrorInfoHolder();
        assertEquals(DbError.DbErr_InvalidArgument,
            s_server.DbReadNRecordValues(424242, 10, new SeqDbValuesHolder(), new IntHolder(), new BooleanHolder(), err));
        assertEquals(DbError.DbErr_InvalidArgument, err.value.errCode);
        StringHolder name = new StringHolder();
        assertEquals(DbError.DbErr_InvalidArgument, s_server.DbBuildFullyQualifiedTableName(424242, "orders", "", "", name, err));
        assertEquals("", name.value);
    }
}
