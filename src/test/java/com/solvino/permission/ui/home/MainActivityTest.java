package com.solvino.permission.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accessibilityservice.AccessibilityServiceInfo;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.accessibility.AccessibilityManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.permission.TestApps;

import com.google.android.material.tabs.TabLayout;
import com.solvino.permission.R;
import com.solvino.permission.ui.setup.SetupActivity;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    private void enableService() {
        AccessibilityServiceInfo info = new AccessibilityServiceInfo();
        ReflectionHelpers.setField(info, "mComponentName", new android.content.ComponentName(context,
                "com.solvino.permission.background.PermissionService"));
        AccessibilityManager manager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        shadowOf(manager).setEnabledAccessibilityServiceList(Collections.singletonList(info));
    }

    private MainActivity launch() {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void showsItsTabsAndTheAllAppsTabListsInstalledApps() {
        enableService();
        TestApps.install(context, "com.example.maps", 0, Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(
                new android.content.ComponentName("com.example.maps", "com.example.maps.Main"));
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(
                new android.content.ComponentName("com.example.maps", "com.example.maps.Main"),
                launcherFilter());
        MainActivity activity = launch();

        TabLayout tabs = activity.findViewById(R.id.tabs);
        assertEquals(3, tabs.getTabCount());
        assertEquals("All apps", tabs.getTabAt(1).getText().toString());

        activity.pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = (RecyclerView) activity.getSupportFragmentManager().getFragments().get(1).getView();
        boolean found = false;
        RecyclerView.Adapter adapter = list.getAdapter();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.title);
            found |= title != null && "App maps".contentEquals(title.getText());
        }
        assertTrue("the installed app is listed (" + adapter.getItemCount() + " rows)", found);
    }

    @Test
    public void sendsTheUserToSetupWhileTheServiceIsOff() {
        MainActivity activity = launch();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SetupActivity.class.getName(), next.getComponent().getClassName());
    }

    private static android.content.IntentFilter launcherFilter() {
        android.content.IntentFilter filter = new android.content.IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        return filter;
    }
}
