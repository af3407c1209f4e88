/*
 * Drives a report client document over a small VISITS table through the data definition
 * controllers. Each change is checked on the client definition and on the definition that
 * ras.onServer returns after saving into the temporary directory. One test adds, modifies and
 * removes an unnamed summary. Another adds a group and requests page 1 with an interactive
 * descending sort. The last adds a number parameter and sets a discrete current value. Each test
 * opens its own document and closes it at the end.
 */
package com.dranetor.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dranetor.sdk.occa.report.application.DataDefController;
import com.dranetor.sdk.occa.report.application.ReportClientDocument;
import com.dranetor.sdk.occa.report.application.SummaryFieldController;
import com.dranetor.sdk.occa.report.data.FieldValueType;
import com.dranetor.sdk.occa.report.data.Group;
import com.dranetor.sdk.occa.report.data.IDataDefinition;
import com.dranetor.sdk.occa.report.data.IField;
import com.dranetor.sdk.occa.report.data.IParameterField;
import com.dranetor.sdk.occa.report.data.IParameterFieldDiscreteValue;
import com.dranetor.sdk.occa.report.data.ParameterField;
import com.dranetor.sdk.occa.report.data.SortDirection;
import com.dranetor.sdk.occa.report.data.SummaryField;
import com.dranetor.sdk.occa.report.data.SummaryOperation;
import com.dranetor.sdk.occa.report.reportsource.IPageRequestContext;
import com.dranetor.sdk.occa.report.reportsource.ReportStateInfo;
import com.dranetor.sdk.occa.report.reportsource.RequestContext;
import com.dranetor.sdk.occa.report.reportsource.SortInfo;
import com.dranetor.sdk.occa.report.reportsource.SortInfos;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;
import org.junit.jupiter.api.io.TempDir;

/**
 * Summaries, a group's sort and interactive sort, discrete parameter
 * values, through a report client document against the report application server stand-in.
 */
class SummaryGroupParameterJobsTest
{
    /**
     * The fixture creates VISITS with four rows, two of them for Arden, before any document is
     * built over it.
     */
    @RegisterExtension
    static final ReportServerFixture ras = new ReportServerFixture("CREATE TABLE VISITS(ID INTEGER, TOWN VARCHAR(20), GUESTS INTEGER)",
        "INSERT INTO VISITS VALUES (1, 'Arden', 4), (2, 'Coldby', 7), (3, 'Brisk', 2), (4, 'Arden', 5)");
    /**
     * Static, so every test in the class shares one directory. Each test saves under its own name
     * to keep the files apart.
     */
    @TempDir
    static Path dir;

    /** A new document, with report and page headers and footers, over the VISITS rows. */
    private static ReportClientDocument visits() throws Exception
    {
        return ras.newDocument("SELECT ID, TOWN, GUESTS FROM VISITS");
    }

    /**
     * Builds a summary with no name. The tests expect its formula form to come from the operation
     * and the field, such as Sum ({Reports.GUESTS}).
     */
    private static SummaryField summary(IField field, SummaryOperation operation)
    {
        SummaryField summary = new SummaryField();
        summary.setSummarizedField(field);
        summary.setOperation(operation);
        return summary;
    }

    @Test
    void summaryWithoutANameIsAddedModifiedAndRemovedOnClientAndServer() throws Exception
    {
        ReportClientDocument doc = visits();
        DataDefController ddc = doc.getDataDefController();
        IField guests = ddc.findFieldByFormulaForm("{Reports.GUESTS}");
        // TOWN is added as a result field. After the summary is removed, it is still the one
        // result field on the server.
        ddc.getResultFieldController().add(-1, ddc.findFieldByFormulaForm("{Reports.TOWN}"));
        SummaryFieldController summaries = ddc.getSummaryFieldController();
        // Adding at index -1 returns the position taken, which is 0 for the first summary.
        assertEquals(0, summaries.add(-1, summary(guests, SummaryOperation.sum)));
        IDataDefinition dd = ddc.getDataDefinition();
        assertEquals("Sum ({Reports.GUESTS})", dd.getSummaryFields().getField(0).getFormulaForm());

        // Replaces the summary at 0 with a count over the same field, and the formula form follows
        // the new operation.
        summaries.modifySummaryField(0, summary(guests, SummaryOperation.count));
        assertEquals("Count ({Reports.GUESTS})", dd.getSummaryFields().getField(0).getFormulaForm());
        IDataDefinition saved = ras.onServer(doc, dir, "counted");
        assertEquals(1, saved.getSummaryFields().size());
        assertEquals("Count ({Reports.GUESTS})", saved.getSummaryFields().getField(0).getFormulaForm());

        // Removing the summary must empty both the client list and the saved list.
        summaries.remove(0);
        assertEquals(0, dd.getSummaryFields().size());
        saved = ras.onServer(doc, dir, "uncounted");
        assertEquals(0, saved.getSummaryFields().size());
        assertEquals(1, saved.getResultFields().size());
        doc.close();
    }

