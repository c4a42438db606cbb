/*
 * Installs five apps targeting SDK 33 and opens tab 1 of a launched main screen. Two apps are
 * ordinary, one is flagged system, one uses the com.android.settings package name, and one has no
 * label. The lists expected only ever show cam, maps and os. Tests pick an option in the header
 * row's horizontal picker, press reset and confirm the dialog. They then read what was scheduled
 * through MainScreen.takeScheduled, which also clears it, or read the list again after the run.
 */
package com.solvino.permission.ui.apps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Process;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.preferences.RootPreference;

import com.solvino.permission.IoOnTestThread;
import com.solvino.permission.R;
import com.solvino.permission.background.PermissionService;
import com.solvino.permission.ui.MainScreen;
import com.solvino.permission.ui.home.MainActivity;
import com.solvino.permission.ui.views.HorizontalPickerView;
import com.solvino.permission.utils.App;

import events.PermissionsChangedEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The All apps tab: the listed apps, the permission filter, the reset, the search. */
@RunWith(RobolectricTestRunner.class)
public class AllAppsFragmentTest extends IoOnTestThread {
    private final Context context = RuntimeEnvironment.getApplication();
    private MainActivity activity;
    private RecyclerView list;

    @Before
    public void setUp() {
        MainScreen.install(context, "com.example.maps", 0, 33, Manifest.permission.ACCESS_FINE_LOCATION);
        MainScreen.install(context, "com.example.cam", 0, 33, Manifest.permission.CAMERA, Manifest.permission.ACCESS_COARSE_LOCATION);
        MainScreen.install(context, "com.example.os", ApplicationInfo.FLAG_SYSTEM, 33, Manifest.permission.ACCESS_FINE_LOCATION);
        MainScreen.install(context, "com.android.settings", 0, 33, Manifest.permission.ACCESS_FINE_LOCATION);
        MainScreen.install(context, "com.example.nolabel", 0, 33, Manifest.permission.CAMERA);
        // Clearing nonLocalizedLabel leaves this app without a label, and no expected list
        // includes it.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo("com.example.nolabel").applicationInfo.nonLocalizedLabel = null;
        activity = MainScreen.launch(context);
        list = MainScreen.tab(activity, 1);
    }

    @Test
    public void listsTheAppsFiltersThemResetsAGroupSearchesAndOpensTheAppSheet() {
        List<View> rows = MainScreen.rows(list);
        // Row 0 is the header with the app count and the picker; the app rows follow, sorted by
        // title.
        assertEquals("3 apps", text(rows.get(0), R.id.title));
        assertEquals(List.of("App cam", "App maps", "App os"), titles(rows));
        // rows.get(3) is the third app row, App os, the package installed with FLAG_SYSTEM.
        assertEquals("System app • Tap for more info", text(rows.get(3), R.id.subtitle));
        assertNotNull(((ImageView) rows.get(1).findViewById(R.id.icon)).getDrawable());

        // The list stays the same after picking index 2, and the reset below schedules only
        // LOCATION removals, for cam and maps.
        pick(2);
        rows = MainScreen.rows(list);
        assertEquals("3 apps", text(rows.get(0), R.id.title));
        assertEquals(List.of("App cam", "App maps", "App os"), titles(rows));

        // The reset button sits in the header row, so it resets the group chosen in that row's
        // picker.
        rows.get(0).findViewById(R.id.reset).performClick();
        MainScreen.idle();
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        MainScreen.idle();
        // Confirming with something to remove shows a progress dialog.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        // The system app is listed but, as an ignored app, keeps its permissions.
        assertEquals(Set.of("com.example.cam LOCATION RESET_ALL", "com.example.maps LOCATION RESET_ALL"),
                MainScreen.takeScheduled());

        // The upper-case query still finds App cam.
        MainScreen.search(activity, "CAM");
        rows = MainScreen.rows(list);
        assertEquals(List.of("App cam"), titles(rows));
        // While searching, the first row has no picker, so the header is gone and only the
        // matching app row is left.
        assertNull(rows.get(0).findViewById(R.id.picker));
        rows.get(0).performClick();
        MainScreen.idle();
        // Fragment index 1 is the All apps tab, whose child fragment manager holds the sheet.
        Fragment fragment = activity.getSupportFragmentManager().getFragments().get(1);
        assertEquals("com.example.cam", MainScreen.sheet(fragment).getPackageName());
    }

    @Test
    public void aFilterNoAppHoldsListsNoneAndHasNothingToReset() {
        // Index 13 is a filter that none of the installed apps holds, so only the header is left,
        // counting 0 apps.
        pick(13);
        List<View> rows = MainScreen.rows(list);
        assertEquals(1, rows.size());
        assertEquals("0 apps", text(rows.get(0), R.id.title));

        rows.get(0).findViewById(R.id.reset).performClick();
        MainScreen.idle();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        MainScreen.idle();
        // With nothing matched, confirming shows this toast instead of a progress dialog and
        // schedules nothing.
        assertEquals("No permissions to remove", ShadowToast.getTextOfLatestToast());
        assertEquals(Set.of(), MainScreen.takeScheduled());
    }

    @Test
    public void withRootAResetEndsWithTheDialogGoneAndTheListReloaded() {
        // The root preference is written before PermissionService is created, so the service
        // exists with root turned on before the reset runs.
        App.instance.component.preferenceStore.get().write(RootPreference.instance, true);
        Robolectric.buildService(PermissionService.class).create();
        // On a device, pm revoke takes the group back once the run has sent it through su. The pm
        // stand-in does not reach Robolectric's package manager, so this does, after the run's turn.
        PackageManager packageManager = context.getPackageManager();
        // The revokes run on every PermissionsChangedEvent, so the list reloaded after the run
        // reads both location grants as gone.
        App.instance.component.bus.get().events().subscribe(event -> {
            if (event instanceof PermissionsChangedEvent) {
                packageManager.revokeRuntimePermission("com.example.maps", Manifest.permission.ACCESS_FINE_LOCATION, Process.myUserHandle());
                packageManager.revokeRuntimePermission("com.example.cam", Manifest.permission.ACCESS_COARSE_LOCATION, Process.myUserHandle());
            }
        });
        pick(2);
        MainScreen.rows(list).get(0).findViewById(R.id.reset).performClick();
        MainScreen.idle();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        MainScreen.idle();

        // The latest dialog is the progress dialog from the run, and it must be dismissed when the
        // run ends.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        List<View> rows = MainScreen.rows(list);
        // After the reset, only the system app, which the reset leaves alone, still matches the
        // filter from index 2.
        assertEquals("1 apps", text(rows.get(0), R.id.title));
        assertEquals(List.of("App os"), titles(rows));
    }

    private void pick(int filter) {
        HorizontalPickerView picker = MainScreen.rows(list).get(0).findViewById(R.id.picker);
        // views holds the picker's option views in order, so the index picks an option by
        // position.
        picker.views[filter].performClick();
        MainScreen.idle();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static List<String> titles(List<View> rows) {
        List<String> titles = new ArrayList<>();
        for (View row : rows) {
            // The header is the only row with a picker; skipping it leaves just the app titles.
            if (row.findViewById(R.id.picker) == null) {
                titles.add(text(row, R.id.title));
            }
        }
        return titles;
    }
}
