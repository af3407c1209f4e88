package com.dranetor.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import OCA.OCAdbdll.DbError;
import OCA.OCAdbdll.DbLogonInfo;
import OCA.OCAdbdll.DbMatchLogonInfoOptions;
import OCA.OCAjavaserver.JavaServer;
import OCA.OCAjavaserver.JavaServerError;
import OCA.OCAjavaserver.JavaServerErrorInfoHolder;
import org.junit.jupiter.api.Test;
import org.omg.CORBA.BooleanHolder;

/** The JavaBeans driver, through the Java server, tells whether two logons are the same. */
class JavaBeansLogonMatchTest
{
    @Test
    void logonsMatchWhenTheirPropertiesAreEqual() throws Exception
    {
        JavaServer server = JavaBeansThroughJavaServerTest.javaServer();
        assertEquals(JavaServerError.JavaServerErr_NoError,
            server.initSession("com.dranetor.data.javabeans.CRDB_JavaBeansImpl", "JavaBeans", new JavaServerErrorInfoHolder()));
        String logon = "JavaServerType=JavaBeans\u0006JavaBeanName=";
        BooleanHolder match = new BooleanHolder();
        assertEquals(DbError.DbErr_NoError, server.DbMatchLogonInfo(new DbLogonInfo(logon + "a.Orders"), new DbLogonInfo(logon + "a.Orders"),
            "", "", "", new DbMatchLogonInfoOptions[0], match));
        assertTrue(match.value);
        server.DbMatchLogonInfo(new DbLogonInfo(logon + "a.Orders"), new DbLogonInfo(logon + "b.Orders"), "", "", "",
            new DbMatchLogonInfoOptions[0], match);
        assertFalse(match.value);
    }
}
