/*
 * Builds report client documents over a PLANTS table, grouped by BED or not, and drives the
 * viewing side of the report source. The tests map a record to its page and search text in both
 * directions. They also run a filtered search cursor across all groups and prompt for two string
 * parameters until both are answered. Two more check the prompting error codes after disposal and
 * expect a printer error for an unknown printer name. The printing test points a system property
 * at the temp directory and clears it afterwards.
 */
package com.dranetor.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dranetor.sdk.occa.report.application.AdvancedReportSource;
import com.dranetor.sdk.occa.report.application.DataDefController;
import com.dranetor.sdk.occa.report.application.PrintOutputController;
import com.dranetor.sdk.occa.report.application.ReportClientDocument;
import com.dranetor.sdk.occa.report.application.SearchResultCursor;
import com.dranetor.sdk.occa.report.data.FieldValueType;
import com.dranetor.sdk.occa.report.data.Fields;
import com.dranetor.sdk.occa.report.data.Filter;
import com.dranetor.sdk.occa.report.data.GroupPath;
import com.dranetor.sdk.occa.report.data.Group;
import com.dranetor.sdk.occa.report.data.IParameterField;
import com.dranetor.sdk.occa.report.data.ParameterField;
import com.dranetor.sdk.occa.report.data.ParameterFieldDiscreteValue;
import com.dranetor.sdk.occa.report.data.RowsetMetaData;
import com.dranetor.sdk.occa.report.data.Values;
import com.dranetor.sdk.occa.report.lib.PropertyBag;
import com.dranetor.sdk.occa.report.lib.ReportSDKPrinterException;
import com.dranetor.sdk.occa.report.reportsource.DestinationPageInfo;
import com.dranetor.sdk.occa.report.reportsource.IAdvancedReportSource;
import com.dranetor.sdk.occa.report.reportsource.IFindTextRequestContext;
import com.dranetor.sdk.occa.report.reportsource.IReportSource;
import com.dranetor.sdk.occa.report.reportsource.PromptingRequestInfo;
import com.dranetor.sdk.occa.report.reportsource.RequestContext;
import com.dranetor.sdk.occa.report.reportsource.SearchMode;
import com.dranetor.sdk.prompting.IPromptEngine;
import com.dranetor.sdk.prompting.IPromptingResult;
import com.dranetor.sdk.prompting.PromptingException;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;
import org.junit.jupiter.api.io.TempDir;

/**
 * Record-to-page and backward text search, search over the whole report,
 * prompting and printing to an unknown printer, through the report client document against the
 * report application server stand-in, over rows of an H2 table of its own.
 */
class ViewingJobsTest
{
    /**
     * Five plants, three in the north bed and two in the south. The heights 40, 25, 10, 90 and 60
     * feed the filter test.
     */
    @RegisterExtension
    static final ReportServerFixture ras = new ReportServerFixture("CREATE TABLE PLANTS(ID INTEGER, NAME VARCHAR(20), BED VARCHAR(10), HEIGHT DOUBLE)",
        "INSERT INTO PLANTS VALUES (1, 'aster', 'north', 40), (2, 'basil', 'south', 25), (3, 'crocus', 'north', 10),"
        + " (4, 'dahlia', 'south', 90), (5, 'fern', 'north', 60)");

    /**
     * An instance field, so each test gets a fresh directory.
     */
    @TempDir
    Path dir;

    /** A new document over the PLANTS rows with ID and NAME as result fields; grouped by BED. */
    private ReportClientDocument plants(boolean grouped) throws Exception
    {
        ReportClientDocument doc = ras.newDocument("SELECT ID, NAME, BED, HEIGHT FROM PLANTS");
        DataDefController ddc = doc.getDataDefController();
        // Both result fields are added at index -1, so they appear as ID then NAME.
        for (String name : new String[] {"ID", "NAME"})
            ddc.getResultFieldController().add(-1, ddc.findFieldByFormulaForm("{Reports." + name + "}"));
        if (grouped)
        {
            Group group = new Group();
            group.setConditionField(ddc.findFieldByFormulaForm("{Reports.BED}"));
            ddc.getGroupController().add(-1, group);
        }
        return doc;
    }

    /**
     * A local class whose getters return the captured arguments, so one helper can build a find
     * request for any text, page and direction.
     */
    private static IFindTextRequestContext findText(String text, int pageNumber, SearchMode direction)
    {
        class Find extends RequestContext implements IFindTextRequestContext
        {
            public int getPageNumber()
            {
                return pageNumber;
            }

            public SearchMode getSearchDirection()
            {
                return direction;
            }

            public String getText()
            {
                return text;
            }
        }
        return new Find();
    }

