/*
 * Drives report client documents through a report-server fixture seeded with an ORDERS table, and
 * checks what survives a save and a reopen. The checks cover groups and fields, an imported
 * subreport, custom functions and the document's own state written out and read back. Each test
 * gets documents from ras.document() or ras.open(path), saves into a per-test temporary folder and
 * closes them, because the later opens read the saved files. The helpers orders, title and retitle
 * supply the data-source rows and read or change the summary title.
 */
package com.dranetor.jobs;

import static com.dranetor.jobs.ReportServerFixture.read;
import static com.dranetor.jobs.ReportServerFixture.written;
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
import com.dranetor.xml.serialization.XMLObjectSerializer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Path;
import java.sql.ResultSet;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;
import org.junit.jupiter.api.io.TempDir;

/**
 * The report client document against the report application server stand-in: new documents, save as, document
 * state and the stand-in's report file.
 */
class DocumentJobsTest
{
    /**
     * The two SQL statements seed the table every test's data source reads: three rows over two
     * regions.
     */
    @RegisterExtension
    static final ReportServerFixture ras = new ReportServerFixture("CREATE TABLE ORDERS (REGION VARCHAR(20), AMOUNT INT)",
        "INSERT INTO ORDERS VALUES ('East', 7), ('West', 3), ('East', 4)");

    /**
     * A fresh folder per test, so .rpt files saved by one test never meet another's.
     */
    @TempDir
    Path dir;

    /**
     * Result set passed to addDataSource; its columns show up as the fields {Reports.REGION} and
     * {Reports.AMOUNT} used below.
     */
    private static ResultSet orders() throws Exception
    {
        return ras.rows("SELECT REGION, AMOUNT FROM ORDERS");
    }

    private static String title(ReportClientDocument doc) throws Exception
    {
        return doc.getReportDocument().getSummaryInfo().getTitle();
    }

    /**
     * Sends a SummaryInfo holding only the title through modifySummaryInfo; the tests read it back
     * with title().
     */
    private static void retitle(ReportClientDocument doc, String title) throws Exception
    {
        SummaryInfo info = new SummaryInfo();
        info.setTitle(title);
        doc.modifySummaryInfo(info);
    }

    @Test
    void newDocumentTakesAGroupAndAFieldWithItsHeading() throws Exception
    {
        ReportClientDocument doc = ras.document();
        doc.newDocument();
        doc.getDatabaseController().addDataSource(orders());
        DataDefController data = doc.getDataDefController();
        Group byRegion = new Group();
        byRegion.setConditionField(data.findFieldByFormulaForm("{Reports.REGION}"));
        data.getGroupController().add(-1, byRegion);
        // Adds the AMOUNT field with the heading Amount. The asserts below then find the field in
        // the first detail section and one object in the page header.
        doc.getReportDefController().getReportObjectController().add("{Reports.AMOUNT}", "Amount");
        // Saved under the name layout, the file is then opened as layout.rpt, so saveAs adds the
        // extension.
        doc.saveAs("layout", dir.toString(), 0);
        doc.close();

        ReportClientDocument again = ras.open(dir.resolve("layout.rpt").toString());
        IReportDefinition saved = again.getReportDocument().getReportDefinition();
        assertEquals(1, again.getDataDefController().getDataDefinition().getGroups().size());
        // With one group, the area list has a group header at index 2 and a group footer at index
        // 4.
        assertEquals(AreaSectionKind.groupHeader, saved.getAreas().getArea(2).getKind());
        assertEquals(AreaSectionKind.groupFooter, saved.getAreas().getArea(4).getKind());
        IFieldObject amount = (IFieldObject)saved.getDetailArea().getSections().getSection(0).getReportObjects().getReportObject(0);
        assertEquals("{Reports.AMOUNT}", amount.getDataSourceName());
        // The heading added along with the field is the only object in the first page-header
        // section.
        assertEquals(1, saved.getPageHeaderArea().getSections().getSection(0).getReportObjects().size());
        again.close();
    }

