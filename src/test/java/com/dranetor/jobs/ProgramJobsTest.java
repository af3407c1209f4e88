/*
 * Gets a program object from the session's plug-in manager and checks the rules around its type.
 * The interface is refused until a type is set, and Java settings written through one interface
 * read back through a fresh one. Type 4 is rejected, an SI_TYPE of 7 makes the interface call
 * fail, and the "admin" plug-in is not found. A second test runs ProgramWrapper.main in a child
 * JVM with a logon token, "24" and String's class name, and checks the exit code and output it
 * gives.
 */
package com.dranetor.jobs;

import static org.junit.jupiter.api.Assertions.*;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.framework.CrystalEnterprise;
import com.dranetor.sdk.plugin.desktop.program.IJavaProgram;
import com.dranetor.sdk.plugin.desktop.program.IProgram;
import com.dranetor.sdk.plugin.desktop.program.internal.ProgramWrapper;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;

/** Program objects from the session's plug-in manager, and ProgramWrapper refusing a class that is no program (in a child JVM). */
class ProgramJobsTest
{
    @RegisterExtension
    static final CmsFixture CMS = new CmsFixture();

    @Test
    void javaProgramSettingsReadBack() throws Exception
    {
        IProgram program = (IProgram)CMS.session().getPluginManager().getPluginInterface("CrystalEnterprise.Program", "desktop");
        // Before setProgramType has been called, asking for the program interface throws
        // Unexpected.
        assertThrows(SDKException.Unexpected.class, program::getProgramInterface);
        program.setProgramType(2);
        IJavaProgram java = (IJavaProgram)program.getProgramInterface();
        java.setClasspath("lib/cleanup.jar");
        java.setMainClass("org.example.Cleanup");
        java.setArgs("-days 7");
        // A second getProgramInterface call must show the values set through the first, so the
        // settings are not tied to one interface object.
        IJavaProgram again = (IJavaProgram)program.getProgramInterface();
        assertEquals("lib/cleanup.jar", again.getClasspath());
        assertEquals("org.example.Cleanup", again.getMainClass());
        assertEquals("-days 7", again.getArgs());

        assertThrows(IllegalArgumentException.class, () -> program.setProgramType(4));
        // SI_TYPE is set straight in the processing info properties, skipping setProgramType.
        // After that, getProgramInterface throws UnexpectedValue.
        program.getProcessingInfo().properties().setProperty(PropertyIDs.SI_TYPE, Integer.valueOf(7));
        assertThrows(SDKException.UnexpectedValue.class, program::getProgramInterface);
        assertThrows(SDKException.PluginNotFound.class, () -> CMS.session().getPluginManager().getPluginInterface("CrystalEnterprise.Program", "admin"));
    }

    @Test
    void wrapperRefusesAClassThatIsNoProgram() throws Exception
    {
        // The token is created with arguments "", 5 and 1, then passed as the wrapper's first
        // argument.
        String token = CMS.session().getLogonTokenMgr().createLogonToken("", 5, 1);
        String[] refused = wrapper(token, "24", String.class.getName());
        assertEquals("1", refused[0]);
        // Carriage returns are removed so the expected output still matches where lines end in
        // CRLF.
        assertEquals("PROCPROGRAM:PROGRAM_ERROR\n65170\n", refused[1].replace("\r", ""));
    }

    /** {exit code, output} of ProgramWrapper.main in a child JVM. */
    private static String[] wrapper(String... args) throws Exception
    {
        // The command is the java binary, "-cp", the test classpath and the wrapper class,
        // followed by the given arguments copied in from index 4. With three arguments the array
        // has seven entries.
        String[] cmd = new String[args.length + 4];
        cmd[0] = new File(System.getProperty("java.home"), "bin/java").getPath();
        cmd[1] = "-cp";
        cmd[2] = System.getProperty("java.class.path");
        cmd[3] = ProgramWrapper.class.getName();
        System.arraycopy(args, 0, cmd, 4, args.length);
        // stderr is merged into stdout so the returned output holds both.
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        // All output is read before waiting, so a full output pipe cannot stall the child.
        // readAllBytes returns once the child closes its output.
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // waitFor with a timeout returns false if the child has not exited within 60 seconds,
        // which fails the test before exitValue is read.
        assertTrue(p.waitFor(60, TimeUnit.SECONDS));
        return new String[] {String.valueOf(p.exitValue()), out};
    }
}
