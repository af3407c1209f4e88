package com.dranetor.jobs;

import com.dranetor.sdk.occa.report.application.ReportClientDocument;
import com.dranetor.sdk.occa.report.data.IDataDefinition;
import com.dranetor.standin.ras.ReportAppServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.jupiter.api.extension.AfterAllCallback;
import org.junit.jupiter.api.extension.BeforeAllCallback;
import org.junit.jupiter.api.extension.ExtensionContext;

/**
 * Set-up shared by the report-client tests (a static field with {@code @RegisterExtension}): for
 * each test class the report application server stand-in and an H2 in-memory database, set up by
 * the SQL given, and documents pointed at the stand-in.
 */
class ReportServerFixture implements BeforeAllCallback, AfterAllCallback
{
    private final String[] setUp;
    private ReportAppServer server;
    private Connection db;

    ReportServerFixture(String... setUp)
    {
        this.setUp = setUp;
    }

    public void beforeAll(ExtensionContext context) throws Exception
    {
        server = new ReportAppServer(0);
        server.start();
        db = DriverManager.getConnection("jdbc:h2:mem:" + context.getRequiredTestClass().getSimpleName());
        try (Statement s = db.createStatement())
        {
            for (String sql : setUp)
                s.execute(sql);
        }
    }

    public void afterAll(ExtensionContext context) throws Exception
    {
        db.close();
        server.close();
    }

    /** The stand-in's address, 127.0.0.1:PORT. */
    String address()
    {
        return "127.0.0.1:" + server.getPort();
    }

    ResultSet rows(String sql) throws Exception
    {
        return db.createStatement().executeQuery(sql);
    }

    /** A document pointed at the stand-in. */
    ReportClientDocument document() throws Exception
    {
        ReportClientDocument doc = new ReportClientDocument();
        doc.setReportAppServer(address());
        return doc;
    }

    ReportClientDocument open(String path) throws Exception
    {
        ReportClientDocument doc = document();
        doc.open(path, 0);
        return doc;
    }

    /** A new document (with its report header, page header, details and footer areas) over the rows of the query. */
    ReportClientDocument newDocument(String sql) throws Exception
    {
        ReportClientDocument doc = document();
        doc.newDocument();
        doc.getDatabaseController().addDataSource(rows(sql));
        return doc;
    }

    /** The data definition as the server holds it: saved there and opened again. */
    IDataDefinition onServer(ReportClientDocument doc, Path dir, String name) throws Exception
    {
        doc.saveAs(name, dir.toString(), 0);
        ReportClientDocument again = open(dir.resolve(name + ".rpt").toString());
        IDataDefinition definition = again.getDataDefController().getDataDefinition();
        again.close();
        return definition;
    }

    /** The document's state, written by Java serialization. */
    static byte[] written(ReportClientDocument doc) throws Exception
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes))
        {
            out.writeObject(doc);
        }
        return bytes.toByteArray();
    }

    /** A second client document on the same server document, from written state. */
    static ReportClientDocument read(byte[] state) throws Exception
    {
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(state)))
        {
            return (ReportClientDocument)in.readObject();
        }
    }
}
