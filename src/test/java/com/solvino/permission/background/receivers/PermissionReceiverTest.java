/*
 * Posts the app's "permission granted" notification for an installed camera app before each test,
 * then sends one of its action PendingIntents and drains the main looper. Each test checks the
 * result through the removal scheduler: no removal for Keep; a removal at the default delay, plus
 * a remembered per-app rule when auto-remove is on, for Remove; and a removal at the delay picked
 * in ScheduleActivity's list for Schedule. The notification manager shows whether the notification
 * was dismissed.
 */
package com.solvino.permission.background.receivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import app.permission.TestApps;
import app.permission.revoke.RemovalScheduler;
import app.preferences.AutoRemovePreference;
import app.preferences.DefaultTimePreference;
import app.preferences.PreferenceStore;

import com.solvino.permission.ui.schedule.ScheduleActivity;
import com.solvino.permission.utils.App;

import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.Pair;

import model.AppTag;
import model.PermissionEntry;
import model.PermissionGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The "permission granted" notification as the user meets it: posted by the app's notifier, its
 * Keep, Remove and Schedule actions fired as Android fires them.
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionReceiverTest {
    private static final String PACKAGE = "com.example.camera";

    private final Context context = RuntimeEnvironment.getApplication();
    private final NotificationManager manager = context.getSystemService(NotificationManager.class);
    private RemovalScheduler scheduler;
    private PreferenceStore preferences;

    @Before
    public void postTheNotification() {
        TestApps.install(context, PACKAGE, 0, Manifest.permission.CAMERA);
        scheduler = App.instance.component.removalScheduler.get();
        preferences = App.instance.component.preferenceStore.get();
        // Posted in setUp, so it is the only notification and sits at index 0 in every test.
        App.instance.component.notifier.get().showAdded(PACKAGE, PermissionGroup.CAMERA, "Camera");
    }

    /** Fires the notification's action at index (0 keep, 1 remove, 2 schedule) as a user tap does. */
    private void tap(int action) throws Exception {
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        // Sending the PendingIntent reaches the same receiver a real tap would; the idle lets it
        // finish.
        notification.actions[action].actionIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void keepClosesTheNotificationAndSchedulesNothing() throws Exception {
        tap(0);
        assertEquals(0, shadowOf(manager).size());
        // Even with time ignored, nothing is scheduled.
        assertNull(scheduler.pollDueRemovals(true));
    }

    @Test
    public void removeWaitsTheDefaultDelayAndRemembersItAsTheAppsRule() throws Exception {
        // The default delay is "15", counted in minutes by the window asserted below.
        preferences.write(DefaultTimePreference.instance, "15");
        // With auto-remove on, Remove also stores the delay as the app's rule for the group.
        preferences.write(AutoRemovePreference.instance, true);
        long before = System.currentTimeMillis();
        tap(1);

        Pair<String, List<PermissionEntry>> due = scheduler.pollDueRemovals(true);
        assertEquals(PACKAGE, due.getFirst());
        long delay = due.getSecond().get(0).removeTime - before;
        // The delay is measured from before the tap, so it falls between 15 and 16 minutes, for
        // example 900 040 ms.
        assertTrue(delay >= TimeUnit.MINUTES.toMillis(15) && delay < TimeUnit.MINUTES.toMillis(16));
        AppTag rule = scheduler.getRemovalState(PACKAGE, PermissionGroup.CAMERA).blockingGet();
        // The stored waitTime must be within a minute of 15 minutes.
        assertTrue(Math.abs(rule.waitTime - TimeUnit.MINUTES.toMillis(15)) < TimeUnit.MINUTES.toMillis(1));
        assertEquals(0, shadowOf(manager).size());
    }

    @Test
    public void scheduleOpensTheListOfDelaysAndSchedulesAtThePickedOne() throws Exception {
        // Auto-remove is off, so picking a delay must not leave a rule behind.
        preferences.write(AutoRemovePreference.instance, false);
        tap(2);
        // The Schedule action starts ScheduleActivity, which is built from the started intent so
        // it gets the package and group extras.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ScheduleActivity.class.getName(), opened.getComponent().getClassName());
        Robolectric.buildActivity(ScheduleActivity.class, opened).setup();

        AlertDialog list = ShadowAlertDialog.getLatestAlertDialog();
        // Item index 5 of the delay list reads "1 hour"; clicking it schedules the removal.
        assertEquals("1 hour", list.getListView().getAdapter().getItem(5).toString());
        long before = System.currentTimeMillis();
        shadowOf(list).clickOnItem(5);
        shadowOf(Looper.getMainLooper()).idle();

        long delay = scheduler.pollDueRemovals(true).getSecond().get(0).removeTime - before;
        // Between 60 and 61 minutes after the clock read taken before the click.
        assertTrue(delay >= TimeUnit.HOURS.toMillis(1) && delay < TimeUnit.MINUTES.toMillis(61));
        assertNull(scheduler.getRemovalState(PACKAGE, PermissionGroup.CAMERA).blockingGet());
    }
}
