/*
 * Robolectric tests of FileLogger's line log. They read the log through a new FileLogger, which
 * shows that the lines are kept in the app's storage and not only in the instance that wrote them.
 */
package app.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FileLoggerTest {
    @Test
    public void trimsToItsNewestLinesOnceTheLogGrowsPastTwiceTheLimit() {
        Context context = RuntimeEnvironment.getApplication();
        FileLogger logger = new FileLogger(context);
        // 402 writes, enough to pass twice the limit and make the log trim itself.
        for (int i = 0; i < 402; i++) {
            logger.write("line " + i);
        }

        String[] lines = new FileLogger(context).read().split("\n");

        assertEquals(200, lines.length);
        // Each line ends with " - " followed by the message, after a prefix that the logger adds.
        assertTrue(lines[0].endsWith(" - line 202"));
        assertTrue(lines[199].endsWith(" - line 401"));
    }

    @Test
    public void keepsEveryLineBelowTheLimit() {
        Context context = RuntimeEnvironment.getApplication();
        FileLogger logger = new FileLogger(context);
        logger.write("first");
        logger.write("second");

        // Two writes stay two lines; nothing is trimmed below the limit.
        assertEquals(2, new FileLogger(context).read().split("\n").length);
        // A tail of one line returns only the newest line, with its trailing newline.
        assertTrue(logger.readTail(1).endsWith(" - second\n"));
    }
}
