/*
 * Tests a report client document built over seven ITEMS rows for page viewing, text export,
 * printing, rowset cursors and the connection directory. Each test builds its own document with
 * items(), drives one controller or service, and closes the document at the end. The shared
 * fixture supplies the server and the H2 table. The printing test points printer output at a
 * per-test temporary directory through a system property and clears it afterwards.
 */
package com.dranetor.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dranetor.sdk.occa.report.application.ConnectionDirManager;
import com.dranetor.sdk.occa.report.application.DataDefController;
import com.dranetor.sdk.occa.report.application.PrintOutputController;
import com.dranetor.sdk.occa.report.application.ReportAppSession;
import com.dranetor.sdk.occa.report.application.ReportClientDocument;
import com.dranetor.sdk.occa.report.application.RowsetController;
import com.dranetor.sdk.occa.report.application.RowsetCursor;
import com.dranetor.sdk.occa.report.data.ConnectionDirectoryItem;
import com.dranetor.sdk.occa.report.data.DirectoryItems;
import com.dranetor.sdk.occa.report.data.FetchedRecordCountInfo;
import com.dranetor.sdk.occa.report.data.IDirectoryItem;
import com.dranetor.sdk.occa.report.data.Record;
import com.dranetor.sdk.occa.report.data.Tables;
import com.dranetor.sdk.occa.report.document.IPrintOptions;
import com.dranetor.sdk.occa.report.document.PaperOrientation;
import com.dranetor.sdk.occa.report.exportoptions.ReportExportFormat;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;
import com.dranetor.sdk.occa.report.lib.ReportSDKPrinterException;
import com.dranetor.sdk.occa.report.lib.ReportSDKServerException;
import com.dranetor.sdk.occa.report.reportsource.IPageRequestContext;
import com.dranetor.sdk.occa.report.reportsource.IReportSource;
import com.dranetor.sdk.occa.report.reportsource.RequestContext;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;
import org.junit.jupiter.api.io.TempDir;

/**
 * Viewing, export, print, rowsets and the connection directory of a report client document
 * whose data is an H2 result set, against the report application server stand-in.
 */
class ViewingTest
{
    /**
     * Static, so every test shares one fixture: the table is created and filled with seven rows,
     * IDs 1 to 7, of which five are fruit and two bakery.
     */
    @RegisterExtension
    static final ReportServerFixture ras = new ReportServerFixture("CREATE TABLE ITEMS(ID INTEGER, NAME VARCHAR(20), KIND VARCHAR(10), PRICE DOUBLE)",
        "INSERT INTO ITEMS VALUES (1, 'apple', 'fruit', 1.5), (2, 'bread', 'bakery', 3.0), (3, 'cherry', 'fruit', 6.0),"
        + " (4, 'donut', 'bakery', 2.0), (5, 'elderberry', 'fruit', 8.5), (6, 'fig', 'fruit', 4.0), (7, 'grape', 'fruit', 2.5)");

    /**
     * JUnit gives each test a fresh empty directory, so page files written by one print test
     * cannot satisfy another.
     */
    @TempDir
    Path dir;

    /** A new document over the ITEMS rows, with ID, NAME and PRICE as result fields. */
    private static ReportClientDocument items() throws Exception
    {
        // Four columns are selected, but only three become result fields; KIND stays a database
        // field, which is why the directory test counts four data fields while exports show three.
        ReportClientDocument doc = ras.newDocument("SELECT ID, NAME, KIND, PRICE FROM ITEMS");
        DataDefController ddc = doc.getDataDefController();
        for (String name : new String[] {"ID", "NAME", "PRICE"})
            ddc.getResultFieldController().add(-1, ddc.findFieldByFormulaForm("{Reports." + name + "}"));
        return doc;
    }

    private static IPageRequestContext page(int number)
    {
        // A local class captures the requested number, so each call yields a context that answers
        // getPageNumber with it.
        class Page extends RequestContext implements IPageRequestContext
        {
            public int getPageNumber()
            {
                return number;
            }
        }
        return new Page();
    }

