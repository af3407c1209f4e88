package com.dranetor.jobs;

import static org.junit.jupiter.api.Assertions.*;

import OCA.OCAdbdll.*;
import OCA.OCAjavaserver.JavaServer;
import OCA.OCAjavaserver.JavaServerError;
import OCA.OCAjavaserver.JavaServerErrorInfoHolder;
import OCA.OCAjavaserver.JavaServerHelper;
import com.dranetor.data.javaserver.CRDB_JavaServerImpl;
import com.dranetor.enterprise.ocaframework.ServiceMgrFactory;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import org.h2.tools.SimpleResultSet;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.omg.CORBA.Any;
import org.omg.CORBA.BooleanHolder;
import org.omg.CORBA.IntHolder;

/** The JavaBeans driver through the Java server, called over CORBA as the engine calls it. */
class JavaBeansThroughJavaServerTest
{
    /** The user bean: one table, "orders", a scrollable H2 result of the orders from an id on. */
    public static class Orders
    {
        static boolean closed;
        private final Connection c;

        public Orders() throws SQLException
        {
            c = DriverManager.getConnection("jdbc:h2:mem:orders;DB_CLOSE_DELAY=-1");
            c.createStatement().execute("drop table if exists orders;"
                + "create table orders(id int, name varchar(20), amount decimal(10,2), on_day date, at_time time, stamp timestamp, paid boolean);"
                + "insert into orders values (1, 'Nut', 1.25, date '2024-01-05', time '08:30:00', timestamp '2024-01-05 08:30:00', true),"
                + "(2, 'Bolt', 12.50, date '2024-02-29', time '17:45:30', timestamp '2024-02-29 17:45:30', false),"
                + "(3, 'Gear', null, null, null, null, null)");
        }

        public ResultSet orders(int fromId) throws SQLException
        {
            PreparedStatement s = c.prepareStatement("select * from orders where id >= ? order by id",
                ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            s.setInt(1, fromId);
            return s.executeQuery();
        }

        public void close() throws SQLException
        {
            closed = true;
            c.close();
        }
    }

    /** A bean whose one table has a null text column before an NTEXT column, as some drivers report long text. */
    public static class Notes
    {
        public ResultSet notes()
        {
            SimpleResultSet rs = new SimpleResultSet();
            rs.addColumn("title", Types.VARCHAR, "VARCHAR", 20, 0);
            rs.addColumn("body", Types.OTHER, "NTEXT", 100, 0);
            rs.addRow(null, "some text");
            return rs;
        }

        public void close()
        {
        }
    }

    static JavaServer server;
    private static JavaServer s_started;

    /**
     * The Java server as the report engine reaches it: started by its main, which writes the reference file, and called
     * over CORBA. It runs in this JVM (no timeout), so that the test's bean and the CRM stand-in are at hand.
     */
    static synchronized JavaServer javaServer() throws Exception
    {
        if(s_started == null)
        {
            Path ref = Files.createTempDirectory("javaserver").resolve("server.ior");
            System.setProperty("refFile", ref.toString());
            System.setProperty("javaServerTimeout", "0");
            System.setProperty("numberOfThreads", "4");
            Thread main = new Thread(() -> CRDB_JavaServerImpl.main(new String[0]));
            main.setDaemon(true);
            main.start();
            for(int i = 0; i < 600 && !Files.exists(ref); i++)
                Thread.sleep(100);
            s_started = JavaServerHelper.narrow(ServiceMgrFactory.getServiceMgr().getORB().string_to_object(Files.readString(ref)));
        }
        return s_started;
    }

    @BeforeAll
    static void startServer() throws Exception
    {
        server = javaServer();
        assertEquals(JavaServerError.JavaServerErr_NoError,
            server.initSession("com.dranetor.data.javabeans.CRDB_JavaBeansImpl", "JavaBeans", new JavaServerErrorInfoHolder()));
    }

    static DbError logon(String beanClass, IntHolder session, DbErrorInfoHolder err)
    {
        DbLogonInfo info = new DbLogonInfo("JavaServerType=JavaBeans\u0006JavaBeanName=" + beanClass + "\u0006CallBackFunction=close");
        return server.DbLogonServer(info, new DbLogonInfoHolder(), "", "en", session, err);
    }

    static DbQueryDefinition2 fromId(int id)
    {
        Any value = ServiceMgrFactory.getServiceMgr().getORB().create_any();
        value.insert_long(id);
        return new DbQueryDefinition2(1, new DbParameterInfo[] {new DbParameterInfo()},
            new DbValue[] {new DbValue(0, DbValueKind.DbSingleValueKind, DbValueType.int32sValue, value)});
    }

    int query(int session, DbErrorInfoHolder err)
    {
        IntHolder rowset = new IntHolder();
        DbQueryDefinition2 def2 = fromId(2);
        assertEquals(DbError.DbErr_NoError, server.DbExecuteQuery(session, DbQueryType.QueryType_Table, new DbQueryDefinition1(), def2,
            new DbQueryOptions(0), "orders", new DbRelationshipValue(), rowset, new SeqDbValuesHolder(), err));
        return rowset.value;
    }

