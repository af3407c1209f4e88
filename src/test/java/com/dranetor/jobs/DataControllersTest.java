/*
 * Each test opens a new document over four SALES rows through the shared report server fixture and
 * drives its database or data definition controller. One test checks that the result set becomes
 * one table with typed fields. Another checks that a link given in reverse folds into the stored
 * link. A third checks that data definition edits read back in order, both after adding and after
 * removing, and match what the server holds. The last checks that bad formulas and empty names
 * fail with fixed error codes.
 */
package com.dranetor.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dranetor.client.helper.SDKResourceManager;
import com.dranetor.sdk.occa.report.application.DataDefController;
import com.dranetor.sdk.occa.report.application.DatabaseController;
import com.dranetor.sdk.occa.report.application.FormulaFieldController;
import com.dranetor.sdk.occa.report.application.ReportClientDocument;
import com.dranetor.sdk.occa.report.data.FieldValueType;
import com.dranetor.sdk.occa.report.data.Fields;
import com.dranetor.sdk.occa.report.data.FormulaField;
import com.dranetor.sdk.occa.report.data.FormulaSyntax;
import com.dranetor.sdk.occa.report.data.Group;
import com.dranetor.sdk.occa.report.data.IDataDefinition;
import com.dranetor.sdk.occa.report.data.IField;
import com.dranetor.sdk.occa.report.data.ITable;
import com.dranetor.sdk.occa.report.data.ITableLink;
import com.dranetor.sdk.occa.report.data.ParameterField;
import com.dranetor.sdk.occa.report.data.Sort;
import com.dranetor.sdk.occa.report.data.SortDirection;
import com.dranetor.sdk.occa.report.data.SummaryField;
import com.dranetor.sdk.occa.report.data.SummaryOperation;
import com.dranetor.sdk.occa.report.data.TableLink;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;
import com.dranetor.sdk.occa.report.lib.ReportSDKFormulaFieldException;
import com.dranetor.sdk.occa.report.lib.ReportSDKParameterFieldException;
import com.dranetor.sdk.occa.report.lib.Strings;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;
import org.junit.jupiter.api.io.TempDir;

/**
 * The database and data definition controllers of a report client document against the report
 * application server stand-in: a JDBC data source, the data definition edits, formula checks.
 */
class DataControllersTest
{
    /**
     * The four columns (INTEGER, VARCHAR, DECIMAL and DATE) each map to a different field type in
     * the first test. The last row's SOLD is NULL.
     */
    @RegisterExtension
    static final ReportServerFixture ras = new ReportServerFixture("CREATE TABLE SALES(ID INTEGER, REGION VARCHAR(20), AMOUNT DECIMAL(10, 2), SOLD DATE)",
        "INSERT INTO SALES VALUES (1, 'North', 120.50, DATE '2024-01-05'), (2, 'South', 80.00, DATE '2024-02-11'),"
        + " (3, 'North', 42.25, DATE '2024-03-20'), (4, 'East', 300.00, NULL)");
    /**
     * Because the field is static, JUnit makes one directory for the whole class rather than one
     * per test; it is handed to onServer.
     */
    @TempDir
    static Path dir;

    /** A new document, with the standard areas, with the SALES rows added as a data source. */
    private static ReportClientDocument salesDocument() throws Exception
    {
        return ras.newDocument("SELECT ID, REGION, AMOUNT, SOLD FROM SALES ORDER BY ID");
    }

    @Test
    void resultSetBecomesATableOnClientAndServer() throws Exception
    {
        ReportClientDocument doc = salesDocument();
        DatabaseController controller = doc.getDatabaseController();
        // The document's single data source shows as exactly one table.
        assertEquals(1, controller.getDatabase().getTables().size());
        ITable table = controller.getDatabase().getTables().getTable(0);
        Fields fields = table.getDataFields();
        assertEquals(4, fields.size());
        String[] names = {"ID", "REGION", "AMOUNT", "SOLD"};
        // DECIMAL(10, 2) must map to numberField and DATE to dateTimeField.
        FieldValueType[] types = {FieldValueType.int32sField, FieldValueType.stringField, FieldValueType.numberField, FieldValueType.dateTimeField};
        for (int i = 0; i < 4; i++)
        {
            // Formula forms are built from the table's alias, not a fixed name, one per query
            // column in SELECT order.
            assertEquals("{" + table.getAlias() + "." + names[i] + "}", fields.getField(i).getFormulaForm());
            assertEquals(types[i], fields.getField(i).getType());
        }
        // The server holds the table with its rows: it reports it connected.
        assertTrue(controller.verifyTableConnectivity(0));
        doc.close();
    }

