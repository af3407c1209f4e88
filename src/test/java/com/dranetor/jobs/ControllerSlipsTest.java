/*
 * Builds report documents over five ITEMS rows through the shared report server fixture. It checks
 * that a BIGINT keeps its value, that a copied table goes in after the first, and that removing
 * from an empty filter is refused. It also checks that group fields keep their order and that a
 * search cursor reads across batches.
 */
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
import com.dranetor.sdk.occa.report.data.FieldValueType;
import com.dranetor.sdk.occa.report.data.Fields;
import com.dranetor.sdk.occa.report.data.Filter;
import com.dranetor.sdk.occa.report.data.Group;
import com.dranetor.sdk.occa.report.data.GroupPath;
import com.dranetor.sdk.occa.report.data.ITable;
import com.dranetor.sdk.occa.report.data.RowsetMetaData;
import com.dranetor.sdk.occa.report.data.Table;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;

/** Index bounds, BIGINT values, group field order, search batches of the report client's controllers. */
class ControllerSlipsTest
{
    /**
     * Apple's STOCK, 4294967297, is 2^32 + 1, so a value cut to 32 bits would read as 1. Three
     * fruits are priced above 2 (cherry, fig and grape), which gives the search test three hits.
     */
    @RegisterExtension
    static final ReportServerFixture ras = new ReportServerFixture("CREATE TABLE ITEMS(ID INTEGER, NAME VARCHAR(20), KIND VARCHAR(10), PRICE DOUBLE, STOCK BIGINT)",
        "INSERT INTO ITEMS VALUES (1, 'apple', 'fruit', 1.5, 4294967297), (2, 'bread', 'bakery', 3.0, 2),"
        + " (3, 'cherry', 'fruit', 6.0, 3), (4, 'fig', 'fruit', 4.0, 4), (5, 'grape', 'fruit', 2.5, 5)");

    /** A new document over the ITEMS rows, with ID, PRICE and STOCK as result fields. */
    private static ReportClientDocument items() throws Exception
    {
        ReportClientDocument doc = ras.newDocument("SELECT ID, NAME, KIND, PRICE, STOCK FROM ITEMS ORDER BY ID");
        DataDefController ddc = doc.getDataDefController();
        // Index -1 puts each field after those already added, so the result fields are ID, PRICE,
        // STOCK, and STOCK is value 2.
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
        // STOCK, the fifth column, must come through as numberField rather than a 32-bit integer
        // type.
        assertEquals(FieldValueType.numberField, table.getDataFields().getField(4).getType());
        RowsetCursor cursor = doc.getRowsetController().createCursor(null, null);
        cursor.moveFirst();
        // Apple is the first record, and its STOCK compared as a double must be 4294967297.0, not
        // 1.
        assertEquals(4294967297.0, ((Number)cursor.getCurrentRecord().getValue(2)).doubleValue());

        // The copy needs an alias of its own; it is expected at index 1, after the original.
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
        // A new document's record filter has no items, so index 0 is already past the last one.
        assertThrows(IllegalArgumentException.class, () -> filter.removeItem(0));
        doc.close();
    }

    @Test
    void groupFieldsKeepTheirOrderAndSearchesSeekPastTheLastBatch() throws Exception
    {
        ReportClientDocument doc = items();
        DataDefController ddc = doc.getDataDefController();
        // KIND is grouped first and NAME second; a GroupPath names one value per level in that
        // order.
        for (String name : new String[] {"KIND", "NAME"})
        {
            Group group = new Group();
            group.setConditionField(ddc.findFieldByFormulaForm("{Reports." + name + "}"));
            ddc.getGroupController().add(-1, group);
        }
        RowsetController rowsets = doc.getRowsetController();
        // The path "fruit" then "apple" reaches the detail level under both groups; its fields
        // must list KIND before NAME.
        GroupPath detail = new GroupPath();
        detail.add("fruit");
        detail.add("apple");
        Fields fields = rowsets.getDefaultMetaData(detail).getDataFields();
        assertEquals("{Reports.KIND}", fields.getField(0).getFormulaForm());
        assertEquals("{Reports.NAME}", fields.getField(1).getFormulaForm());

        // With batches of 2, the three hits span two batches, so moveNext must fetch past the
        // first batch to reach grape.
        rowsets.setRowsetBatchSize(2);
        // The search stays inside the "fruit" group, reads only NAME, and keeps PRICE > 2: apple
        // at 1.5 drops out, while cherry at 6.0, fig at 4.0 and grape at 2.5 stay.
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
        // With three hits, moveTo(4) fails and returns false, and the cursor stays on grape.
        assertFalse(cursor.moveTo(4));
        assertEquals("grape", cursor.getCurrentRecord().getValue(0));
        doc.close();
    }
}