    @Test
    void logsOnListsTablesAndFieldsAndReadsRows()
    {
        IntHolder session = new IntHolder();
        DbErrorInfoHolder err = new DbErrorInfoHolder();
        assertEquals(DbError.DbErr_NoError, logon(Orders.class.getName(), session, err));

        SeqDbTableInfosHolder tables = new SeqDbTableInfosHolder();
        IntHolder n = new IntHolder();
        assertEquals(DbError.DbErr_NoError, server.DbFetchTableList(session.value, new DbFetchTableOptions(), "", false, tables, n, err));
        assertEquals("orders", tables.value[0].tableName);

        SeqDbFieldInfosHolder fields = new SeqDbFieldInfosHolder();
        DbQueryDefinition2 p = fromId(1);
        assertEquals(DbError.DbErr_NoError, server.DbFetchTableFields(session.value, tables.value[0], 1, p.parameters,
            p.parameterInputValues, n, fields, err));
        DbValueType[] types = {DbValueType.int32sValue, DbValueType.stringValue, DbValueType.numberValue, DbValueType.dateValue,
            DbValueType.timeValue, DbValueType.datetimeValue, DbValueType.booleanValue};
        for(int i = 0; i < types.length; i++)
            assertEquals(types[i], fields.value[i].fieldType, fields.value[i].name);

        int rowset = query(session.value, err);
        SeqRowDataHolder rows = new SeqRowDataHolder();
        BooleanHolder eof = new BooleanHolder();
        assertEquals(DbError.DbErr_NoError, server.DbReadNRecords(rowset, 10, rows, n, eof, err));
        assertEquals(2, n.value);
        assertTrue(eof.value);
        datum_value[] bolt = rows.value[0];
        assertEquals(2, bolt[0].s32());
        assertEquals("Bolt", bolt[1].text());
        assertEquals(12.5, bolt[2].number());
        assertEquals(2024, bolt[3].date().year);
        assertEquals(1, bolt[3].date().month);
        assertEquals(29, bolt[3].date().day);
        assertEquals((17 * 3600 + 45 * 60 + 30) * 1000, bolt[4].time().milliseconds);
        assertEquals((17 * 3600 + 45 * 60 + 30) * 1000, bolt[5].datetime().milliseconds);
        assertFalse(bolt[6].bool());
        assertEquals("Gear", rows.value[1][1].text());
        for(int i = 2; i < types.length; i++)
            assertEquals(DbValueType.unknownValue, rows.value[1][i].discriminator());
        assertEquals(DbError.DbErr_NoError, server.DbCloseRowset(rowset, err));

        rowset = query(session.value, err);
        DbReadLocation[] moves = {DbReadLocation.ReadLocation_First, DbReadLocation.ReadLocation_Next, DbReadLocation.ReadLocation_Previous};
        for(DbReadLocation move : moves)
            assertEquals(DbError.DbErr_NoError, server.DbReadRecord(rowset, move, new DbReadRecordOptions(), err), move.toString());
        assertEquals(DbError.DbErr_NoError, server.DbReadNRecords(rowset, 10, rows, n, eof, err));
        assertEquals(1, n.value);
        assertEquals(3, rows.value[0][0].s32());
        assertEquals(DbError.DbErr_NoError, server.DbCloseRowset(rowset, err));

        assertEquals(DbError.DbErr_NoError, server.DbLogoffServer(session.value, err));
        assertTrue(Orders.closed);
    }

    @Test
    void missingBeanClassAndUnknownSessionGiveTheirErrors()
    {
        DbErrorInfoHolder err = new DbErrorInfoHolder();
        assertEquals(DbError.DbErr_LogonFailed, logon("no.such.Bean", new IntHolder(), err));
        assertEquals(DbError.DbErr_LogonFailed, err.value.errCode);

        assertEquals(DbError.DbErr_InvalidArgument, server.DbFetchTableList(424242, new DbFetchTableOptions(), "", false,
            new SeqDbTableInfosHolder(), new IntHolder(), err));
        IntHolder rowset = new IntHolder();
        assertEquals(DbError.DbErr_InvalidArgument, server.DbExecuteQuery(424242, DbQueryType.QueryType_Table, new DbQueryDefinition1(),
            fromId(1), new DbQueryOptions(0), "orders", new DbRelationshipValue(), rowset, new SeqDbValuesHolder(), err));
        assertEquals(DbError.DbErr_FailedToOpenRowset, err.value.errCode);
        assertEquals(-1, rowset.value);
    }

    @Test
    void ntextValueAfterANullColumnIsRead()
    {
        IntHolder session = new IntHolder();
        DbErrorInfoHolder err = new DbErrorInfoHolder();
        assertEquals(DbError.DbErr_NoError, logon(Notes.class.getName(), session, err));
        IntHolder rowset = new IntHolder();
        assertEquals(DbError.DbErr_NoError, server.DbExecuteQuery(session.value, DbQueryType.QueryType_Table, new DbQueryDefinition1(),
            new DbQueryDefinition2(0, new DbParameterInfo[0], new DbValue[0]), new DbQueryOptions(0), "notes", new DbRelationshipValue(),
            rowset, new SeqDbValuesHolder(), err));
        SeqRowDataHolder rows = new SeqRowDataHolder();
        assertEquals(DbError.DbErr_NoError, server.DbReadNRecords(rowset.value, 10, rows, new IntHolder(), new BooleanHolder(), err));
        assertEquals(DbValueType.unknownValue, rows.value[0][0].discriminator());
        assertEquals("some text", rows.value[0][1].p_memo());
        assertEquals(DbError.DbErr_NoError, server.DbLogoffServer(session.value, err));
    }
}
