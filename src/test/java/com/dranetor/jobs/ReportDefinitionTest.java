/*
 * Exercises report-definition edits through a ReportClientDocument against the report application
 * server that ReportServerFixture starts once per class, over an in-memory SALES table of three
 * rows. Five of the six tests build their document with open, which saves it under a server-side
 * name in the per-test temporary directory. Each test then changes sections, objects, charts,
 * subreports or custom functions through the document's controllers. Three tests read the result
 * back through savedDefinition, which saves the document, reopens its file as a new client and
 * closes both. Two tests check that a controller refuses a name it does not hold, by the error
 * code of the ReportSDKException it throws.
 */
package com.dranetor.jobs;

import static com.dranetor.jobs.ReportServerFixture.read;
import static com.dranetor.jobs.ReportServerFixture.written;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.dranetor.sdk.occa.report.application.CustomFunctionController;
import com.dranetor.sdk.occa.report.application.ISubreportClientDocument;
import com.dranetor.sdk.occa.report.application.ReportClientDocument;
import com.dranetor.sdk.occa.report.application.ReportDefController;
import com.dranetor.sdk.occa.report.application.ReportObjectController;
import com.dranetor.sdk.occa.report.application.SubreportController;
import com.dranetor.sdk.occa.report.data.CustomFunction;
import com.dranetor.sdk.occa.report.data.FormulaSyntax;
import com.dranetor.sdk.occa.report.data.IDBField;
import com.dranetor.sdk.occa.report.data.Group;
import com.dranetor.sdk.occa.report.data.IDatabase;
import com.dranetor.sdk.occa.report.data.IField;
import com.dranetor.sdk.occa.report.data.ISummaryField;
import com.dranetor.sdk.occa.report.data.SummaryField;
import com.dranetor.sdk.occa.report.data.SummaryOperation;
import com.dranetor.sdk.occa.report.definition.AreaSectionKind;
import com.dranetor.sdk.occa.report.definition.ChartObject;
import com.dranetor.sdk.occa.report.definition.FieldObject;
import com.dranetor.sdk.occa.report.definition.IChartObject;
import com.dranetor.sdk.occa.report.definition.IFieldObject;
import com.dranetor.sdk.occa.report.definition.IReportDefinition;
import com.dranetor.sdk.occa.report.definition.IReportObject;
import com.dranetor.sdk.occa.report.definition.ISection;
import com.dranetor.sdk.occa.report.definition.Paragraph;
import com.dranetor.sdk.occa.report.definition.ParagraphTextElement;
import com.dranetor.sdk.occa.report.definition.ReportObjects;
import com.dranetor.sdk.occa.report.definition.Section;
import com.dranetor.sdk.occa.report.definition.TextObject;
import com.dranetor.sdk.occa.report.lib.IStrings;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;
import org.junit.jupiter.api.io.TempDir;

/**
 * The report definition jobs against the report application server stand-in: sections, objects
 * and formats, charts, subreports, custom functions, and the controller's own refusal.
 */
class ReportDefinitionTest
{
    /**
     * Static, so the fixture's beforeAll and afterAll run once for the whole class. Its SQL
     * creates SALES with two North rows (10 and 5) and one South row (20), and every document
     * built by open reads them through SELECT REGION, AMOUNT.
     */
    @RegisterExtension
    static final ReportServerFixture ras = new ReportServerFixture("CREATE TABLE SALES (REGION VARCHAR(20), AMOUNT INT)",
        "INSERT INTO SALES VALUES ('North', 10), ('South', 20), ('North', 5)");

    /**
     * A fresh directory for each test, so report files saved under fixed names in one test cannot
     * collide with those of another.
     */
    @TempDir
    Path dir;

    /** A new document saved as a file of that name (a server-side path), with the SALES rows as its data source. */
    private ReportClientDocument open(String name) throws Exception
    {
        // The columns come in query order, so in every test field 0 of table 0 is REGION and field
        // 1 is AMOUNT.
        ReportClientDocument doc = ras.newDocument("SELECT REGION, AMOUNT FROM SALES");
        // The save gives the document a path on the server, which savedDefinition later reopens
        // through doc.path().
        doc.saveAs(name, dir.toString(), 0);
        return doc;
    }

