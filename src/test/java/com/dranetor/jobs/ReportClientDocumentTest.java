package com.dranetor.jobs;

import static com.dranetor.jobs.ReportServerFixture.read;
import static com.dranetor.jobs.ReportServerFixture.written;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dranetor.proxy.remoteagent.ClientSDKOptions;
import com.dranetor.proxy.remoteagent.ResultInfo;
import com.dranetor.sdk.occa.report.application.ReportClientDocument;
import com.dranetor.sdk.occa.report.data.DataDefinition;
import com.dranetor.sdk.occa.report.data.Database;
import com.dranetor.sdk.occa.report.definition.ReportDefinition;
import com.dranetor.sdk.occa.report.document.IReportOptions;
import com.dranetor.sdk.occa.report.document.ISummaryInfo;
import com.dranetor.sdk.occa.report.document.ReportDocument;
import com.dranetor.sdk.occa.report.document.ReportOptions;
import com.dranetor.sdk.occa.report.document.SummaryInfo;
import com.dranetor.sdk.occa.report.lib.IByteArray;
import com.dranetor.sdk.occa.report.lib.PropertyBag;
import com.dranetor.sdk.occa.report.lib.ReportSDKClientDocException;
import com.dranetor.xml.serialization.XMLObjectSerializer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;
import org.junit.jupiter.api.io.TempDir;

/**
 * The report client document against the report application server stand-in: new, open, save,
 * close, document settings, state and request playback.
 */
class ReportClientDocumentTest
{
    /**
     * Supplies document() and open() for client documents, plus the static read and written
     * helpers used for document state.
     */
    @RegisterExtension
    static final ReportServerFixture ras = new ReportServerFixture();

    /**
     * JUnit gives each test a fresh directory, which holds the report files, saved files and
     * request logs.
     */
    @TempDir
    Path dir;

    private static SummaryInfo summary(String title, String author)
    {
        SummaryInfo info = new SummaryInfo();
        info.setTitle(title);
        info.setAuthor(author);
        return info;
    }

    private static Object load(InputStream in) throws Exception
    {
        // Wrapping the given stream closes it after loading, including the FileInputStreams the
        // playback test opens inline.
        try (InputStream stream = in)
        {
            return new XMLObjectSerializer().load(stream);
        }
    }

    /** An empty report file, a report document written by the project's serializer; its path. */
    private String reportFile(String name) throws Exception
    {
        // Written by hand, not for areas (it has none): these tests open a file that the server did not write.
        ReportDocument report = new ReportDocument();
        // The database, data definition and report definition are set as empty new objects, so the
        // document has each part without any content.
        report.setDatabase(new Database());
        report.setDataDefinition(new DataDefinition());
        report.setReportDefinition(new ReportDefinition());
        // The file is placed under the test's temporary directory with the given name, and its
        // path is what open receives.
        File file = dir.resolve(name).toFile();
        try (OutputStream out = new FileOutputStream(file))
        {
            new XMLObjectSerializer().save(report, out);
        }
        return file.getPath();
    }

    /** A path without the rassdk:// prefix is a file on the server's side, here this machine. */
    @Test
    void newDocumentSavedAsAFileKeepsItsSummaryInfo() throws Exception
    {
        ReportClientDocument doc = ras.document();
        doc.newDocument();
        doc.modifySummaryInfo(summary("Sales", "alice"));
        // saveAs gets a name with no extension, a directory and 0. The next assert shows the saved
        // path is the directory plus "sales.rpt", so ".rpt" is added.
        doc.saveAs("sales", dir.toString(), 0);
        assertEquals(dir.resolve("sales.rpt").toString(), doc.path());
        doc.close();
        // After close the document must report itself as not open.
        assertFalse(doc.isOpen());

        ReportClientDocument again = ras.open(dir.resolve("sales.rpt").toString());
        ISummaryInfo info = again.getReportDocument().getSummaryInfo();
        assertEquals("Sales", info.getTitle());
        assertEquals("alice", info.getAuthor());
        again.close();
    }

    @Test
    void openingAnOpenDocumentAgainIsRefusedAndKeepsIt() throws Exception
    {
        ReportClientDocument doc = ras.document();
        doc.newDocument();
        doc.modifySummaryInfo(summary("Kept", "carol"));
        // newDocument on an open document is refused, and open of another file is refused with the
        // same error code.
        assertEquals(-2147215348, assertThrows(ReportSDKClientDocException.class, doc::newDocument).errorCode());
        String other = reportFile("other.rpt");
        assertEquals(-2147215348, assertThrows(ReportSDKClientDocException.class, () -> doc.open(other, 0)).errorCode());
        // After both refusals the document is still open and still carries the title set before
        // them.
        assertTrue(doc.isOpen());
        assertEquals("Kept", doc.getReportDocument().getSummaryInfo().getTitle());
        doc.close();
    }

