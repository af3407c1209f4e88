/*
 * Loads stored objects by ID through the shared CMS fixture and checks that each comes back as the
 * right desktop plug-in type. The three types are a program whose program type decides its program
 * interface, a report whose format choice decides its format interface, and a data connection that
 * keeps its settings. All tests read through the static fixture via byID. The program test also
 * starts ProgramWrapper in a child JVM with a new logon token; the child runs the nested
 * ShowProgram on object 24, and the parent checks its printed line.
 */
package com.dranetor.jobs;

import static org.junit.jupiter.api.Assertions.*;

import com.dranetor.sdk.framework.IEnterpriseSession;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoStore;
import com.dranetor.sdk.plugin.desktop.common.IExcelFormat;
import com.dranetor.sdk.plugin.desktop.common.IPDFFormat;
import com.dranetor.sdk.plugin.desktop.common.IReportFormatOptions;
import com.dranetor.sdk.plugin.desktop.common.ITextFormatCharacterSeparated;
import com.dranetor.sdk.plugin.desktop.common.IWordFormat;
import com.dranetor.sdk.plugin.desktop.common.IXMLFormat;
import com.dranetor.sdk.plugin.desktop.program.IBinaryProgram;
import com.dranetor.sdk.plugin.desktop.program.IProgram;
import com.dranetor.sdk.plugin.desktop.program.IProgramBaseEx;
import com.dranetor.sdk.plugin.desktop.program.IScriptProgram;
import com.dranetor.sdk.plugin.desktop.program.internal.ProgramWrapper;
import com.dranetor.sdk.plugin.desktop.report.IReport;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.torvevia.sdk.plugin.desktop.DataConnection.IDataConnectionBase;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;

/** Stored objects of the desktop plug-ins, queried from the CMS stand-in. */
class DesktopPluginJobsTest
{
    /**
     * Static, so JUnit registers the extension once for the class, and every test and byID read
     * the same store through it.
     */
    @RegisterExtension
    static final CmsFixture CMS = new CmsFixture();

    /**
     * Builds the query by appending the ID and takes the first result. The tests therefore rely on
     * IDs 24, 25 and 26 each matching a stored object, and the caller casts the result to the
     * interface it expects.
     */
    private static Object byID(int id) throws Exception
    {
        return CMS.store().query("SELECT * FROM CI_INFOOBJECTS WHERE SI_ID = " + id).get(0);
    }

    @Test
    void storedProgramIsAProgramWithSettings() throws Exception
    {
        // Object 24 must come back already typed as a program, or the cast fails the test.
        IProgram program = (IProgram)byID(24);
        assertEquals("Clean-up Program", program.getTitle());
        // The program type decides what getProgramInterface returns: the cast to IBinaryProgram
        // below depends on type 1 having been set.
        program.setProgramType(1);
        IBinaryProgram binary = (IBinaryProgram)program.getProgramInterface();
        binary.setArgs("--days 7");
        binary.setEnvironmentVars(new String[] {"TMP=/tmp/clean"});
        // Fetching the interface a second time shows that the arguments and environment are kept
        // by the program, not only by the first returned interface object.
        IBinaryProgram again = (IBinaryProgram)program.getProgramInterface();
        assertEquals("--days 7", again.getArgs());
        assertArrayEquals(new String[] {"TMP=/tmp/clean"}, again.getEnvironmentVars());
        // After switching to type 3, the interface must cast to IScriptProgram, and its working
        // directory is set and read back the same way.
        program.setProgramType(3);
        ((IScriptProgram)program.getProgramInterface()).setWorkingDir("/var/clean");
        assertEquals("/var/clean", ((IScriptProgram)program.getProgramInterface()).getWorkingDir());

        // A logon token from the fixture's session lets the child process log on with no user name
        // or password.
        String token = CMS.session().getLogonTokenMgr().createLogonToken("", 5, 1);
        // Runs ProgramWrapper in a new JVM with this JVM's java binary and classpath, so
        // ShowProgram can be loaded there. The arguments are the token, object ID 24 and the class
        // to run.
        String[] cmd = {new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp", System.getProperty("java.class.path"),
                        ProgramWrapper.class.getName(), token, "24", ShowProgram.class.getName()};
        // Merging stderr into stdout lets any failure text from the child reach the assertion
        // message below.
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        // Reads all output before waiting. readAllBytes returns only when the child closes its
        // output, so the 60-second wait normally finds the child finished.
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(p.waitFor(60, TimeUnit.SECONDS));
        // Proves the wrapper handed ShowProgram the stored object as an IProgram carrying its
        // title.
        assertTrue(out.contains("PROGRAM Clean-up Program"), out);
    }