    private static String read(InputStream in) throws Exception
    {
        // The try-with-resources closes the stream even when reading fails; the bytes are decoded
        // as UTF-8.
        try (InputStream stream = in)
        {
            return new String(stream.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    void textExportAndPageOneHoldTheRows() throws Exception
    {
        ReportClientDocument doc = items();
        String text = read(doc.getPrintOutputController().export(ReportExportFormat.text));
        IReportSource source = doc.getReportSource();
        // All seven rows fit on one page, so the last page number is 1.
        assertEquals(1, source.getLastPageNumber(new RequestContext()));
        String page = read(source.getPage(page(1)));
        for (String name : new String[] {"apple", "bread", "cherry", "donut", "elderberry", "fig", "grape"})
            assertTrue(text.contains(name) && page.contains(name), name);
        // Elderberry's price, checking that numeric values reach the export as well as names.
        assertTrue(text.contains("8.5"));
        doc.close();
    }

    @Test
    void cursorWalksBatchesForwardAndBack() throws Exception
    {
        ReportClientDocument doc = items();
        RowsetController rowsets = doc.getRowsetController();
        // With a batch size of 3, the seven rows arrive in batches of 3, 3 and 1, so both walks
        // cross batch boundaries.
        rowsets.setRowsetBatchSize(3);
        RowsetCursor cursor = rowsets.createCursor(null, null);
        List<Object> forward = new ArrayList<Object>();
        cursor.moveFirst();
        // The current record is taken before moving, and the loop stops when moveNext returns
        // false past row 7.
        do
            forward.add(cursor.getCurrentRecord().getValue(0));
        while (cursor.moveNext());
        List<Object> back = new ArrayList<Object>();
        cursor.moveLast();
        do
            back.add(0, cursor.getCurrentRecord().getValue(0));
        while (cursor.movePrevious());
        assertEquals(Arrays.asList(1, 2, 3, 4, 5, 6, 7), forward);
        assertEquals(forward, back);
        FetchedRecordCountInfo known = new FetchedRecordCountInfo();
        // Once the cursor has walked every row, the count is 7 and the info object reports the
        // total as known.
        assertEquals(7, cursor.getRecordCount(known));
        assertTrue(known.getIsTotalRecordsKnown());
        doc.close();
    }

    @Test
    void printOptionsReadBackAndThePrinterWritesThePages() throws Exception
    {
        ReportClientDocument doc = items();
        PrintOutputController print = doc.getPrintOutputController();
        print.modifyPaperOrientation(PaperOrientation.landscape);
        // The asserts fix only the first argument as the left margin and the fourth as the bottom
        // margin.
        print.modifyPageMargins(720, 720, 1440, 1080);
        IPrintOptions options = print.getPrintOptions();
        assertEquals(PaperOrientation.landscape, options.getPaperOrientation());
        assertEquals(720, options.getPageMargins().getLeft());
        assertEquals(1080, options.getPageMargins().getBottom());

        // The printer writes into this directory while the property is set; the finally block
        // clears it so later tests do not see it.
        System.setProperty("report.printer.dir", dir.toString());
        try
        {
            // The printer named "standin" reports the output directory as its only tray, while an
            // unknown printer name throws.
            assertEquals(Arrays.asList(dir.toString()), print.findAvailableMediaTrays("standin"));
            assertThrows(ReportSDKPrinterException.class, () -> print.findAvailableMediaTrays("nowhere"));
            // Null options print with the document's own settings, and the single page lands in
            // page-1.txt.
            print.printReport(null);
        }
        finally
        {
            System.clearProperty("report.printer.dir");
        }
        assertTrue(Files.readString(dir.resolve("page-1.txt")).contains("elderberry"));
        doc.close();
    }

    @Test
    void connectionDirectoryListsItemsAndAChildsTables() throws Exception
    {
        ReportClientDocument doc = items();
        ReportAppSession session = new ReportAppSession();
        session.setReportAppServer(ras.address());
        session.initialize();
        // createService returns a general object, so the cast picks the directory service by its
        // class name.
        ConnectionDirManager directory = (ConnectionDirManager)session.createService(ConnectionDirManager.class.getName());
        directory.open(0, 0);
        DirectoryItems roots = directory.getRoots();
        assertEquals(1, roots.size());
        DirectoryItems children = directory.getChildren((IDirectoryItem)roots.get(0));
        // The count of children is not fixed, but at least one must exist so its tables can be
        // read.
        assertTrue(children.size() >= 1);
        Tables tables = directory.getTables((ConnectionDirectoryItem)children.get(0));
        assertEquals("Reports", tables.getTable(0).getName());
        assertEquals(4, tables.getTable(0).getDataFields().size());
        directory.close();
        doc.close();
    }

    @Test
    void aPagePastTheLastGivesTheServerError() throws Exception
    {
        ReportClientDocument doc = items();
        IReportSource source = doc.getReportSource();
        int last = source.getLastPageNumber(new RequestContext());
        // The last page is 1, so page 2 is requested, and the server must reject it with a server
        // exception.
        ReportSDKException e = assertThrows(ReportSDKServerException.class, () -> source.getPage(page(last + 1)));
        // The exact code the server reports for a page out of range.
        assertEquals(-2147213264, e.errorCode());
        doc.close();
    }

    @Test
    void aClonedCursorRecordKeepsItsValuesWhenTheCursorMoves() throws Exception
    {
        ReportClientDocument doc = items();
        RowsetCursor cursor = doc.getRowsetController().createCursor(null, null);
        cursor.moveFirst();
        // The deep clone must not share storage with the cursor, so after moveNext it still holds
        // row 1 while the current record holds ID 2.
        Record first = (Record)cursor.getCurrentRecord().clone(true);
        cursor.moveNext();
        assertEquals(1, first.getValue(0));
        assertEquals("apple", first.getValue(1));
        assertEquals(2, cursor.getCurrentRecord().getValue(0));
        doc.close();
    }
}
