package com.dranetor.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dranetor.sdk.occa.report.application.CustomFunctionController;
import com.dranetor.sdk.occa.report.application.DataDefController;
import com.dranetor.sdk.occa.report.application.ReportClientDocument;
import com.dranetor.sdk.occa.report.data.CustomFunction;
import com.dranetor.sdk.occa.report.data.CustomFunctions;
import com.dranetor.sdk.occa.report.data.FormulaSyntax;
import com.dranetor.sdk.occa.report.data.Group;
import com.dranetor.sdk.occa.report.definition.AreaSectionKind;
import com.dranetor.sdk.occa.report.definition.IFieldObject;
import com.dranetor.sdk.occa.report.definition.IReportDefinition;
import com.dranetor.sdk.occa.report.document.SummaryInfo;
import com.dranetor.sdk.occa.report.lib.PropertyBag;
import com.dranetor.standin.ras.ReportAppServer;
import com.dranetor.xml.serialization.XMLObjectSerializer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Issue 16 against the report application server stand-in: new documents, save as, document
 * state and the stand-in's report file.
 */
class DocumentJobsTest
{
    private static ReportAppServer server;
    private static Connection db;

    @TempDir
    Path dir;

    @BeforeAll
    static void start() throws Exception
    {
        server = new ReportAppServer(0);
        server.start();
        db = DriverManager.getConnection("jdbc:h2:mem:documentjobs;DB_CLOSE_DELAY=-1");
        try (Statement s = db.createStatement())
        {
            s.execute("CREATE TABLE ORDERS (REGION VARCHAR(20), AMOUNT INT)");
            s.execute("INSERT INTO ORDERS VALUES ('East', 7), ('West', 3), ('East', 4)");
        }
    }

    @AfterAll
    static void stop() throws Exception
    {
        server.close();
        db.close();
    }

    private static ResultSet orders() throws Exception
    {
        return db.createStatement().executeQuery("SELECT REGION, AMOUNT FROM ORDERS");
    }

    private static ReportClientDocument document() throws Exception
    {
        ReportClientDocument doc = new ReportClientDocument();
        doc.setReportAppServer("127.0.0.1:" + server.getPort());
        return doc;
    }

    private static ReportClientDocument open(String path) throws Exception
    {
        ReportClientDocument doc = document();
        doc.open(path, 0);
        return doc;
    }

    private static String title(ReportClientDocument doc) throws Exception
    {
        return doc.getReportDocument().getSummaryInfo().getTitle();
    }

    private static void retitle(ReportClientDocument doc, String title) throws Exception
    {
        SummaryInfo info = new SummaryInfo();
        info.setTitle(title);
        doc.modifySummaryInfo(info);
    }

