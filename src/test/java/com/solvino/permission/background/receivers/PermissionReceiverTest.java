package com.solvino.permission.background.receivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;

import app.permission.revoke.RemovalScheduler;
import app.preferences.DefaultTimePreference;

import com.solvino.permission.utils.App;

import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.Pair;

import model.PermissionEntry;
import model.PermissionGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The choices of the new-permission notification: keep, remove after the default delay, schedule. */
@RunWith(RobolectricTestRunner.class)
public class PermissionReceiverTest {
    private static final String PACKAGE = "com.example.camera";

    private final Context context = RuntimeEnvironment.getApplication();
    private RemovalScheduler scheduler;

    @Before
    public void installAppWithCamera() {
        PackageInfo info = new PackageInfo();
        info.packageName = PACKAGE;
        info.requestedPermissions = new String[] {Manifest.permission.CAMERA};
        info.requestedPermissionsFlags = new int[] {PackageInfo.REQUESTED_PERMISSION_GRANTED};
        shadowOf(context.getPackageManager()).installPackage(info);
        scheduler = App.instance.component.removalScheduler.get();
    }

    private void choose(int choice, long time) {
        new PermissionReceiver().onReceive(context, PermissionReceiver.PermissionStarter.createIntent(context,
                new PermissionReceiver.PermissionArgs(7, choice, PermissionGroup.CAMERA, PACKAGE, time)));
    }

    @Test
    public void keepSchedulesNothing() {
        choose(0, System.currentTimeMillis());
        assertNull(scheduler.pollDueRemovals(true));
    }

    @Test
    public void removeWaitsTheDefaultDelayReadFromItsStringPreference() {
        App.instance.component.preferenceStore.get().write(DefaultTimePreference.instance, "15");
        long before = System.currentTimeMillis();
        choose(1, 0L);

        Pair<String, List<PermissionEntry>> due = scheduler.pollDueRemovals(true);
        assertEquals(PACKAGE, due.getFirst());
        long delay = due.getSecond().get(0).removeTime - before;
        assertTrue(delay >= TimeUnit.MINUTES.toMillis(15) && delay < TimeUnit.MINUTES.toMillis(16));
    }

    @Test
    public void scheduleUsesTheTimeOfItsArgs() {
        long time = System.currentTimeMillis() + TimeUnit.HOURS.toMillis(2);
        choose(3, time);
        assertEquals(time, scheduler.pollDueRemovals(true).getSecond().get(0).removeTime);
    }
}
