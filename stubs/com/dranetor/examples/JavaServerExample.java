package com.dranetor.examples;

import OCA.OCAdbdll.*;
import OCA.OCAjavaserver.JavaServer;
import OCA.OCAjavaserver.JavaServerErrorInfoHolder;
import OCA.OCAjavaserver.JavaServerHelper;
import com.dranetor.enterprise.ocaframework.ServiceMgrFactory;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import org.omg.CORBA.BooleanHolder;
import org.omg.CORBA.IntHolder;
import org.omg.CORBA.StringHolder;

/**
 * EXAMPLE of the report engine's part (the engine is a host, not part of this project): starts the
 * Java data server as a child process on this classpath, reads its reference file, and over CORBA
 * loads the JavaBeans driver, logs on with the bean class Products (an in-memory H2 table), lists
 * the tables and fields, runs a query, reads the rows and prints them.
 * Start (H2 is a test dependency, so the classpath is the test one):
 *   mvn -q test-compile dependency:build-classpath -Dmdep.outputFile=target/cp.txt
 *   java -cp target/classes:$(cat target/cp.txt) com.dranetor.examples.JavaServerExample
 */
public class JavaServerExample
{
    /** The user bean: its table "products" is its method of that name. */
    public static class Products
    {
        private final Connection c;

        public Products() throws SQLException
        {
            c = DriverManager.getConnection("jdbc:h2:mem:products");
            c.createStatement().execute("create table products(id int, name varchar(30), price decimal(8,2));"
                + "insert into products values (1, 'Hammer', 9.90), (2, 'Saw', 24.50), (3, 'Drill', 89.00)");
        }

        public ResultSet products() throws SQLException
        {
            return c.createStatement().executeQuery("select * from products order by id");
        }
    }

    public static void main(String[] args) throws Exception
    {
        Path ref = Files.createTempDirectory("javaserver").resolve("javaserver.ior");
        Process child = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
            "-cp", System.getProperty("java.class.path"), "-DrefFile=" + ref, "-DjavaServerTimeout=60",
            "-DnumberOfThreads=4", "-DOAIAddr=127.0.0.1", "com.dranetor.data.javaserver.CRDB_JavaServerImpl").inheritIO().start();
        try
        {
            while(!Files.exists(ref))
                Thread.sleep(100);
            JavaServer server = JavaServerHelper.narrow(ServiceMgrFactory.getServiceMgr().getORB().string_to_object(Files.readString(ref)));
            System.out.println("initSession: " + server.initSession("com.dranetor.data.javabeans.CRDB_JavaBeansImpl", "JavaBeans",
                new JavaServerErrorInfoHolder()));

            DbErrorInfoHolder err = new DbErrorInfoHolder();
            IntHolder session = new IntHolder();
            DbLogonInfo logon = new DbLogonInfo("JavaServerType=JavaBeans\u0006JavaBeanName=" + Products.class.getName());
            System.out.println("logon: " + server.DbLogonServer(logon, new DbLogonInfoHolder(), "", "en", session, err));

            SeqDbTableInfosHolder tables = new SeqDbTableInfosHolder();
            IntHolder n = new IntHolder();
            server.DbFetchTableList(session.value, new DbFetchTableOptions(0), "", false, tables, n, err);
            for(DbTableInfo table : tables.value)
            {
                SeqDbFieldInfosHolder fields = new SeqDbFieldInfosHolder();
                server.DbFetchTableFields(session.value, table, 0, new DbParameterInfo[0], new DbValue[0], n, fields, err);
                System.out.print("table " + table.tableName + ":");
                for(DbFieldInfo field : fields.value)
                    System.out.print(" " + field.name + " (" + field.fieldType + ")");
                System.out.println();
            }

            IntHolder rowset = new IntHolder();
            DbQueryDefinition1 def1 = new DbQueryDefinition1(new DbTableInfo[0], 0, new DbFieldInfo[0]);
            DbQueryDefinition2 def2 = new DbQueryDefinition2(0, new DbParameterInfo[0], new DbValue[0]);
            System.out.println("query: " + server.DbExecuteQuery(session.value, DbQueryType.QueryType_Table, def1, def2,
                new DbQueryOptions(0), "products", new DbRelationshipValue(0), rowset, new SeqDbValuesHolder(), err));
            SeqRowDataHolder rows = new SeqRowDataHolder();
            server.DbReadNRecords(rowset.value, 10, rows, n, new BooleanHolder(), err);
            for(int i = 0; i < n.value; i++)
                System.out.println(rows.value[i][0].s32() + " | " + rows.value[i][1].text() + " | " + rows.value[i][2].number());
            server.DbCloseRowset(rowset.value, err);
            System.out.println("logoff: " + server.DbLogoffServer(session.value, err));
        }
        finally
        {
            child.destroy();
        }
        System.exit(0);
    }
}