    @Test
    void recordToPageIsReadableAndTextIsFoundBackward() throws Exception
    {
        ReportClientDocument doc = plants(true);
        // Two rows a page: north (aster, crocus | fern), south (basil | dahlia): record 4 is on page 3.
        doc.getPrintOutputController().modifyPageMargins(720, 720, 7560, 7560);
        IReportSource source = doc.getReportSource();
        GroupPath south = new GroupPath();
        south.add("south");
        // Asks for record 4 within the south group path. The answer must be page 3, section 1, 1
        // as the first value of the page's group path, and a full match. Record 0 gives no full
        // match.
        DestinationPageInfo page = ((IAdvancedReportSource)source).mapRecordToPage(null, 4, south, null);
        assertEquals(3, page.getPageNumber());
        assertEquals(1, page.getSectionNumber());
        assertEquals(1, ((Number)page.getGroupPath().getValueItem(0)).intValue());
        assertTrue(page.getFullMatch());
        assertFalse(((IAdvancedReportSource)source).mapRecordToPage(null, 0, south, null).getFullMatch());

        // From page 3, searching backward finds aster on page 1, while searching forward finds
        // nothing and returns -1.
        assertEquals(1, source.findText(findText("aster", 3, SearchMode.backward)));
        assertEquals(-1, source.findText(findText("aster", 3, SearchMode.forward)));
        doc.close();
    }

    @Test
    void searchOverTheWholeReportFindsMatchesInEveryGroup() throws Exception
    {
        // The cursor returns only NAME, for rows with HEIGHT above 20. Crocus at 10 is dropped,
        // and the order follows the groups: aster and fern from north, then basil and dahlia from
        // south.
        ReportClientDocument doc = plants(true);
        DataDefController ddc = doc.getDataDefController();
        RowsetMetaData metaData = new RowsetMetaData();
        metaData.getDataFields().add(ddc.findFieldByFormulaForm("{Reports.NAME}"));
        Filter filter = new Filter();
        filter.setFreeEditingText("{Reports.HEIGHT} > 20");
        SearchResultCursor cursor = doc.getSearchController().createCursor(null, metaData, filter, false);
        List<Object> names = new ArrayList<Object>();
        // The loop reads a record before its first moveNext, so it needs at least one matching
        // row.
        cursor.moveFirst();
        do
            names.add(cursor.getCurrentRecord().getValue(0));
        while (cursor.moveNext());
        assertEquals(Arrays.asList("aster", "fern", "basil", "dahlia"), names);
        doc.close();
    }

    @Test
    void promptingAnswersTheParametersWithoutAValueUntilTheyAreResolved() throws Exception
    {
        ReportClientDocument doc = plants(false);
        // Two string parameters with no current value, MinHeight first and Bed second, and
        // prompting returns them in that order.
        for (String name : new String[] {"MinHeight", "Bed"})
        {
            ParameterField parameter = new ParameterField();
            parameter.setName(name);
            parameter.setType(FieldValueType.stringField);
            doc.getDataDefController().getParameterFieldController().add(parameter);
        }
        IPromptEngine engine = (IPromptEngine)doc.getReportSource();
        IPromptingResult units = engine.startPrompting(null, null, null);
        assertEquals(2, units.size());
        assertEquals("Bed", units.getField(1).getName());

        // Each unit gets one discrete value: v0 for the first, v1 for the second.
        for (int u = 0; u < units.size(); u++)
        {
            ParameterFieldDiscreteValue value = new ParameterFieldDiscreteValue();
            value.setValue("v" + u);
            Values values = new Values();
            values.add(value);
            ((IParameterField)units.getField(u)).setCurrentValues(values);
        }
        // Resolving returns a bag whose Parameters entry holds the fields, with Bed carrying its
        // single value. A new start or process of prompting then finds nothing left to ask.
        PropertyBag answer = doc.getReportSource().resolveParamPromptingResult(new PromptingRequestInfo(), units);
        Fields parameters = (Fields)answer.get("Parameters");
        assertEquals(1, ((IParameterField)parameters.getField(1)).getCurrentValues().size());
        assertEquals(0, engine.startPrompting(null, null, null).size());
        assertEquals(0, engine.processPrompting(null).size());

        doc.close();
    }

    @Test
    void promptingOnAClosedDocumentGivesTheErrorCodeOfTheStep() throws Exception
    {
        ReportClientDocument doc = plants(false);
        IPromptEngine engine = (IPromptEngine)doc.getReportSource();
        ((AdvancedReportSource)engine).dispose();
        doc.close();
        assertEquals(15001, assertThrows(PromptingException.class, () -> engine.startPrompting(null, null, null)).errorCode());
        assertEquals(15002, assertThrows(PromptingException.class, () -> engine.processPrompting(null)).errorCode());
    }

    @Test
    void printingToAPrinterTheStandInDoesNotKnowGivesThePrinterError() throws Exception
    {
        ReportClientDocument doc = plants(false);
        PrintOutputController print = doc.getPrintOutputController();
        print.modifyPrinterName("no-such-printer");
        System.setProperty("report.printer.dir", dir.toString());
        try
        {
            assertThrows(ReportSDKPrinterException.class, () -> print.printReport(null));
        }
        finally
        {
            System.clearProperty("report.printer.dir");
        }
        // An unknown printer must leave no page file in that directory.
        assertFalse(Files.exists(dir.resolve("page-1.txt")));
        doc.close();
    }
}
