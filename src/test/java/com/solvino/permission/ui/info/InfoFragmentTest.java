/*
 * Robolectric tests of the app sheet, driven through MainScreen. open() launches MainActivity once
 * per test, clicks the All apps row with the given label and fetches the sheet from that tab's
 * fragment. confirm() checks the latest AlertDialog's message, presses its positive button and
 * returns the title. rows() and row() read the sheet's lists as "title: subtitle". Removals are
 * checked as "package GROUP source" strings from MainScreen.takeScheduled(), and rules through the
 * RemovalScheduler taken from the app's component. The main looper is idled after each click so
 * dialogs and fragment changes settle before the next check.
 */
package com.solvino.permission.ui.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.drawable.ColorDrawable;
import android.provider.Settings;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.permission.revoke.RemovalScheduler;

import com.solvino.permission.IoOnTestThread;
import com.solvino.permission.R;
import com.solvino.permission.ui.MainScreen;
import com.solvino.permission.ui.home.MainActivity;
import com.solvino.permission.utils.App;

import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;

import model.PermissionGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The app sheet opened from the All apps tab: its header, permissions, removals and rules. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InfoFragmentTest extends IoOnTestThread {
    private final Context context = RuntimeEnvironment.getApplication();
    private MainActivity activity;

    @Test
    public void showsTheAppRemovesAGroupOrAllListsAndDeletesRulesOpensSettingsAndCloses() {
        MainScreen.install(context, "com.example.maps", 0, 33, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA);
        // A single-colour icon gives an exact expected colour, since the sheet's title bar is
        // expected to take 0xFFC62828 from it.
        shadowOf(context.getPackageManager()).setApplicationIcon("com.example.maps", new ColorDrawable(0xFFC62828));
        RemovalScheduler scheduler = App.instance.component.removalScheduler.get();
        // This 30-minute grant on Location is the one rule the Rules tab should list later.
        scheduler.addGrant("com.example.maps", PermissionGroup.LOCATION, TimeUnit.MINUTES.toMillis(30));
        InfoFragment sheet = open("App maps");

        assertEquals("App maps", sheet.title.getText().toString());
        assertEquals(0xFFC62828, ((ColorDrawable) sheet.titleBar.getBackground()).getColor());
        // Fine and coarse location fold into one "Location while in use" row. The set comparison
        // ignores row order.
        assertEquals(Set.of("Location while in use: Access this device's location while the app is in use",
                "Camera: Take pictures and record videos"), rows(sheet.active));
        assertEquals(View.VISIBLE, sheet.reset.getVisibility());

        row(sheet.active, "Camera").performClick();
        confirm("Would you like to remove this permission?");
        assertEquals(Set.of("com.example.maps CAMERA SINGLE_FROM_BOUNCER"), MainScreen.takeScheduled());

        sheet.reset.performClick();
        assertEquals("Reset", confirm("Would you like to remove all permissions from this app?"));
        // Reset schedules every held group, so Camera is expected again next to Location, both
        // with the SINGLE_FROM_BOUNCER source.
        assertEquals(Set.of("com.example.maps CAMERA SINGLE_FROM_BOUNCER", "com.example.maps LOCATION SINGLE_FROM_BOUNCER"),
                MainScreen.takeScheduled());

        sheet.tabs.getTabAt(1).select();
        assertEquals(View.VISIBLE, sheet.rules.getVisibility());
        assertEquals(Set.of("Location: Will wait 30 minutes before removing this permission"), rows(sheet.rules));
        row(sheet.rules, "Location").performClick();
        confirm("Would you like to remove this rule?");
        // The deleted rule is checked twice: the scheduler stream's first value must be empty, and
        // a placeholder row must replace the list.
        assertTrue(scheduler.getGrantsForPackage("com.example.maps").blockingFirst().isEmpty());
        assertEquals(Set.of("No rules set: When you remove a permission with auto remove, a rule shows up here."), rows(sheet.rules));

        sheet.settings.performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertEquals("package:com.example.maps", details.getDataString());

        sheet.close.performClick();
        // Idling lets the close take effect before the sheet is looked up again.
        MainScreen.idle();
        assertNull(MainScreen.sheet(allApps()));
    }

    @Test
    public void anOldAppCannotLoseOneGroupAndASystemAppWarnsBeforeRemovingAll() {
        MainScreen.install(context, "com.example.old", 0, 22, Manifest.permission.CAMERA);
        MainScreen.install(context, "com.example.os", ApplicationInfo.FLAG_SYSTEM, 33, Manifest.permission.CAMERA);
        InfoFragment old = open("App old");
        // An app at level 22 hides Reset with INVISIBLE, so the button still keeps its space in
        // the layout.
        assertEquals(View.INVISIBLE, old.reset.getVisibility());
        row(old.active, "Camera").performClick();
        // Instead of a dialog, the click only shows a toast, and nothing is scheduled.
        MainScreen.idle();
        assertEquals("This app was built for an old version of Android, so its permissions cannot be removed one by one",
                ShadowToast.getTextOfLatestToast());
        assertEquals(Set.of(), MainScreen.takeScheduled());
        // The old sheet is closed first; open() then reuses the activity already launched.
        old.close.performClick();
        MainScreen.idle();

        InfoFragment system = open("App os");
        system.reset.performClick();
        // For a FLAG_SYSTEM app the reset dialog's title becomes "Warning", and its message gains
        // the system-app caution.
        assertEquals("Warning", confirm("This is a system app. Removing its permissions may stop parts of your phone from working. Would you like to remove all permissions from this app?"));
        assertEquals(Set.of("com.example.os CAMERA SINGLE_FROM_BOUNCER"), MainScreen.takeScheduled());
    }

    /** Opens the sheet of the app with this label from the All apps tab. */
    private InfoFragment open(String label) {
        if (activity == null) {
            activity = MainScreen.launch(context);
        }
        // Every row whose title matches is clicked, with no early exit. Rows without a title view
        // are passed over.
        for (View row : MainScreen.rows(MainScreen.tab(activity, 1))) {
            TextView title = row.findViewById(R.id.title);
            if (title != null && label.contentEquals(title.getText())) {
                row.performClick();
            }
        }
        MainScreen.idle();
        // The sheet lives inside the All apps fragment rather than the activity, so it is looked
        // up there.
        return MainScreen.sheet(allApps());
    }

    private Fragment allApps() {
        // Fragment index 1 is taken to be the All apps tab, the same tab index open() reads rows
        // from.
        return activity.getSupportFragmentManager().getFragments().get(1);
    }

    /** Checks the message of the dialog shown, presses its positive button and returns its title. */
    private static String confirm(String message) {
        MainScreen.idle();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(message, shadowOf(dialog).getMessage().toString());
        String title = shadowOf(dialog).getTitle().toString();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        MainScreen.idle();
        return title;
    }

    /**
     * A TreeSet makes the comparison independent of row order and folds duplicate rows into one.
     * Each child must have both a title and a subtitle TextView.
     */
    private static Set<String> rows(LinearLayout list) {
        Set<String> rows = new TreeSet<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.add(((TextView) row.findViewById(R.id.title)).getText() + ": " + ((TextView) row.findViewById(R.id.subtitle)).getText());
        }
        return rows;
    }

    private static View row(LinearLayout list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (title.contentEquals(((TextView) list.getChildAt(i).findViewById(R.id.title)).getText())) {
                return list.getChildAt(i);
            }
        }
        // A missing row fails the test with its title, rather than with a null pointer later.
        throw new AssertionError("no row " + title);
    }
}