    /**
     * Fetches page 1 as UTF-8 text with the given interactive sorts in the report state. The local
     * Page class supplies the fixed page number.
     */
    private static String page(ReportClientDocument doc, SortInfos sorts) throws Exception
    {
        class Page extends RequestContext implements IPageRequestContext
        {
            public int getPageNumber()
            {
                return 1;
            }
        }
        Page page = new Page();
        ReportStateInfo state = new ReportStateInfo();
        state.setInteractiveSortInfos(sorts);
        page.setReportStateInfo(state);
        // try-with-resources closes the page stream once it has been read.
        try (InputStream in = doc.getReportSource().getPage(page))
        {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    void addedGroupHasItsSortAndTakesAnInteractiveSort() throws Exception
    {
        ReportClientDocument doc = visits();
        DataDefController ddc = doc.getDataDefController();
        IField town = ddc.findFieldByFormulaForm("{Reports.TOWN}");
        ddc.getResultFieldController().add(-1, town);
        // Grouping on TOWN is expected to put a sort on TOWN first, both on the client and in the
        // saved definition.
        Group group = new Group();
        group.setConditionField(town);
        ddc.getGroupController().add(-1, group);
        IDataDefinition dd = ddc.getDataDefinition();
        assertEquals("{Reports.TOWN}", dd.getSorts().getSort(0).getSortField().getFormulaForm());
        assertEquals("{Reports.TOWN}", ras.onServer(doc, dir, "grouped").getSorts().getSort(0).getSortField().getFormulaForm());

        // An interactive sort for group 0 that sets only a direction and no field name.
        SortInfo descending = new SortInfo();
        descending.setGroupNumber(0);
        descending.setSortDirection(SortDirection.descendingOrder);
        SortInfos sorts = new SortInfos();
        sorts.add(descending);
        String text = page(doc, sorts);
        // Fetching the page with the interactive sort also turns the client definition's group
        // sort to descending.
        assertEquals(SortDirection.descendingOrder, dd.getSorts().getSort(0).getDirection());
        // Descending town order is Coldby, Brisk, Arden, and the first occurrence of each name in
        // the page text must come in that order. The page text is the failure message.
        assertTrue(text.indexOf("Coldby") < text.indexOf("Brisk") && text.indexOf("Brisk") < text.indexOf("Arden"), text);
        doc.close();
    }

    @Test
    void discreteParameterTakesADiscreteCurrentValue() throws Exception
    {
        ReportClientDocument doc = visits();
        DataDefController ddc = doc.getDataDefController();
        ParameterField least = new ParameterField();
        least.setName("Least");
        least.setType(FieldValueType.numberField);
        // Least is a number parameter, and 3.0 is set as its current value through the controller.
        ddc.getParameterFieldController().add(least);
        ddc.getParameterFieldController().setCurrentValue("", "Least", 3.0);
        IParameterField client = (IParameterField)ddc.getDataDefinition().getParameterFields().getField(0);
        IParameterField saved = (IParameterField)ras.onServer(doc, dir, "least").getParameterFields().getField(0);
        // The client definition and the saved definition must each hold exactly one discrete
        // value. The value is read as a Number, so it compares as 3.0 whether it is stored as an
        // integer or as a double.
        for (IParameterField field : new IParameterField[] {client, saved})
        {
            assertEquals(1, field.getCurrentValues().size());
            assertEquals(3.0, ((Number)((IParameterFieldDiscreteValue)field.getCurrentValues().getValue(0)).getValue()).doubleValue());
        }
        doc.close();
    }
}