    /** Saves and closes the document; the definition of its file as the server opens it again. */
    private static IReportDefinition savedDefinition(ReportClientDocument doc) throws Exception
    {
        // Saving comes first because the reopened client reads the server's file, not this
        // client's unsaved changes.
        doc.save();
        // The file is reopened before the original client closes, and the definition is taken from
        // the new client, so assertions see only what was persisted; callers then query the
        // returned definition after both clients are closed.
        ReportClientDocument again = ras.open(doc.path());
        doc.close();
        IReportDefinition definition = again.getReportDocument().getReportDefinition();
        again.close();
        return definition;
    }

    /**
     * Builds a one-paragraph text object at left 100, top 20, width 2000, height 220, whose single
     * element carries value; the Caption assertion expects getText on the saved copy to return
     * exactly that string.
     */
    private static TextObject text(String name, String value)
    {
        TextObject text = new TextObject();
        text.setName(name);
        text.setLeft(100);
        text.setTop(20);
        text.setWidth(2000);
        text.setHeight(220);
        ParagraphTextElement element = new ParagraphTextElement();
        element.setText(value);
        Paragraph paragraph = new Paragraph();
        paragraph.getParagraphElements().add(element);
        text.getParagraphs().add(paragraph);
        return text;
    }

    @Test
    void sectionObjectsMovesAndFormatsShowInTheSavedDefinition() throws Exception
    {
        ReportClientDocument doc = open("layout");
        ReportDefController def = doc.getReportDefController();
        Section section = new Section();
        section.setName("DetailSection2");
        section.setKind(AreaSectionKind.detail);
        section.setHeight(400);
        // The new section joins the detail area that already holds DetailSection1, which is why
        // the saved detail area has two sections.
        def.getReportSectionController().add(section, def.getReportDefinition().getDetailArea(), -1);
        // The section found by name is the parent for both objects added below, giving
        // DetailSection2 the two report objects counted after saving.
        ISection added = def.findSectionByName("DetailSection2");
        ReportObjectController objects = def.getReportObjectController();
        objects.add(text("Caption", "Amount:"), added, -1);
        // Its formula form binds the field object to the AMOUNT column and is later compared with
        // the saved data source name.
        IDBField amount = (IDBField)doc.getDatabaseController().getDatabase().getTables().getTable(0).getDataFields().getField(1);
        FieldObject field = new FieldObject();
        field.setName("Amount");
        field.setDataSourceName(amount.getFormulaForm());
        field.setFieldValueType(amount.getType(), null);
        field.setLeft(2200);
        field.setWidth(1200);
        field.setHeight(220);
        objects.add(field, added, -1);

        // Edits go through modify with a deep clone: the clone carries the new geometry and
        // replaces the object found by name, so the saved field shows left 3000 and width 1500
        // rather than the 2200 and 1200 it was added with.
        IReportObject moved = (IReportObject)((FieldObject)def.findObjectByName("Amount")).clone(true);
        moved.setLeft(3000);
        moved.setTop(100);
        moved.setWidth(1500);
        objects.modify(def.findObjectByName("Amount"), moved);
        // The caption keeps its text and gains suppression and a tool tip through the same
        // clone-and-modify path.
        TextObject formatted = (TextObject)((TextObject)def.findObjectByName("Caption")).clone(true);
        formatted.getFormat().setEnableSuppress(true);
        formatted.getFormat().setToolTipText("sum of sales");
        objects.modify(def.findObjectByName("Caption"), formatted);

        IReportDefinition saved = savedDefinition(doc);
        assertEquals(2, saved.getDetailArea().getSections().size());
        ISection section2 = saved.findSectionByName("DetailSection2");
        assertEquals(2, section2.getReportObjects().size());
        TextObject caption = (TextObject)saved.findObjectByName("Caption");
        assertEquals("Amount:", caption.getText());
        assertEquals(true, caption.getFormat().getEnableSuppress());
        assertEquals("sum of sales", caption.getFormat().getToolTipText());
        FieldObject savedField = (FieldObject)saved.findObjectByName("Amount");
        assertEquals(amount.getFormulaForm(), savedField.getDataSourceName());
        assertEquals(3000, savedField.getLeft());
        assertEquals(100, savedField.getTop());
        assertEquals(1500, savedField.getWidth());
    }

