/*
 * Robolectric test that walks SetupActivity from page 0 to 4 and back. The accessibility service's
 * state is faked through AccessibilityManager's shadow, and each return from the system settings
 * is modelled by pausing and resuming the controller. idle() drains the main looper so posted work
 * and dialogs settle, and confirm() presses a dialog's positive button. TestApps installs two
 * packages, which shape what the overlay dialog names and what reset counts.
 */
package com.solvino.permission.ui.setup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accessibilityservice.AccessibilityServiceInfo;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.provider.Settings;
import android.view.accessibility.AccessibilityManager;
import android.widget.TextView;

import app.permission.TestApps;
import app.preferences.AutoRemovePreference;

import com.solvino.permission.IoOnTestThread;
import com.solvino.permission.R;
import com.solvino.permission.utils.App;

import java.util.Collections;
import java.util.List;

import model.ChangeSource;
import model.PermissionEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** A new user walks through setup from the first page to the last and back. */
@RunWith(RobolectricTestRunner.class)
public class SetupActivityTest extends IoOnTestThread {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void walksThroughTheSetup() {
        TestApps.install(context, "com.example.maps", 0, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA);
        // This app only asks to draw over others, so it is the one the overlay dialog names, and
        // it adds nothing to the reset count.
        TestApps.install(context, "com.example.bubbles", 0, Manifest.permission.SYSTEM_ALERT_WINDOW);
        ActivityController<SetupActivity> controller = Robolectric.buildActivity(SetupActivity.class).setup();
        SetupActivity activity = controller.get();
        // Drains the work posted while the activity was created, before the page is checked.
        idle();
        assertEquals(0, activity.getCurrentPage());

        // "Enable" explains first, then opens the accessibility settings
        activity.findViewById(R.id.enable).performClick();
        AlertDialog explain = latestDialog();
        assertEquals(context.getString(R.string.why_accessibility_service_description),
                shadowOf(explain).getMessage().toString());
        confirm(explain);
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        assertEquals(context.getString(R.string.find_bouncer_and_enable), ShadowToast.getTextOfLatestToast());

        // Back without the service on: the apps that draw over others are named, with a way to their settings
        controller.pause().resume();
        idle();
        AlertDialog overlay = latestDialog();
        assertTrue(shadowOf(overlay).getMessage().toString().endsWith("App bubbles"));
        confirm(overlay);
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(activity).getNextStartedActivity().getAction());

        // Back with the service on: the next page; leaving it at once warns
        enableService();
        controller.pause().resume();
        idle();
        // With PermissionService listed as enabled, the next resume moves to page 1.
        assertEquals(1, activity.getCurrentPage());
        activity.findViewById(R.id.page1Continue).performClick();
        AlertDialog warning = latestDialog();
        assertEquals(context.getString(R.string.bouncer_may_not_work_out_of_the_box), shadowOf(warning).getMessage().toString());
        confirm(warning);
        assertEquals(2, activity.getCurrentPage());

        // The auto-remove switch writes its preference
        activity.findViewById(R.id.autoRemove).performClick();
        // Reading false after one click implies the switch started on and writes each change
        // straight to the preference store.
        assertFalse(App.instance.component.preferenceStore.get().read(AutoRemovePreference.instance));
        activity.findViewById(R.id.page2Next).performClick();

        // "Reset" says what it would take back, then schedules it
        assertEquals(3, activity.getCurrentPage());
        // Worked count: maps asks for location and camera, giving two permissions in one app,
        // while bubbles' SYSTEM_ALERT_WINDOW is not counted. The text keeps "apps" even for one.
        assertEquals("Will remove 2 permissions from 1 apps.",
                ((TextView) activity.findViewById(R.id.resetAppsDescriptions)).getText().toString());
        activity.findViewById(R.id.reset).performClick();
        idle();
        assertEquals(4, activity.getCurrentPage());
        // The stream's first value holds the removals scheduled by reset, each tagged RESET_ALL.
        List<PermissionEntry> removals = App.instance.component.removalDao.get().getUnremovedRemovals().blockingFirst();
        assertEquals(2, removals.size());
        assertEquals("com.example.maps", removals.get(0).packageName);
        assertEquals(ChangeSource.RESET_ALL, removals.get(0).removalType);

        // Back steps back a page; on the first pages closing asks first
        activity.onBackPressed();
        activity.onBackPressed();
        activity.onBackPressed();
        assertEquals(1, activity.getCurrentPage());
        // On page 1, Back does not finish at once; the activity finishes only after the
        // confirmation dialog's positive button is pressed.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        confirm(latestDialog());
        assertTrue(activity.isFinishing());
    }

    private static AlertDialog latestDialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void confirm(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void enableService() {
        AccessibilityServiceInfo info = new AccessibilityServiceInfo();
        // The component name is written into the private field by reflection, so the entry in the
        // enabled list names PermissionService by its class.
        ReflectionHelpers.setField(info, "mComponentName",
                new ComponentName(context, "com.solvino.permission.background.PermissionService"));
        AccessibilityManager manager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        // The shadow hands this list to later callers of getEnabledAccessibilityServiceList.
        shadowOf(manager).setEnabledAccessibilityServiceList(Collections.singletonList(info));
    }
}