    @Test
    void storedReportIsAReportWithFormatOptions() throws Exception
    {
        // Object 25 is the report, and its one format-options object is reused across every format
        // switch below.
        IReport report = (IReport)byID(25);
        IReportFormatOptions options = report.getReportFormatOptions();
        // Each setFormat changes the type of the format interface, so every cast is made afresh
        // right after the switch.
        options.setFormat(IReportFormatOptions.CeReportFormat.XML);
        ((IXMLFormat)options.getFormatInterface()).setExportSelection(1);
        assertEquals(1, ((IXMLFormat)options.getFormatInterface()).getExportSelection());
        // The processing info and the report's properties still give HTML values after the XML
        // choice, so setting the format options leaves the stored extension, format name and MIME
        // type as they were.
        assertEquals("html", report.getProcessingInfo().properties().getString(PropertyIDs.SI_FILEEXTENSION));
        assertEquals("Stock as HTML", report.properties().getString(PropertyIDs.SI_FORMAT_NAME));
        assertEquals("text/html", report.properties().getString(PropertyIDs.SI_MIMETYPE));

        options.setFormat(IReportFormatOptions.CeReportFormat.EXCEL);
        ((IExcelFormat)options.getFormatInterface()).setConstColWidth(36.0);
        assertEquals(36.0, ((IExcelFormat)options.getFormatInterface()).getConstColWidth());
        options.setFormat(IReportFormatOptions.CeReportFormat.PDF);
        ((IPDFFormat)options.getFormatInterface()).setCreateBookmarksFromGroupTree(true);
        assertTrue(((IPDFFormat)options.getFormatInterface()).isCreateBookmarksFromGroupTree());
        // TEXT_TAB_SEPARATED is set and replaced at once; no interface is checked for it.
        options.setFormat(IReportFormatOptions.CeReportFormat.TEXT_TAB_SEPARATED);
        options.setFormat(IReportFormatOptions.CeReportFormat.TEXT_CHARACTER_SEPARATED);
        ((ITextFormatCharacterSeparated)options.getFormatInterface()).setSeparator(";");
        assertEquals(";", ((ITextFormatCharacterSeparated)options.getFormatInterface()).getSeparator());
        options.setFormat(IReportFormatOptions.CeReportFormat.WORD);
        // Word is checked only for the type of its interface.
        assertTrue(options.getFormatInterface() instanceof IWordFormat);
    }

    @Test
    void storedDataConnectionKeepsWhatIsSet() throws Exception
    {
        // Object 26 is cast to the data connection interface here and to IInfoObject for its
        // title, so the same object must implement both.
        IDataConnectionBase connection = (IDataConnectionBase)byID(26);
        assertEquals("Warehouse Connection", ((IInfoObject)connection).getTitle());
        connection.setUVRdmsName("H2");
        connection.setUVNetworkLayer("JDBC");
        // The arguments are server, database, user and password. The expected string below ends at
        // USER, so the connection string leaves the password out.
        connection.setUVConnectionInfo("127.0.0.1", "stock", "clerk", "clerk-pw");
        assertEquals("H2", connection.getUVRdmsName());
        assertEquals("JDBC", connection.getUVNetworkLayer());
        assertEquals("SERVER=127.0.0.1;DATABASE=stock;USER=clerk", connection.getUVConnectionString());
    }

    /** The program that ProgramWrapper runs: prints the kind and title of its stored program object. */
    public static class ShowProgram implements IProgramBaseEx
    {
        /**
         * Called in the child JVM by ProgramWrapper. Only the object and its title are used, and
         * the printed line is what the parent test searches for.
         */
        public void run(IEnterpriseSession session, IInfoStore infoStore, IInfoObject programObject, String objectID, String[] args)
        {
            System.out.println((programObject instanceof IProgram ? "PROGRAM " : "OBJECT ") + programObject.getTitle());
        }
    }
}