    @Test
    void chartOnASummaryKeepsItsChangedStyle() throws Exception
    {
        ReportClientDocument doc = open("chart");
        ReportDefController def = doc.getReportDefController();
        IDatabase database = doc.getDatabaseController().getDatabase();
        ChartObject chart = new ChartObject();
        chart.setName("SalesChart");
        chart.setWidth(5000);
        chart.setHeight(3000);
        // The chart is placed by area kind, the report footer, and addChartObject takes no
        // section, unlike the object controller's add.
        chart.setChartReportArea(AreaSectionKind.reportFooter);
        IField region = database.getTables().getTable(0).getDataFields().getField(0);
        IField amount = database.getTables().getTable(0).getDataFields().getField(1);
        // The summary sums AMOUNT grouped by REGION; over the SALES rows that would give North 15
        // and South 20, though only the definition is checked, not computed values.
        Group byRegion = new Group();
        byRegion.setConditionField(region);
        SummaryField sum = new SummaryField();
        sum.setSummarizedField(amount);
        sum.setGroup(byRegion);
        sum.setOperation(SummaryOperation.sum);
        sum.setType(amount.getType());
        // REGION serves both as the chart's condition field and as the group's condition field,
        // and the saved definition checks each separately.
        chart.getChartDefinition().getConditionFields().add(region);
        chart.getChartDefinition().getDataFields().add(sum);
        def.addChartObject(chart);

        // As with report objects, the title is changed on a deep clone that replaces the chart
        // found by name.
        IChartObject styled = (IChartObject)((ChartObject)def.findObjectByName("SalesChart")).clone(true);
        styled.getChartStyle().getTextOptions().setTitle("Sales by region");
        def.modifyChartObject((IChartObject)def.findObjectByName("SalesChart"), styled);

        IChartObject saved = (IChartObject)savedDefinition(doc).findObjectByName("SalesChart");
        assertEquals("Sales by region", saved.getChartStyle().getTextOptions().getTitle());
        // After the round trip the fields are addressed through the table name Reports, so the
        // formula forms read {Reports.REGION} and {Reports.AMOUNT}.
        assertEquals("{Reports.REGION}", saved.getChartDefinition().getConditionFields().getField(0).getFormulaForm());
        // assertInstanceOf both checks that the data field came back as a summary and returns it
        // cast, so its operation, summarized field and group can be read.
        ISummaryField savedSum = assertInstanceOf(ISummaryField.class, saved.getChartDefinition().getDataFields().getField(0));
        assertEquals(SummaryOperation.sum, savedSum.getOperation());
        assertEquals("{Reports.AMOUNT}", savedSum.getSummarizedField().getFormulaForm());
        assertEquals("{Reports.REGION}", savedSum.getGroup().getConditionField().getFormulaForm());
    }

    @Test
    void importedSubreportIsListedAndItsDataSourceChanges() throws Exception
    {
        // The subreport's source is a separate file, regions.rpt, saved and closed before the main
        // document imports it by its path in the same directory.
        ReportClientDocument file = ras.newDocument("SELECT REGION, AMOUNT FROM SALES");
        file.saveAs("regions", dir.toString(), 0);
        file.close();

        ReportClientDocument doc = open("main");
        // ReportHeaderSection1 exists in every new document, so the subreport has a section to sit
        // in.
        ISection header = doc.getReportDefController().findSectionByName("ReportHeaderSection1");
        SubreportController subreports = doc.getSubreportController();
        ISubreportClientDocument imported = subreports.importSubreport("Regions", dir.resolve("regions.rpt").toString(), header);
        IStrings names = subreports.getSubreportNames();
        assertEquals(1, names.size());
        assertEquals("Regions", names.get(0));
        // Before the change the subreport's second field is AMOUNT, from the query it was saved
        // with.
        assertEquals("AMOUNT", imported.getDatabaseController().getDatabase().getTables().getTable(0).getDataFields().getField(1).getName());
        // The new query names its second column DOUBLED, so the field name becomes the visible
        // sign that the data source changed; both names are given as Reports, the table name the
        // saved formulas use.
        imported.getDatabaseController().setDataSource(ras.rows("SELECT REGION, AMOUNT * 2 AS DOUBLED FROM SALES"), "Reports", "Reports");

        // A second client on the same document opens the subreport's document from the server.
        ReportClientDocument copy = read(written(doc));
        IDatabase changed = copy.getSubreportController().getSubreportDatabase("Regions");
        assertEquals("DOUBLED", changed.getTables().getTable(0).getDataFields().getField(1).getName());
        // The imported subreport also appears in the main definition as a report object named
        // Subreport1.
        assertNotNull(copy.getReportDefController().findObjectByName("Subreport1"));
        copy.close(); // and so the server document that both clients share
    }