    /** A rassdk:// path is a file on the client's side, sent to the server and written back by the client. */
    @Test
    void changedReportOptionsStayAfterSaveAndReopen() throws Exception
    {
        String path = "rassdk://" + reportFile("options.rpt");
        ReportClientDocument doc = ras.open(path);
        // The options are changed on a clone(true) copy and then handed to modifyReportOptions,
        // not edited in place on the document's own object.
        ReportOptions options = (ReportOptions)((ReportOptions)doc.getReportDocument().getReportOptions()).clone(true);
        options.setMaxNumOfRecords(50);
        options.setEnableSelectDistinctRecords(true);
        doc.modifyReportOptions(options);
        // modifyReportOptions sets the modified flag, and save clears it.
        assertTrue(doc.getIsModified());
        doc.save();
        assertFalse(doc.getIsModified());
        doc.close();

        ReportClientDocument again = ras.open(path);
        IReportOptions reopened = again.getReportDocument().getReportOptions();
        assertEquals(50, reopened.getMaxNumOfRecords());
        assertTrue(reopened.getEnableSelectDistinctRecords());
        again.close();
    }

    @Test
    void recordedRequestsPlayBackAgainstTheServer() throws Exception
    {
        ClientSDKOptions.readClientSDKOptions();
        ClientSDKOptions.m_RequestRecordingOptions.m_RecordRequests = true;
        ClientSDKOptions.m_RequestRecordingOptions.m_RecordRequestsOutputDir = dir.toString();
        ReportClientDocument recorded;
        try
        {
            // The recording fields are static, so the finally block turns recording off even if
            // document() throws. Only this one document is created with recording on.
            recorded = ras.document();
        }
        finally
        {
            ClientSDKOptions.m_RequestRecordingOptions.m_RecordRequests = false;
        }
        // Recorded: new document (261), summary info (192), save as a file (174), close (149).
        recorded.newDocument();
        recorded.modifySummaryInfo(summary("Recorded", "bob"));
        recorded.saveAs("recorded", "rassdk://" + dir, 0);
        recorded.close();
        // Exactly one .log file is expected in the directory, the log of the recorded document.
        File[] logs = dir.toFile().listFiles((d, name) -> name.endsWith(".log"));
        assertEquals(1, logs.length);

        // The player is a separate, unrecorded document with its own new document, against which
        // the logged requests are replayed.
        ReportClientDocument player = ras.document();
        player.newDocument();
        // With "xml", each replayed request's result is written next to the log as "<log>.N.xml",
        // where N is the request's place in the log. From the recorded order, .3 is the save and
        // .4 is the close.
        player.playBackRequests(logs[0].getPath(), "xml");
        player.close();

        // The played-back save answers the file of the played-back document, with its summary info.
        ResultInfo saved = (ResultInfo)load(new FileInputStream(logs[0].getPath() + ".3.xml"));
        assertEquals(0, saved.getResultCode());
        // The result object is a PropertyBag whose "SerializedDocument" entry holds the saved
        // file's bytes. Those bytes load as another PropertyBag, whose "Report" entry is the
        // document.
        byte[] file = ((IByteArray)((PropertyBag)saved.getResultObj()).get("SerializedDocument")).getBytes();
        ReportDocument report = (ReportDocument)((PropertyBag)load(new ByteArrayInputStream(file))).get("Report");
        assertEquals("Recorded", report.getSummaryInfo().getTitle());
        // The recorded close names the recorded document, which is closed already.
        ResultInfo closed = (ResultInfo)load(new FileInputStream(logs[0].getPath() + ".4.xml"));
        // A negative result code marks the replayed close as failed.
        assertTrue(closed.getResultCode() < 0);
    }

    @Test
    void writtenStateReadsIntoANewDocument() throws Exception
    {
        // The batch size set to 7 is left unsaved, so the copy can only have it through the
        // written state.
        ReportClientDocument doc = ras.open(reportFile("state.rpt"));
        ReportOptions options = (ReportOptions)((ReportOptions)doc.getReportDocument().getReportOptions()).clone(true);
        options.setRowsetBatchSize(7);
        doc.modifyReportOptions(options);

        // written turns the document's state into a form that read loads into a new document. The
        // copy must match the original's path, modified flag and the changed option.
        ReportClientDocument copy = read(written(doc));

        assertTrue(copy.isOpen());
        assertEquals(doc.path(), copy.path());
        assertEquals(doc.getIsModified(), copy.getIsModified());
        assertEquals(7, copy.getReportDocument().getReportOptions().getRowsetBatchSize());
        copy.close();
        doc.close();
    }

    @Test
    void openOfAMissingFileFailsAndLeavesTheDocumentClosed() throws Exception
    {
        String missing = dir.resolve("missing.rpt").toString();
        // Read by the client (rassdk://) or by the server: both end in the invalid file path error.
        for (String path : new String[] {"rassdk://" + missing, missing})
        {
            ReportClientDocument doc = ras.document();
            // Each path gets a fresh document, so a failure on the first cannot leave the second
            // already open.
            ReportSDKClientDocException e = assertThrows(ReportSDKClientDocException.class, () -> doc.open(path, 0));
            assertEquals(-2147215358, e.errorCode());
            assertFalse(doc.isOpen());
        }
    }

    @Test
    void aSaveThatCannotWriteTheFileLeavesTheDocumentOpen() throws Exception
    {
        File file = new File(reportFile("blocked.rpt"));
        ReportClientDocument doc = ras.open("rassdk://" + file.getPath());
        // The file is deleted and a directory is made at its path, so the client's write on save
        // fails with IOException. Because of &&, mkdir runs only if the delete succeeded.
        assertTrue(file.delete() && file.mkdir());
        assertThrows(IOException.class, doc::save);
        // The failed save leaves the document open, and a normal close still works afterwards.
        assertTrue(doc.isOpen());
        doc.close();
        assertFalse(doc.isOpen());
    }
}
