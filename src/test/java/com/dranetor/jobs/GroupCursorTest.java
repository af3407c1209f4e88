/*
 * Groups an ITEMS query on KIND and then on NAME, opens a rowset cursor on the fruit group with a
 * batch size of 3, and checks the rows it walks and the count it reports. Four of the five items
 * are fruit, so the cursor must fetch past its first batch of three to reach the fourth row.
 */
package com.dranetor.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dranetor.sdk.occa.report.application.DataDefController;
import com.dranetor.sdk.occa.report.application.ReportClientDocument;
import com.dranetor.sdk.occa.report.application.RowsetController;
import com.dranetor.sdk.occa.report.application.RowsetCursor;
import com.dranetor.sdk.occa.report.data.FetchedRecordCountInfo;
import com.dranetor.sdk.occa.report.data.Group;
import com.dranetor.sdk.occa.report.data.GroupPath;
import com.dranetor.sdk.occa.report.data.Record;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;

/** A rowset cursor over one group of a report grouped on two fields, against the report application server stand-in. */
class GroupCursorTest
{
    /**
     * Four fruit rows and one bakery row.
     */
    @RegisterExtension
    static final ReportServerFixture ras = new ReportServerFixture("CREATE TABLE ITEMS(ID INTEGER, NAME VARCHAR(20), KIND VARCHAR(10))",
        "INSERT INTO ITEMS VALUES (1, 'grape', 'fruit'), (2, 'bread', 'bakery'), (3, 'apple', 'fruit'), (4, 'fig', 'fruit'), (5, 'cherry', 'fruit')");

    @Test
    void aCursorOverOneGroupWalksItsRowsInBatches() throws Exception
    {
        ReportClientDocument doc = ras.newDocument("SELECT ID, NAME, KIND FROM ITEMS");
        DataDefController ddc = doc.getDataDefController();
        // ID is added as a result field before the groups are added.
        ddc.getResultFieldController().add(-1, ddc.findFieldByFormulaForm("{Reports.ID}"));
        // KIND is added first, so it becomes the outer group and NAME the inner one.
        for (String name : new String[] {"KIND", "NAME"})
        {
            Group group = new Group();
            group.setConditionField(ddc.findFieldByFormulaForm("{Reports." + name + "}"));
            ddc.getGroupController().add(-1, group);
        }
        RowsetController rowsets = doc.getRowsetController();
        // Three rows per batch is fewer than the four fruit rows, so moveNext has to cross a batch
        // boundary.
        rowsets.setRowsetBatchSize(3);
        GroupPath fruit = new GroupPath();
        fruit.add("fruit");
        // A path holding only the outer value fruit selects that group; the second argument is
        // passed as null.
        RowsetCursor cursor = rowsets.createCursor(fruit, null);
        // Above the innermost group a row holds the path's group field, then its record key (bread is key 0).
        List<Object> rows = new ArrayList<Object>();
        // moveFirst positions the cursor before the first read, and moveNext returning false ends
        // the loop after the last row.
        cursor.moveFirst();
        do
        {
            Record record = cursor.getCurrentRecord();
            rows.add(Arrays.asList(record.getValue(0), record.getValue(1)));
        }
        while (cursor.moveNext());
        // The second value is the record key, not the ID: the four fruit rows carry keys 1 to 4,
        // following bread at key 0.
        assertEquals(Arrays.asList(Arrays.asList("fruit", 1), Arrays.asList("fruit", 2), Arrays.asList("fruit", 3), Arrays.asList("fruit", 4)), rows);
        FetchedRecordCountInfo known = new FetchedRecordCountInfo();
        // After the full walk, the cursor reports 4 rows and marks the total as known.
        assertEquals(4, cursor.getRecordCount(known));
        assertTrue(known.getIsTotalRecordsKnown());
        doc.close();
    }
}