    @Test
    void changingACustomFunctionOfAnUnknownNameIsRefused() throws Exception
    {
        // A document with no data source is enough, since only the custom function controller is
        // used.
        ReportClientDocument doc = ras.document();
        doc.newDocument();
        CustomFunction function = new CustomFunction();
        function.setName("Thrice");
        function.setText("Function (x) x * 3");
        function.setSyntax(FormulaSyntax.crystal);
        CustomFunctionController functions = doc.getCustomFunctionController();
        // No function named Thrice was added first, so modify by that name throws a
        // ReportSDKException instead of changing anything.
        ReportSDKException unknown = assertThrows(ReportSDKException.class, () -> functions.modify("Thrice", function));
        assertEquals(-2147213276, unknown.errorCode());
        doc.close();
    }

    @Test
    void removingAnObjectOfAnUnknownNameIsRefused() throws Exception
    {
        ReportClientDocument doc = open("remove");
        ReportDefController def = doc.getReportDefController();
        // Kept is added so the test can show that the refused remove leaves an existing object in
        // place.
        def.getReportObjectController().add(text("Kept", "kept"), def.findSectionByName("ReportHeaderSection1"), -1);
        // The object passed to remove is a new text object named Missing that was never added, so
        // the controller holds nothing of that name.
        ReportSDKException e = assertThrows(ReportSDKException.class, () -> def.getReportObjectController().remove(text("Missing", "missing")));
        assertEquals(-2147213285, e.errorCode());

        // After the refusal the saved file still holds Kept and has no Missing, so the failed call
        // changed nothing that was persisted.
        IReportDefinition saved = savedDefinition(doc);
        assertNotNull(saved.findObjectByName("Kept"));
        assertNull(saved.findObjectByName("Missing"));
    }

    @Test
    void removingAResultFieldRemovesEachObjectThatShowsIt() throws Exception
    {
        ReportClientDocument doc = open("twice");
        ReportDefController def = doc.getReportDefController();
        IDBField amount = (IDBField)doc.getDatabaseController().getDatabase().getTables().getTable(0).getDataFields().getField(1);
        // Adding by formula form alone lets the controller place a field for AMOUNT; AmountAgain
        // is a second, explicitly placed object in DetailSection1 on the same column, so two
        // objects depend on it.
        def.getReportObjectController().add(amount.getFormulaForm());
        FieldObject again = new FieldObject();
        again.setName("AmountAgain");
        again.setDataSourceName(amount.getFormulaForm());
        again.setFieldValueType(amount.getType(), null);
        again.setLeft(4200);
        again.setWidth(1200);
        again.setHeight(220);
        def.getReportObjectController().add(again, def.findSectionByName("DetailSection1"), -1);

        // Removing AMOUNT from the result fields is expected to take both objects bound to it with
        // it.
        doc.getDataDefController().getResultFieldController().remove(amount);
        ReportObjects left = def.getReportObjectController().getAllReportObjects();
        // Only field objects are compared, so if none remain the loop asserts nothing.
        for (int i = 0; i < left.size(); i++)
            if (left.getReportObject(i) instanceof IFieldObject)
                assertNotEquals(amount.getFormulaForm(), ((IFieldObject)left.getReportObject(i)).getDataSourceName());
        doc.close();
    }
}
