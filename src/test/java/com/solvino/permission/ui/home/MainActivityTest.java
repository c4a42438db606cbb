/*
 * Robolectric tests of MainActivity. One test installs a test package through MainScreen, launches
 * the screen, and expects three tabs with the package's label listed under All apps. The other
 * starts the activity from the launcher intent with no accessibility service enabled, and expects
 * it to hand over to SetupActivity at once.
 */
package com.solvino.permission.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.solvino.permission.IoOnTestThread;
import com.solvino.permission.R;
import com.solvino.permission.ui.MainScreen;
import com.solvino.permission.ui.setup.SetupActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends IoOnTestThread {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void showsItsTabsAndTheAllAppsTabListsInstalledApps() {
        MainScreen.install(context, "com.example.maps", 0, 33, Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity activity = MainScreen.launch(context);

        TabLayout tabs = activity.findViewById(R.id.tabs);
        assertEquals(3, tabs.getTabCount());
        assertEquals("All apps", tabs.getTabAt(1).getText().toString());
        boolean found = false;
        // Tab 1 is All apps. The flag is ORed over every row, so any single row titled "App maps"
        // passes; the null check skips rows without a title view, such as separators.
        for (View row : MainScreen.rows(MainScreen.tab(activity, 1))) {
            TextView title = row.findViewById(R.id.title);
            found |= title != null && "App maps".contentEquals(title.getText());
        }
        assertTrue(found);
    }

    @Test
    public void sendsTheUserToSetupWhileTheServiceIsOff() {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Checks that the manifest makes MainActivity the launcher entry before the activity is
        // started from that same intent.
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SetupActivity.class.getName(), next.getComponent().getClassName());
    }
}