    /** A link of one field pair from one table to another. */
    private static TableLink link(String source, String sourceField, String target, String targetField)
    {
        TableLink link = new TableLink();
        link.setSourceTableAlias(source);
        link.setTargetTableAlias(target);
        link.setSourceFieldNames(new Strings());
        link.setTargetFieldNames(new Strings());
        link.getSourceFieldNames().add(sourceField);
        link.getTargetFieldNames().add(targetField);
        return link;
    }

    @Test
    void aReversedLinkJoinsItsFieldsToTheStoredLink() throws Exception
    {
        ReportClientDocument doc = salesDocument();
        DatabaseController controller = doc.getDatabaseController();
        String sales = controller.getDatabase().getTables().getTable(0).getAlias();
        // The clone has the same fields as the sales table; renamed to Other, it can be linked to
        // the sales table on ID.
        ITable other = (ITable)((IClone)controller.getDatabase().getTables().getTable(0)).clone(true);
        other.setName("Other");
        other.setAlias("Other");
        controller.addTable(other, null);
        // This first link holds one field pair, sales.ID to Other.ID, at index 0 of each list.
        controller.addTableLink(link(sales, "ID", "Other", "ID"));
        // Given from Other to the sales table, the pair joins Other.REGION to AMOUNT of the sales table.
        controller.addTableLink(link("Other", "REGION", sales, "AMOUNT"));
        // No second link is made: the reversed pair is swapped to the stored direction and
        // appended, so index 1 holds AMOUNT on the source side and REGION on the target.
        assertEquals(1, controller.getDatabase().getTableLinks().size());
        ITableLink stored = controller.getDatabase().getTableLinks().getTableLink(0);
        assertEquals(sales, stored.getSourceTableAlias());
        assertEquals("AMOUNT", stored.getSourceFieldNames().getString(1));
        assertEquals("REGION", stored.getTargetFieldNames().getString(1));
        doc.close();
    }