    private static byte[] written(ReportClientDocument doc) throws Exception
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes))
        {
            out.writeObject(doc);
        }
        return bytes.toByteArray();
    }

    private static ReportClientDocument read(byte[] state) throws Exception
    {
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(state)))
        {
            return (ReportClientDocument)in.readObject();
        }
    }

    @Test
    void newDocumentTakesAGroupAndAFieldWithItsHeading() throws Exception
    {
        ReportClientDocument doc = document();
        doc.newDocument();
        doc.getDatabaseController().addDataSource(orders());
        DataDefController data = doc.getDataDefController();
        Group byRegion = new Group();
        byRegion.setConditionField(data.findFieldByFormulaForm("{Reports.REGION}"));
        data.getGroupController().add(-1, byRegion);
        doc.getReportDefController().getReportObjectController().add("{Reports.AMOUNT}", "Amount");
        doc.saveAs("layout", dir.toString(), 0);
        doc.close();

        ReportClientDocument again = open(dir.resolve("layout.rpt").toString());
        IReportDefinition saved = again.getReportDocument().getReportDefinition();
        assertEquals(1, again.getDataDefController().getDataDefinition().getGroups().size());
        assertEquals(AreaSectionKind.groupHeader, saved.getAreas().getArea(2).getKind());
        assertEquals(AreaSectionKind.groupFooter, saved.getAreas().getArea(4).getKind());
        IFieldObject amount = (IFieldObject)saved.getDetailArea().getSections().getSection(0).getReportObjects().getReportObject(0);
        assertEquals("{Reports.AMOUNT}", amount.getDataSourceName());
        assertEquals(1, saved.getPageHeaderArea().getSections().getSection(0).getReportObjects().size());
        again.close();
    }

    @Test
    void reportFileKeepsSubreportsAndCustomFunctions() throws Exception
    {
        ReportClientDocument sub = document();
        sub.newDocument();
        sub.getDatabaseController().addDataSource(orders());
        sub.saveAs("regions", dir.toString(), 0);
        sub.close();
        ReportClientDocument main = document();
        main.newDocument();
        main.getSubreportController().importSubreport("Regions", dir.resolve("regions.rpt").toString(),
            main.getReportDefController().findSectionByName("ReportHeaderSection1"));
        main.saveAs("main", dir.toString(), 0);
        main.close();

        // The report file is a property bag as the project's serializer writes it; a custom function goes into it.
        String path = dir.resolve("main.rpt").toString();
        PropertyBag file;
        try (InputStream in = new FileInputStream(path))
        {
            file = (PropertyBag)new XMLObjectSerializer().load(in);
        }
        CustomFunction twice = new CustomFunction();
        twice.setName("Twice");
        twice.setText("Function (x) x * 2");
        twice.setSyntax(FormulaSyntax.crystal);
        ((CustomFunctions)file.get("CustomFunctions")).add(twice);
        try (OutputStream out = new FileOutputStream(path))
        {
            new XMLObjectSerializer().save(file, out);
        }

        ReportClientDocument doc = open(path);
        CustomFunctionController functions = doc.getCustomFunctionController();
        assertEquals("Function (x) x * 2", ((CustomFunction)functions.getCustomFunctions().get(0)).getText());
        CustomFunction changed = (CustomFunction)twice.clone(true);
        changed.setText("Function (x) x + x");
        functions.modify("Twice", changed);
        doc.save();
        doc.close();

        ReportClientDocument again = open(path);
        assertEquals("Function (x) x + x", ((CustomFunction)again.getCustomFunctionController().getCustomFunctions().get(0)).getText());
        assertEquals("AMOUNT", again.getSubreportController().getSubreportDatabase("Regions").getTables().getTable(0).getDataFields().getField(1).getName());
        again.close();
    }

    @Test
    void saveAfterSaveAsWritesTheFileSavedTo() throws Exception
    {
        String folder = "rassdk://" + dir;
        ReportClientDocument doc = document();
        doc.newDocument();
        doc.saveAs("first", folder, 0);
        retitle(doc, "First");
        doc.save();
        doc.saveAs("second", folder, 0);
        retitle(doc, "Second");
        doc.save();
        assertEquals(folder + "/second.rpt", doc.path());
        doc.close();

        for (String name : new String[] {"First", "Second"})
        {
            ReportClientDocument again = open(folder + "/" + name.toLowerCase() + ".rpt");
            assertEquals(name, title(again));
            again.close();
        }
    }

    @Test
    void stateOfANewDocumentIsWrittenAndRestored() throws Exception
    {
        ReportClientDocument doc = document();
        doc.newDocument();
        retitle(doc, "Unsaved");

        ReportClientDocument copy = read(written(doc));
        assertTrue(copy.isOpen());
        assertEquals("Unsaved", title(copy));
        copy.close(); // and so the server document that both clients share
    }

    @Test
    void documentSavedAsXmlLoadsOpen() throws Exception
    {
        ReportClientDocument doc = document();
        doc.newDocument();
        retitle(doc, "As XML");
        ByteArrayOutputStream xml = new ByteArrayOutputStream();
        new XMLObjectSerializer().save(doc, xml);

        ReportClientDocument copy = (ReportClientDocument)new XMLObjectSerializer().load(new ByteArrayInputStream(xml.toByteArray()));
        assertTrue(copy.isOpen());
        assertEquals("As XML", title(copy));
        copy.close(); // and so the server document that both clients share
    }

    @Test
    void stateOfADocumentTheServerClosedIsNotRestored() throws Exception
    {
        ReportClientDocument doc = document();
        doc.newDocument();
        byte[] state = written(doc);
        doc.close();

        assertThrows(IOException.class, () -> read(state));
    }
}
