/*
 * Robolectric tests of RemovalSchedulerImpl against a Room database named "database" built with
 * the app's migrations. They cover a removal from schedule to poll to execution to history, rules
 * that are added, looked up and deleted, a forced poll past a stale batch, and watching packages
 * for permissions. TestApps installs the packages, so the permission repository sees what each app
 * holds.
 */
package app.permission.revoke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.Manifest;
import android.content.Context;
import android.preference.PreferenceManager;

import androidx.room.Room;

import app.log.FileLogger;
import app.permission.PermissionRepository;
import app.permission.TestApps;
import app.preferences.SharedPreferenceStore;
import app.removal.db.RemovalMigrations;

import com.solvino.permission.model.data.SQLDatabase;

import java.util.Collections;
import java.util.List;

import kotlin.Pair;

import model.AppTag;
import model.ChangeSource;
import model.HistoryEntry;
import model.HistoryType;
import model.PermissionEntry;
import model.PermissionGroup;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RemovalSchedulerImplTest {
    /**
     * One hour in milliseconds.
     */
    private static final long HOUR = 3_600_000L;

    private final Context context = RuntimeEnvironment.getApplication();
    private final SQLDatabase database = Room.databaseBuilder(context, SQLDatabase.class, "database")
            .addMigrations(RemovalMigrations.MIGRATIONS).allowMainThreadQueries().build();
    /**
     * Logger, repository and preference store are real objects over the test application, and only
     * the database comes from the field above.
     */
    private final RemovalSchedulerImpl scheduler = new RemovalSchedulerImpl(database.getDao(), new FileLogger(context),
            new PermissionRepository(context, context.getPackageManager()),
            new SharedPreferenceStore(PreferenceManager.getDefaultSharedPreferences(context)));

    @After
    public void close() {
        database.close();
    }

    @Test
    public void aRemovalDueNowIsPolledExecutedAndRecordedInHistory() {
        TestApps.install(context, "org.example.camera", 0, Manifest.permission.CAMERA);
        // Scheduled for the current time, so the removal is already due when it is polled.
        scheduler.scheduleRemoval("org.example.camera", PermissionGroup.CAMERA, System.currentTimeMillis(), ChangeSource.FROM_APP);

        // false is the unforced poll, which returns one package with its due entries, or null when
        // nothing is due.
        Pair<String, List<PermissionEntry>> due = scheduler.pollDueRemovals(false);
        assertEquals("org.example.camera", due.getFirst());
        assertEquals(PermissionGroup.CAMERA, due.getSecond().get(0).permissionGroup);
        // Runs the removals that were just polled, passing the entries as an array.
        scheduler.executeRemovals(due.getSecond().toArray(new PermissionEntry[0]));

        // Once executed, the removal is no longer due, and it is recorded as a single REMOVED
        // history entry for the package.
        assertNull(scheduler.pollDueRemovals(false));
        List<HistoryEntry> history = scheduler.getChangeHistory().blockingFirst();
        assertEquals(1, history.size());
        assertEquals("org.example.camera", history.get(0).packageName);
        assertEquals(HistoryType.REMOVED, history.get(0).type);
    }

    @Test
    public void aRuleIsAddedFoundForItsAppAndDeleted() {
        // A rule with a one-minute wait (60,000 ms) for the camera.
        scheduler.addGrant("org.example.camera", PermissionGroup.CAMERA, 60_000L);

        AppTag rule = scheduler.getRemovalState("org.example.camera", PermissionGroup.CAMERA).blockingGet();
        assertEquals(60_000L, rule.waitTime);
        assertEquals(1, scheduler.getGrantsForPackage("org.example.camera").blockingFirst().size());

        scheduler.deleteGrant(rule);
        // After deleteGrant, the lookup completes with no value, and blockingGet returns null.
        assertNull(scheduler.getRemovalState("org.example.camera", PermissionGroup.CAMERA).blockingGet());
    }

    @Test
    public void forcedPollSkipsAStaleBatchAndReturnsTheNextPackage() {
        // The stale app requests no permissions, so its LOCATION removal, due an hour ago, has
        // nothing left to remove.
        TestApps.install(context, "org.example.stale", 0);
        TestApps.install(context, "org.example.camera", 0, Manifest.permission.CAMERA);
        long now = System.currentTimeMillis();
        scheduler.scheduleRemoval("org.example.stale", PermissionGroup.LOCATION, now - HOUR, ChangeSource.FROM_APP);
        scheduler.scheduleRemoval("org.example.camera", PermissionGroup.CAMERA, now + HOUR, ChangeSource.FROM_APP);

        // true forces the poll. It passes the stale batch and returns the camera package, whose
        // removal isn't due for another hour.
        Pair<String, List<PermissionEntry>> due = scheduler.pollDueRemovals(true);

        assertEquals("org.example.camera", due.getFirst());
    }

    @Test
    public void revokeAllCountsOnlyTheRemovalsItSchedules() {
        TestApps.install(context, "org.example.media", 0, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);

        // Asks for removals of CAMERA only, on an app that also holds RECORD_AUDIO.
        Object count = scheduler.watchPackages(Collections.singletonList(Manifest.permission.CAMERA)).blockingGet();

        // The count must be an Integer equal to 1: only the CAMERA removal is scheduled, and
        // RECORD_AUDIO is ignored.
        assertEquals(1, count);
        assertEquals(1, database.getDao().getUnremovedRemovals().blockingFirst().size());
    }
}