    /** The formula forms of the fields, in order. */
    private static String forms(Fields fields)
    {
        // Puts ", " between entries and nothing before the first, so an empty Fields gives the
        // empty string, as the read-back after removal relies on.
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < fields.size(); i++)
            text.append(i == 0 ? "" : ", ").append(fields.getField(i).getFormulaForm());
        return text.toString();
    }

    @Test
    void dataDefinitionEditsReadBackInOrderAndRemove() throws Exception
    {
        ReportClientDocument doc = salesDocument();
        DataDefController ddc = doc.getDataDefController();
        IField region = ddc.findFieldByFormulaForm("{Reports.REGION}");
        IField amount = ddc.findFieldByFormulaForm("{Reports.AMOUNT}");
        // Index -1 appends, so REGION and then AMOUNT become the first two result fields.
        ddc.getResultFieldController().add(-1, region);
        ddc.getResultFieldController().add(-1, amount);
        ddc.getRecordFilterController().setFormulaText("{Reports.AMOUNT} > 50");
        Sort sort = new Sort();
        sort.setSortField(amount);
        sort.setDirection(SortDirection.descendingOrder);
        ddc.getSortController().add(-1, sort);
        // Joining a text literal with REGION makes this formula a stringField; it is found
        // afterwards as {@Area}.
        ddc.getFormulaFieldController().add("Area", "'Region ' & {Reports.REGION}", FormulaSyntax.crystal);
        IField area = ddc.findFieldByFormulaForm("{@Area}");
        Group group = new Group();
        group.setConditionField(area);
        // Adding the group also adds a sort on {@Area}, so two sorts are read back although only
        // one was added directly.
        ddc.getGroupController().add(-1, group);
        SummaryField total = new SummaryField();
        total.setName("Total");
        total.setSummarizedField(amount);
        total.setOperation(SummaryOperation.sum);
        total.setGroup(group);
        // The summary is read back among the result fields as Sum ({Reports.AMOUNT}, {@Area}),
        // after REGION and AMOUNT.
        ddc.getSummaryFieldController().add(-1, total);
        ParameterField minimum = new ParameterField();
        minimum.setName("Minimum");
        minimum.setType(FieldValueType.numberField);
        // Parameters are added without an index and read back in formula form as {?Minimum}.
        ddc.getParameterFieldController().add(minimum);

        IDataDefinition dd = ddc.getDataDefinition();
        assertEquals("{Reports.REGION}, {Reports.AMOUNT}, Sum ({Reports.AMOUNT}, {@Area})", forms(dd.getResultFields()));
        assertEquals("{Reports.AMOUNT} > 50", dd.getRecordFilter().computeText());
        // The group's sort comes first, at the group's position.
        assertEquals(2, dd.getSorts().size());
        assertEquals("{@Area}", dd.getSorts().getSort(0).getSortField().getFormulaForm());
        assertEquals("{Reports.AMOUNT}", dd.getSorts().getSort(1).getSortField().getFormulaForm());
        assertEquals("{@Area}", dd.getGroups().getGroup(0).getConditionField().getFormulaForm());
        assertEquals(FieldValueType.stringField, area.getType());
        assertEquals("{@Area}", forms(dd.getFormulaFields()));
        assertEquals("{?Minimum}", forms(dd.getParameterFields()));
        // hasContent must accept what onServer returns for this document, so the client-side edits
        // have to match the server's state.
        assertTrue(((IClone)dd).hasContent(ras.onServer(doc, dir, "added")));

        // One of each goes; removing the formula also removes the group on it.
        ddc.getParameterFieldController().remove(minimum);
        // Index 1 is the AMOUNT sort; the group's sort at index 0 goes later, together with the
        // group.
        ddc.getSortController().remove(1);
        // Empty formula text clears the record filter, after which computeText gives the empty
        // string.
        ddc.getRecordFilterController().setFormulaText("");
        // The summary is removed as an object before REGION, which leaves AMOUNT as the only
        // result field.
        ddc.getResultFieldController().remove(total);
        ddc.getResultFieldController().remove(region);
        // The formula is removed by its formula form and takes its group and that group's sort
        // with it, so the four counts below sum to zero.
        ddc.getFormulaFieldController().remove("{@Area}");
        assertEquals("{Reports.AMOUNT}", forms(dd.getResultFields()));
        assertEquals("", dd.getRecordFilter().computeText());
        assertEquals(0, dd.getSorts().size() + dd.getGroups().size() + dd.getFormulaFields().size() + dd.getParameterFields().size());
        assertTrue(((IClone)dd).hasContent(ras.onServer(doc, dir, "removed")));
        doc.close();
    }

    @Test
    void formulaErrorsComeBackMappedAndEmptyNamesAreRefused() throws Exception
    {
        ReportClientDocument doc = salesDocument();
        DataDefController ddc = doc.getDataDefController();
        FormulaFieldController formulas = ddc.getFormulaFieldController();
        // The expected prefix is read from the resources for the controller's product locale, so
        // the test does not fix one language.
        String parseError = SDKResourceManager.getString("Error_FormulaParseError", ddc.getProductLocale());
        FormulaField field = new FormulaField();
        field.setName("Checked");
        field.setSyntax(FormulaSyntax.crystal);
        // A syntax error and a type error (text times a number) are both parse errors.
        for (String text : new String[] {"({Reports.AMOUNT} * 2", "{Reports.REGION} * 2"})
        {
            field.setText(text);
            // check() reports a bad formula as a message starting with the parse-error text rather
            // than throwing; add() throws for the same text.
            assertTrue(formulas.check(field).startsWith(parseError), text);
            ReportSDKException e = assertThrows(ReportSDKFormulaFieldException.class, () -> formulas.add("Broken", text, FormulaSyntax.crystal));
            // Both bad texts, one a syntax error and one a type error, must give this same error
            // code.
            assertEquals(-2147217383, e.errorCode());
        }
        field.setText("{Reports.AMOUNT} * 2 > 100 and {Reports.REGION} = 'North'");
        // A valid formula checks to null, and check() sets the field's type: an "and" of two
        // comparisons gives booleanField.
        assertNull(formulas.check(field));
        assertEquals(FieldValueType.booleanField, field.getType());

        // Refused before any request: a formula without a name, a parameter with an empty one.
        assertEquals(-2147213302, assertThrows(ReportSDKFormulaFieldException.class, () -> formulas.add(null, "1", FormulaSyntax.crystal)).errorCode());
        ParameterField unnamed = new ParameterField();
        unnamed.setName("");
        unnamed.setType(FieldValueType.stringField);
        assertEquals(-2147213303, assertThrows(ReportSDKParameterFieldException.class, () -> ddc.getParameterFieldController().add(unnamed)).errorCode());
        // Nothing from the failed or refused calls remains: no formula named Broken and no unnamed
        // parameter.
        assertEquals(0, ddc.getDataDefinition().getFormulaFields().size() + ddc.getDataDefinition().getParameterFields().size());
        doc.close();
    }
}
