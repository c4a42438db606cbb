/*
 * Puts one camera removal already due for an installed test app, then has the notifier post the
 * removal-pending or removal-failed notification and sends its content or action PendingIntent, as
 * Android would on a tap. A TestObserver on the app's event bus records what the taps post, and
 * the checks look at those events, the scheduler's due removals, the remaining notifications, and
 * the activity started for Support.
 */
package com.solvino.permission.background.receivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.core.content.FileProvider;

import app.notification.Notifier;
import app.permission.TestApps;
import app.permission.revoke.RemovalScheduler;

import com.solvino.permission.utils.App;

import events.Event;
import events.PermissionsChangedEvent;
import events.ScheduleEvent;

import io.reactivex.observers.TestObserver;

import java.util.Map;

import model.ChangeSource;
import model.PermissionGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * The "removal pending" and "removal failed" notifications, posted by the app's notifier with a
 * removal due, their taps fired as Android fires them.
 */
@RunWith(RobolectricTestRunner.class)
public class RemovalNotificationsTest {
    private static final String PACKAGE = "com.example.camera";

    private final Context context = RuntimeEnvironment.getApplication();
    private final NotificationManager manager = context.getSystemService(NotificationManager.class);
    private final Notifier notifier = App.instance.component.notifier.get();
    private RemovalScheduler scheduler;
    private TestObserver<Event> bus;

    @Before
    public void scheduleADueRemoval() {
        TestApps.install(context, PACKAGE, 0, Manifest.permission.CAMERA);
        scheduler = App.instance.component.removalScheduler.get();
        // Scheduled one millisecond in the past, so the removal is due from the start.
        scheduler.scheduleRemoval(PACKAGE, PermissionGroup.CAMERA, System.currentTimeMillis() - 1, ChangeSource.FROM_APP);
        // Subscribed after scheduling, so it records only the events the taps post.
        bus = App.instance.component.bus.get().events().test();
    }

    private Notification posted() {
        return shadowOf(manager).getAllNotifications().get(0);
    }

    private void fire(PendingIntent tap) throws Exception {
        tap.send();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private PermissionsChangedEvent lastRun() {
        // Assumes the latest bus event is a PermissionsChangedEvent; any other type throws
        // ClassCastException.
        return (PermissionsChangedEvent) bus.values().get(bus.values().size() - 1);
    }

    @Test
    public void tappingRemovalPendingRunsTheDueRemovals() throws Exception {
        notifier.showRemovalPending(PACKAGE);
        // The content intent starts RunActivity, which is built from that intent; the idle lets
        // its run post to the bus.
        fire(posted().contentIntent);
        Intent run = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Robolectric.buildActivity(RunActivity.class, run).setup();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(bus.values().contains(ScheduleEvent.INSTANCE));
        // A run from the pending notification respects due times, so ignoreTime is false.
        assertFalse(lastRun().ignoreTime);
    }

    @Test
    public void retryRunsThemAgainAndClosesTheNotification() throws Exception {
        notifier.showFailed(PACKAGE, false);
        // Action 0 is Retry: it runs with ignoreTime set and dismisses the notification.
        fire(posted().actions[0].actionIntent);

        assertTrue(lastRun().ignoreTime);
        assertEquals(0, shadowOf(manager).size());
    }

    @Test
    public void ignoreCancelsTheDueRemovals() throws Exception {
        notifier.showRemovalPending(PACKAGE);
        // Action 1 is Ignore: the due removal is dropped, even when polling ignores time.
        fire(posted().actions[1].actionIntent);

        assertNull(scheduler.pollDueRemovals(true));
        assertEquals(0, shadowOf(manager).size());
    }

    @Test
    public void supportOpensTheSupportEmail() throws Exception {
        // FileProvider caches its roots statically, and Robolectric gives each test a new data dir.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        notifier.showFailed(PACKAGE, false);
        // Action 2 is Support, which starts a chooser instead of a run.
        fire(posted().actions[2].actionIntent);

        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, email.getAction());
        // The wrapped send intent must carry email recipients.
        assertNotNull(email.getStringArrayExtra(Intent.EXTRA_EMAIL));
    }
}
