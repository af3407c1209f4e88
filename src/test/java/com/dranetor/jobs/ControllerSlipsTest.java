package com.dranetor.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.dranetor.sdk.occa.report.application.DataDefController;
import com.dranetor.sdk.occa.report.application.DatabaseController;
import com.dranetor.sdk.occa.report.application.FilterController;
import com.dranetor.sdk.occa.report.application.ReportClientDocument;
import com.dranetor.sdk.occa.report.application.RowsetController;
import com.dranetor.sdk.occa.report.application.RowsetCursor;
import com.dranetor.sdk.occa.report.application.SearchResultCursor;
import com.dranetor.sdk.occa.report.data.DataDefinition;
import com.dranetor.sdk.occa.report.data.Database;
import com.dranetor.sdk.occa.report.data.FieldValueType;
import com.dranetor.sdk.occa.report.data.Fields;
import com.dranetor.sdk.occa.report.data.Filter;
import com.dranetor.sdk.occa.report.data.Group;
import com.dranetor.sdk.occa.report.data.GroupPath;
import com.dranetor.sdk.occa.report.data.ITable;
import com.dranetor.sdk.occa.report.data.RowsetMetaData;
import com.dranetor.sdk.occa.report.data.Table;
import com.dranetor.sdk.occa.report.definition.Area;
import com.dranetor.sdk.occa.report.definition.AreaSectionKind;
import com.dranetor.sdk.occa.report.definition.ReportDefinition;
import com.dranetor.sdk.occa.report.definition.Section;
import com.dranetor.sdk.occa.report.document.ReportDocument;
import com.dranetor.standin.ras.ReportAppServer;
import com.dranetor.xml.serialization.XMLObjectSerializer;

import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Index bounds, BIGINT values, group field order, search batches of the report client's controllers. */
class ControllerSlipsTest
{
    private static ReportAppServer server;
    private static Connection db;
    @TempDir
    static Path dir;

    @BeforeAll
    static void start() throws Exception
    {
        server = new ReportAppServer(0);
        server.start();
        db = DriverManager.getConnection("jdbc:h2:mem:slips");
        try (Statement s = db.createStatement())
        {
            s.execute("CREATE TABLE ITEMS(ID INTEGER, NAME VARCHAR(20), KIND VARCHAR(10), PRICE DOUBLE, STOCK BIGINT)");
            s.execute("INSERT INTO ITEMS VALUES (1, 'apple', 'fruit', 1.5, 4294967297), (2, 'bread', 'bakery', 3.0, 2),"
                + " (3, 'cherry', 'fruit', 6.0, 3), (4, 'fig', 'fruit', 4.0, 4), (5, 'grape', 'fruit', 2.5, 5)");
        }
    }

    @AfterAll
    static void stop() throws Exception
    {
        db.close();
        server.close();
    }

    /** A document on a report file with a page header and a details area, over the ITEMS rows, with ID and PRICE as result fields. */
    private static ReportClientDocument items() throws Exception
    {
        ReportDefinition definition = new ReportDefinition();
        for (AreaSectionKind kind : new AreaSectionKind[] {AreaSectionKind.pageHeader, AreaSectionKind.detail})
        {
            Area area = new Area();
            area.setName("Area" + (definition.getAreas().size() + 1));
            area.setKind(kind);
            Section section = new Section();
            section.setName("Section" + (definition.getAreas().size() + 1));
            section.setKind(kind);
            area.getSections().add(section);
            definition.getAreas().add(area);
        }
        ReportDocument report = new ReportDocument();
        report.setDatabase(new Database());
        report.setDataDefinition(new DataDefinition());
        report.setReportDefinition(definition);
        Path file = Files.createTempFile(dir, "items", ".rpt");
        try (OutputStream out = Files.newOutputStream(file))
        {
            new XMLObjectSerializer().save(report, out);
        }
        ReportClientDocument doc = new ReportClientDocument();
        doc.setReportAppServer("127.0.0.1:" + server.getPort());
        doc.open(file.toString(), 0);
        try (Statement s = db.createStatement())
        {
            doc.getDatabaseController().addDataSource(s.executeQuery("SELECT ID, NAME, KIND, PRICE, STOCK FROM ITEMS ORDER BY ID"));
        }
        DataDefController ddc = doc.getDataDefController();
        for (String name : new String[] {"ID", "PRICE", "STOCK"})
            ddc.getResultFieldController().add(-1, ddc.findFieldByFormulaForm("{Reports." + name + "}"));
        return doc;
    }

    @Test
    void bigintKeepsItsValueAndAnAddedTableGoesInAfterTheOthers() throws Exception
    {
        ReportClientDocument doc = items();
        DatabaseController database = doc.getDatabaseController();
        ITable table = database.getDatabase().getTables().getTable(0);
        assertEquals(FieldValueType.numberField, table.getDataFields().getField(4).getType());
        RowsetCursor cursor = doc.getRowsetController().createCursor(null, null);
        cursor.moveFirst();
        assertEquals(4294967297.0, ((Number)cursor.getCurrentRecord().getValue(2)).doubleValue());

        Table copy = (Table)((Table)table).clone(true);
        copy.setAlias("Copy");
        database.addTable(copy, null);
        assertEquals(2, database.getDatabase().getTables().size());
        assertEquals("Copy", database.getDatabase().getTables().getTable(1).getAlias());
        doc.close();
    }

    @Test
    void removingAFilterItemPastTheLastIsRefused() throws Exception
    {
        ReportClientDocument doc = items();
        FilterController filter = doc.getDataDefController().getRecordFilterController();
        assertThrows(IllegalArgumentException.class, () -> filter.removeItem(0));
        doc.close();
    }

    @Test
    void groupFieldsKeepTheirOrderAndSearchesSeekPastTheLastBatch() throws Exception
    {
        ReportClientDocument doc = items();
        DataDefController ddc = doc.getDataDefController();
        for (String name : new String[] {"KIND", "NAME"})
        {
            Group group = new Group();
            group.setConditionField(ddc.findFieldByFormulaForm("{Reports." + name + "}"));
            ddc.getGroupController().add(-1, group);
        }
        RowsetController rowsets = doc.getRowsetController();
        GroupPath detail = new GroupPath();
        detail.add("fruit");
        detail.add("apple");
        Fields fields = rowsets.getDefaultMetaData(detail).getDataFields();
        assertEquals("{Reports.KIND}", fields.getField(0).getFormulaForm());
        assertEquals("{Reports.NAME}", fields.getField(1).getFormulaForm());

        rowsets.setRowsetBatchSize(2);
        GroupPath fruit = new GroupPath();
        fruit.add("fruit");
        RowsetMetaData metaData = new RowsetMetaData();
        metaData.getDataFields().add(ddc.findFieldByFormulaForm("{Reports.NAME}"));
        Filter filter = new Filter();
        filter.setFreeEditingText("{Reports.PRICE} > 2");
        SearchResultCursor cursor = doc.getSearchController().createCursor(fruit, metaData, filter, false);
        List<Object> names = new ArrayList<Object>();
        cursor.moveFirst();
        do
            names.add(cursor.getCurrentRecord().getValue(0));
        while (cursor.moveNext());
        assertEquals(Arrays.asList("cherry", "fig", "grape"), names);
        assertFalse(cursor.moveTo(4));
        assertEquals("grape", cursor.getCurrentRecord().getValue(0));
        doc.close();
    }
}
