package root;

import static org.junit.Assert.assertFalse;

import app.log.FileLogger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The tests run with a PATH that holds no su (pom.xml, surefire). */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RootCommanderTest {
    @Test
    public void withoutSuThereIsNoRootAccess() {
        assertFalse(new RootCommander(new FileLogger(RuntimeEnvironment.getApplication())).hasRootAccess());
    }
}
