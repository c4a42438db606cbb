/*
 * Drives the main screen for the UI tests through static helpers that share the app's component
 * through App.instance. Tests call install for each app before launch, then use tab, search and
 * rows to move through the screen. Each of these helpers drains the main looper so queued UI work
 * has run before views are read. takeScheduled both reads and empties the removal scheduler, so
 * one test can check several resets in turn. sheet finds the info fragment opened from a list row.
 */
package com.solvino.permission.ui;

import static org.robolectric.Shadows.shadowOf;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.view.accessibility.AccessibilityManager;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.base.ContainerBottomSheetFragment;
import app.permission.TestApps;
import app.permission.revoke.RemovalScheduler;

import com.solvino.permission.R;
import com.solvino.permission.ui.home.MainActivity;
import com.solvino.permission.ui.info.InfoFragment;
import com.solvino.permission.utils.App;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import kotlin.Pair;

import model.PermissionEntry;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

/**
 * Drives the main screen as a user would: apps installed with launcher activities, the
 * accessibility service counted as on, the app started from its launcher intent.
 */
public final class MainScreen {
    /**
     * Holds only static helpers, so no instance is made.
     */
    private MainScreen() {
    }

    /** Installs a launchable app holding the given permissions, granted, targeting the given SDK. */
    public static void install(Context context, String packageName, int flags, int targetSdk, String... granted) {
        TestApps.install(context, packageName, flags, granted);
        // The SDK is written into the package manager's stored record after install, because
        // TestApps.install takes no SDK argument.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(packageName).applicationInfo.targetSdkVersion = targetSdk;
        // Each app gets one activity named package plus ".Main", for example com.example.cam.Main,
        // with a MAIN/LAUNCHER filter so queries for launcher activities find it.
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(main, filter);
    }

    /** Starts the app from its launcher intent with the accessibility service enabled. */
    public static MainActivity launch(Context context) {
        AccessibilityServiceInfo info = new AccessibilityServiceInfo();
        // The component name is written into the info's field by reflection; naming the app's own
        // PermissionService makes the app count its service as enabled.
        ReflectionHelpers.setField(info, "mComponentName", new ComponentName(context,
                "com.solvino.permission.background.PermissionService"));
        AccessibilityManager manager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        shadowOf(manager).setEnabledAccessibilityServiceList(Collections.singletonList(info));
        // Starting from the launcher intent gives MainActivity the same intent a user start from
        // the launcher would.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // visible() attaches the activity's window so its views can be clicked.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().visible().get();
        idle();
        return activity;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Shows the tab at this position and returns its list. */
    public static RecyclerView tab(MainActivity activity, int position) {
        // Assumes the fragment manager lists the tabs in pager order, so the pager position also
        // indexes getFragments.
        activity.pager.setCurrentItem(position);
        idle();
        return (RecyclerView) activity.getSupportFragmentManager().getFragments().get(position).getView();
    }

    /** Types into the main screen's search field. */
    public static void search(MainActivity activity, String query) {
        ((EditText) activity.findViewById(R.id.search)).setText(query);
        idle();
    }

    /** The rows the list shows now, laid out in order. */
    public static List<View> rows(RecyclerView list) {
        idle();
        // RecyclerView creates child views only for rows that fit, so the list is measured 1080
        // wide and up to 100000 high. All rows then lay out at once and getChildCount counts them
        // all.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    /**
     * Every removal now scheduled, as "package GROUP SOURCE", read through the removal scheduler;
     * reading cancels them, so the next read shows only what was scheduled since.
     */
    public static Set<String> takeScheduled() {
        RemovalScheduler scheduler = App.instance.component.removalScheduler.get();
        Set<String> scheduled = new TreeSet<>();
        Pair<String, List<PermissionEntry>> due;
        // Polls until null. Each batch is cancelled right after it is read, so the next poll moves
        // on and the loop ends once the scheduler is empty.
        while ((due = scheduler.pollDueRemovals(true)) != null) {
            for (PermissionEntry entry : due.getSecond()) {
                // The TreeSet sorts and drops duplicates, so a result such as "com.example.cam
                // LOCATION RESET_ALL" compares the same whatever the poll order.
                scheduled.add(entry.packageName + " " + entry.permissionGroup + " " + entry.removalType);
            }
            scheduler.cancelRemovals(due.getSecond().toArray(new PermissionEntry[0]));
        }
        return scheduled;
    }

    /** The app sheet shown from this fragment, or null. */
    public static InfoFragment sheet(Fragment host) {
        for (Fragment fragment : host.getChildFragmentManager().getFragments()) {
            if (fragment instanceof ContainerBottomSheetFragment) {
                // Returns the inner fragment of the first bottom sheet found, cast to
                // InfoFragment.
                return (InfoFragment) ((ContainerBottomSheetFragment) fragment).fragment;
            }
        }
        return null;
    }
}
