/*
 * One test sends two commands through a single RootCommander and expects the su log to hold both
 * and then exit, one per line. That shows they shared one session, closed by finish().
 */
package root;

import static org.junit.Assert.assertEquals;

import app.log.FileLogger;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Root is the su stand-in that pom.xml puts first on the tests' PATH (stubs/bin/su); it records to SU_LOG. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RootCommanderTest {
    @Test
    public void oneSessionRunsTheCommandsAndFinishesWithSu() throws Exception {
        File log = new File(System.getenv("SU_LOG"));
        // Cleared first so the log holds only this run. SU_LOG must be set, or the File
        // constructor receives null and throws.
        log.delete();
        RootCommander commander = new RootCommander(new FileLogger(RuntimeEnvironment.getApplication()));
        commander.execute(new String[] {"echo revoking"});
        commander.execute(new String[] {"true"});
        commander.finish().blockingAwait();
        assertEquals("echo revoking\ntrue\nexit\n",
                new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8));
    }
}
