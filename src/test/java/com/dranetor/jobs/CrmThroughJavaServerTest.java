package com.dranetor.jobs;

import static org.junit.jupiter.api.Assertions.*;

import OCA.OCAdbdll.*;
import OCA.OCAjavaserver.JavaServer;
import OCA.OCAjavaserver.JavaServerError;
import OCA.OCAjavaserver.JavaServerErrorInfoHolder;
import com.dranetor.standin.crm.CrmService;
import com.sforce.soap.partner.ChildRelationship;
import com.sforce.soap.partner.Field;
import com.sforce.soap.partner.FieldType;
import com.sforce.soap.partner.SoapType;
import org.junit.jupiter.api.Test;
import org.omg.CORBA.BooleanHolder;
import org.omg.CORBA.IntHolder;

/** The CRM driver through the Java server against the stand-in CRM service. */
class CrmThroughJavaServerTest
{
    static final String URL = "http://127.0.0.1:1/crm";

    static Field field(String name, String type, String soapType)
    {
        return new Field(name, name, new FieldType(type), new SoapType(soapType), 40, 0);
    }

    static DbError logon(JavaServer server, String password, IntHolder session, DbErrorInfoHolder err)
    {
        DbLogonInfo info = new DbLogonInfo("JavaServerType=CRM\u0006UserID=ann\u0006Password=" + password + "\u0006Server=" + URL
            + "\u0006SocketTimeout=5000");
        return server.DbLogonServer(info, new DbLogonInfoHolder(), "", "en", session, err);
    }

    static int query(JavaServer server, int session, DbQueryType type, DbFieldInfo[] fields, String text, DbErrorInfoHolder err)
    {
        IntHolder rowset = new IntHolder();
        DbQueryDefinition1 def1 = new DbQueryDefinition1(new DbTableInfo[0], fields.length, fields);
        assertEquals(DbError.DbErr_NoError, server.DbExecuteQuery(session, type, def1, new DbQueryDefinition2(0, null, null),
            new DbQueryOptions(2), text, new DbRelationshipValue(), rowset, new SeqDbValuesHolder(), err));
        return rowset.value;
    }

    @Test
    void listsQueriesAndPagesThroughTheCrmService() throws Exception
    {
        CrmService crm = new CrmService(URL);
        crm.addUser("ann", "secret");
        crm.addObject("Account", new Field[] {field("Id", "id", "tns:ID"), field("Name", "string", "xsd:string"),
            field("Revenue", "currency", "xsd:double"), field("Founded", "date", "xsd:date")},
            new ChildRelationship[] {new ChildRelationship("Contact", "AccountId")});
        crm.addObject("Contact", new Field[] {field("Id", "id", "tns:ID"), field("AccountId", "reference", "tns:ID")}, null);
        String acme = crm.addRecord("Account", "Name", "Acme", "Revenue", "1500.5", "Founded", "1999-12-31");
        crm.addRecord("Account", "Name", "Bolt Inc", "Revenue", null, "Founded", null);
        crm.addRecord("Account", "Name", "Cogs", "Revenue", "7", "Founded", "2020-02-01");

        JavaServer server = JavaBeansThroughJavaServerTest.javaServer();
        assertEquals(JavaServerError.JavaServerErr_NoError,
            server.initSession("com.dranetor.data.salesforce.CRDB_SalesForceImpl", "CRM", new JavaServerErrorInfoHolder()));

        DbErrorInfoHolder err = new DbErrorInfoHolder();
        assertEquals(DbError.DbErr_LogonFailed, logon(server, "wrong", new IntHolder(), err));
        IntHolder session = new IntHolder();
        assertEquals(DbError.DbErr_NoError, logon(server, "secret", session, err));

        SeqDbTableInfosHolder tables = new SeqDbTableInfosHolder();
        IntHolder n = new IntHolder();
        assertEquals(DbError.DbErr_NoError, server.DbFetchTableList(session.value, new DbFetchTableOptions(), "", false, tables, n, err));
        assertEquals(2, n.value);
        assertEquals("Account", tables.value[0].tableName);

        SeqDbFieldInfosHolder fields = new SeqDbFieldInfosHolder();
        assertEquals(DbError.DbErr_NoError, server.DbFetchTableFields(session.value, tables.value[0], 0, new DbParameterInfo[0],
            new DbValue[0], n, fields, err));
        assertEquals(4, n.value);
        assertEquals(DbValueType.currencyValue, fields.value[2].fieldType);
        DbTableInfo nothing = new DbTableInfo();
        nothing.tableName = "Nothing";
        nothing.tableType = DbTableType.TableType_BaseTable;
        assertEquals(DbError.DbErr_TableNotFound, server.DbFetchTableFields(session.value, nothing, 0, new DbParameterInfo[0],
            new DbValue[0], n, new SeqDbFieldInfosHolder(), err));

        // Id in the first column; batches of 2, so the third record comes through queryMore
        int rowset = query(server, session.value, DbQueryType.QueryType_Table, fields.value, "select Id, Name, Revenue, Founded from Account", err);
        SeqRowDataHolder rows = new SeqRowDataHolder();
        BooleanHolder eof = new BooleanHolder();
        assertEquals(DbError.DbErr_NoError, server.DbReadNRecords(rowset, 2, rows, n, eof, err));
        assertEquals(2, n.value);
        assertFalse(eof.value);
        assertEquals(acme, rows.value[0][0].text());
        assertEquals("Acme", rows.value[0][1].text());
        assertEquals(1500.5, rows.value[0][2].currency());
        assertEquals(11, rows.value[0][3].date().month);
        assertEquals(DbValueType.unknownValue, rows.value[1][2].discriminator());
        assertEquals(DbError.DbErr_NoError, server.DbReadNRecords(rowset, 2, rows, n, eof, err));
        assertEquals(1, n.value);
        assertTrue(eof.value);
        assertEquals("Cogs", rows.value[0][1].text());
        assertEquals(DbError.DbErr_NoError, server.DbCloseRowset(rowset, err));

        rowset = query(server, session.value, DbQueryType.QueryType_CustomCommand, new DbFieldInfo[0], "SELECT Name, Revenue FROM Account", err);
        assertEquals(DbError.DbErr_NoError, server.DbFetchRowsetFields(rowset, n, fields, err));
        assertEquals("Account.Revenue", fields.value[1].name);
        assertEquals(DbError.DbErr_NoError, server.DbReadNRecords(rowset, 10, rows, n, eof, err));
        assertEquals(3, n.value);
        assertEquals("Cogs", rows.value[2][0].text());
        assertEquals(7.0, rows.value[2][1].currency());

        rowset = query(server, session.value, DbQueryType.QueryType_CustomCommand, new DbFieldInfo[0], "select count() from Account", err);
        assertEquals(DbError.DbErr_NoError, server.DbReadNRecords(rowset, 10, rows, n, eof, err));
        assertEquals(3, rows.value[0][0].s32());

        assertEquals(DbError.DbErr_NoError, server.DbLogoffServer(session.value, err));
    }
}