    @Test
    void reportFileKeepsSubreportsAndCustomFunctions() throws Exception
    {
        // The subreport is built and saved first, because importSubreport reads it from its file.
        ReportClientDocument sub = ras.document();
        sub.newDocument();
        sub.getDatabaseController().addDataSource(orders());
        sub.saveAs("regions", dir.toString(), 0);
        sub.close();
        ReportClientDocument main = ras.document();
        main.newDocument();
        // Imports regions.rpt under the name Regions into the section named ReportHeaderSection1.
        main.getSubreportController().importSubreport("Regions", dir.resolve("regions.rpt").toString(),
            main.getReportDefController().findSectionByName("ReportHeaderSection1"));
        main.saveAs("main", dir.toString(), 0);
        main.close();

        // The report file is a property bag as the project's serializer writes it; a custom function goes into it (no public call adds one).
        String path = dir.resolve("main.rpt").toString();
        // The saved file is loaded with the serializer as a bag, a function is appended to its
        // CustomFunctions entry, and the bag is written back over the same path before the
        // document is reopened.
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

        ReportClientDocument doc = ras.open(path);
        CustomFunctionController functions = doc.getCustomFunctionController();
        assertEquals("Function (x) x * 2", ((CustomFunction)functions.getCustomFunctions().get(0)).getText());
        // modify takes the function's name and a deep copy carrying the new text; the reopen after
        // save shows the change reached the file.
        CustomFunction changed = (CustomFunction)twice.clone(true);
        changed.setText("Function (x) x + x");
        functions.modify("Twice", changed);
        doc.save();
        doc.close();

        ReportClientDocument again = ras.open(path);
        assertEquals("Function (x) x + x", ((CustomFunction)again.getCustomFunctionController().getCustomFunctions().get(0)).getText());
        // The subreport's database still has the ORDERS columns, with AMOUNT as the second field.
        assertEquals("AMOUNT", again.getSubreportController().getSubreportDatabase("Regions").getTables().getTable(0).getDataFields().getField(1).getName());
        again.close();
    }

    @Test
    void saveAfterSaveAsWritesTheFileSavedTo() throws Exception
    {
        String folder = "rassdk://" + dir;
        ReportClientDocument doc = ras.document();
        doc.newDocument();
        // Each save after a saveAs must write to the file just saved to: First goes into first.rpt
        // and Second into second.rpt.
        doc.saveAs("first", folder, 0);
        retitle(doc, "First");
        doc.save();
        doc.saveAs("second", folder, 0);
        retitle(doc, "Second");
        doc.save();
        // path() gives the target of the most recent saveAs.
        assertEquals(folder + "/second.rpt", doc.path());
        doc.close();

        // Reopens both files; each must hold only the title set while it was the current file.
        for (String name : new String[] {"First", "Second"})
        {
            ReportClientDocument again = ras.open(folder + "/" + name.toLowerCase() + ".rpt");
            assertEquals(name, title(again));
            again.close();
        }
    }

    @Test
    void stateOfANewDocumentIsWrittenAndRestored() throws Exception
    {
        ReportClientDocument doc = ras.document();
        doc.newDocument();
        retitle(doc, "Unsaved");

        // The fixture helpers write the client document's state to bytes and read a new client
        // back from them; the copy refers to the same server document.
        ReportClientDocument copy = read(written(doc));
        assertTrue(copy.isOpen());
        assertEquals("Unsaved", title(copy));
        copy.close(); // and so the server document that both clients share
    }

    @Test
    void documentSavedAsXmlLoadsOpen() throws Exception
    {
        ReportClientDocument doc = ras.document();
        doc.newDocument();
        retitle(doc, "As XML");
        ByteArrayOutputStream xml = new ByteArrayOutputStream();
        // The whole client document goes through the XML serializer and must come back as a
        // ReportClientDocument that is already open.
        new XMLObjectSerializer().save(doc, xml);

        ReportClientDocument copy = (ReportClientDocument)new XMLObjectSerializer().load(new ByteArrayInputStream(xml.toByteArray()));
        assertTrue(copy.isOpen());
        assertEquals("As XML", title(copy));
        copy.close(); // and so the server document that both clients share
    }

    @Test
    void stateOfADocumentTheServerClosedIsNotRestored() throws Exception
    {
        ReportClientDocument doc = ras.document();
        doc.newDocument();
        // The state is written while the document is open and then the document is closed, so the
        // server no longer holds what the bytes refer to, and read must fail with IOException.
        byte[] state = written(doc);
        doc.close();

        assertThrows(IOException.class, () -> read(state));
    }
}
