/*
 * Tests the accessibility permission service end to end, with a SettingsApp object that drives the
 * system Settings screens the service watches. Each test installs a test app, starts the service,
 * and sets up scheduler state, a preference or a bus event; it then checks the notifications, the
 * package manager's grant state, the scheduler's change history and due removals, or su's command
 * log. Extending IoOnTestThread runs I/O-scheduled work inline, so effects can be asserted right
 * after the triggering call. Root-mode tests depend on su and pm found on PATH and on the SU_LOG
 * environment variable.
 */
package com.solvino.permission.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accessibilityservice.AccessibilityService;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.Process;

import app.permission.TestApps;
import app.permission.revoke.RemovalScheduler;
import app.preferences.RemoveMode;
import app.preferences.RemoveModePreference;
import app.preferences.RootPreference;

import com.solvino.permission.IoOnTestThread;
import com.solvino.permission.background.receivers.RunActivity;
import com.solvino.permission.utils.App;

import events.PermissionsChangedEvent;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import model.ChangeSource;
import model.HistoryEntry;
import model.PermissionGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import settings.SettingsApp;

/** Grants seen, and permissions taken back through the Settings app or root, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class PermissionServiceTest extends IoOnTestThread {
    private static final String APP = "com.example.snap";

    private final Context context = RuntimeEnvironment.getApplication();
    private final PackageManager packageManager = context.getPackageManager();
    private final NotificationManager notifications = context.getSystemService(NotificationManager.class);
    /**
     * The service and settings fields are only set once startService has run; tests that need the
     * service call it first.
     */
    private RemovalScheduler scheduler;
    private PermissionService service;
    private SettingsApp settings;

    @Before
    public void setUp() {
        scheduler = App.instance.component.removalScheduler.get();
    }

    /** The system binds the enabled service; the Settings app shows it its screens. */
    private void startService() {
        // Only create() is called, and the service instance is handed to SettingsApp so that
        // SettingsApp's screens reach it.
        service = Robolectric.buildService(PermissionService.class).create().get();
        settings = new SettingsApp(service);
    }

    /** An app that has not been given the camera asks for it, with the service running. */
    private void anAppAsksForTheCamera() {
        TestApps.install(context, APP, 0, Manifest.permission.CAMERA);
        // The camera is revoked right after installing, so the request that follows is a first
        // grant and not one the app already holds.
        packageManager.revokeRuntimePermission(APP, Manifest.permission.CAMERA, Process.myUserHandle());
        // The service starts before the request, so that it sees the permission dialog.
        startService();
        settings.request(APP, Manifest.permission.CAMERA);
    }

    private List<String> history() {
        List<String> lines = new ArrayList<>();
        for (HistoryEntry entry : scheduler.getChangeHistory().blockingFirst()) {
            // Each entry becomes "TYPE GROUP"; sorting makes the comparison ignore the order in
            // which changes were recorded.
            lines.add(entry.type + " " + entry.permissionGroup);
        }
        Collections.sort(lines);
        return lines;
    }

    private static List<String> actions(Notification notification) {
        List<String> titles = new ArrayList<>();
        // Titles are kept in the notification's own action order.
        for (Notification.Action action : notification.actions) {
            titles.add(action.title.toString());
        }
        return titles;
    }

    @Test
    public void aGrantSeenInThePermissionDialogIsNotified() {
        anAppAsksForTheCamera();
        settings.tap("While using the app");

        Notification added = shadowOf(notifications).getAllNotifications().get(0);
        // A grant with no rule for the app is reported with Keep, Remove and Schedule actions and
        // is recorded as GRANTED.
        assertEquals("App snap was granted Camera", added.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(Arrays.asList("Keep", "Remove", "Schedule"), actions(added));
        assertEquals(Arrays.asList("GRANTED CAMERA"), history());
    }

    @Test
    public void aGrantUnderTheAppsRuleIsScheduledForRemovalAfterItsDelay() {
        // A 60-second rule for the app and group, so the grant is scheduled instead of notified.
        scheduler.addGrant(APP, PermissionGroup.CAMERA, 60_000L);
        anAppAsksForTheCamera();
        long before = System.currentTimeMillis();
        settings.tap("While using the app");

        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
        // Not due yet, so polling with false returns nothing, while polling with true still
        // returns the pending entry.
        assertNull(scheduler.pollDueRemovals(false));
        long delay = scheduler.pollDueRemovals(true).getSecond().get(0).removeTime - before;
        // removeTime is measured from a clock read taken before the tap: 60 000 ms plus under a
        // second of test time passes, for example 60 012.
        assertTrue(delay >= 60_000L && delay < 61_000L);
    }

    @Test
    public void onTheHomeKeyADueRemovalIsTakenBackThroughTheSettingsApp() throws Exception {
        TestApps.install(context, APP, 0, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        startService();
        // Scheduled at the current time, so the removal is due at once.
        scheduler.scheduleRemoval(APP, PermissionGroup.CAMERA, System.currentTimeMillis(), ChangeSource.FROM_APP);

        // From Android 10 on, the home key asks first: the removal-pending notification starts the run.
        context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        // Lets the broadcast receiver handle the home-key event and post the removal-pending
        // notification (id 10001).
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(notifications).getNotification(10001).contentIntent.send();
        // Builds the RunActivity from the intent the notification started; settings.run then
        // drives the Settings screens.
        Robolectric.buildActivity(RunActivity.class, shadowOf((Application) context).getNextStartedActivity()).setup();
        settings.run();

        assertEquals(PackageManager.PERMISSION_DENIED, packageManager.checkPermission(Manifest.permission.CAMERA, APP));
        // Only the due group is revoked; the app's other grant stays.
        assertEquals(PackageManager.PERMISSION_GRANTED,
                packageManager.checkPermission(Manifest.permission.RECORD_AUDIO, APP));
        assertEquals(Arrays.asList("REMOVED CAMERA"), history());
        // Nothing is left due after a successful run.
        assertNull(scheduler.pollDueRemovals(true));
    }

    @Test
    public void aRunWithTheWorkaroundPendingSkipsTheHomeWorkaround() {
        TestApps.install(context, APP, 0, Manifest.permission.CAMERA);
        startService();
        App.instance.component.preferenceStore.get().write(RemoveModePreference.instance, RemoveMode.HOME_WORKAROUND);
        scheduler.scheduleRemoval(APP, PermissionGroup.CAMERA, System.currentTimeMillis(), ChangeSource.FROM_APP);
        // The event's third flag is what the test name calls the workaround pending; with it, the
        // run must not open Recents even in HOME_WORKAROUND mode.
        App.instance.component.bus.get().post(new PermissionsChangedEvent(false, false, true));
        settings.run();

        assertFalse(shadowOf(service).getGlobalActionsPerformed().contains(AccessibilityService.GLOBAL_ACTION_RECENTS));
        assertEquals(PackageManager.PERMISSION_DENIED, packageManager.checkPermission(Manifest.permission.CAMERA, APP));
    }

    /** Root is the su stand-in first on the tests' PATH (stubs/bin/su), with pm beside it; it records to SU_LOG. */
    private File rootModeOn() {
        App.instance.component.preferenceStore.get().write(RootPreference.instance, true);
        File log = new File(System.getenv("SU_LOG"));
        // The old log is deleted, so the assertions read only this run's su commands.
        log.delete();
        return log;
    }

    /** Two due groups of one app, and a run asked for as the widget, the tile and Tasker ask. */
    private void runTwoDueGroups() {
        TestApps.install(context, APP, 0, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA);
        startService();
        long now = System.currentTimeMillis();
        // Both groups are due; location is one millisecond earlier, and the log lists its
        // revocations first.
        scheduler.scheduleRemoval(APP, PermissionGroup.LOCATION, now - 1, ChangeSource.FROM_APP);
        scheduler.scheduleRemoval(APP, PermissionGroup.CAMERA, now, ChangeSource.FROM_APP);
        App.instance.component.bus.get().post(new PermissionsChangedEvent(true, false));
        // Posting the event starts the run; idling lets it finish before the log is read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void withRootPmRevokeRunsForEachPermissionOfEachDueGroup() throws Exception {
        File log = rootModeOn();
        runTwoDueGroups();

        // One `pm revoke` per permission of each group: location stands for three permissions,
        // camera for one, and the su session ends with `exit`.
        assertEquals(Arrays.asList("pm revoke " + APP + " android.permission.ACCESS_FINE_LOCATION",
                "pm revoke " + APP + " android.permission.ACCESS_COARSE_LOCATION",
                "pm revoke " + APP + " android.permission.ACCESS_BACKGROUND_LOCATION",
                "pm revoke " + APP + " android.permission.CAMERA", "exit"),
                Files.readAllLines(log.toPath()));
        assertEquals(Arrays.asList("REMOVED CAMERA", "REMOVED LOCATION"), history());
        assertNull(scheduler.pollDueRemovals(true));
        // su ended with pm's 0: the run ends at home.
        assertTrue(shadowOf((Application) context).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void aRefusedSuDoesNotEndTheRun() throws Exception {
        File refused = new File(rootModeOn().getPath() + ".refused");
        // The marker is removed in finally, so a throwing run cannot leave su refusing for later
        // tests.
        refused.createNewFile();
        try {
            runTwoDueGroups();
        } finally {
            refused.delete();
        }

        // With su refused, no home activity is started.
        assertNull(shadowOf((Application) context).getNextStartedActivity());
    }

    @Test
    public void aDueGroupTheSettingsAppDoesNotListEndsInTheFailedNotification() {
        TestApps.install(context, APP, 0, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        startService();
        // The Settings screens omit the Camera entry, so the service cannot find what to turn off.
        settings.leaveOut("Camera");
        scheduler.scheduleRemoval(APP, PermissionGroup.CAMERA, System.currentTimeMillis(), ChangeSource.FROM_APP);

        App.instance.component.bus.get().post(new PermissionsChangedEvent(false, false));
        settings.run();

        // Id 10002 is the removal-failed notification, with Retry, Ignore and Support actions.
        Notification failed = shadowOf(notifications).getNotification(10002);
        assertEquals("Could not remove the permission", failed.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(Arrays.asList("Retry", "Ignore", "Support"), actions(failed));
        assertEquals(PackageManager.PERMISSION_GRANTED,
                packageManager.checkPermission(Manifest.permission.CAMERA, APP));
        // The removal is still due, and no REMOVED entry was recorded.
        assertEquals(APP, scheduler.pollDueRemovals(false).getFirst());
        assertTrue(history().isEmpty());
    }
}
