/*
 * Robolectric test of the Recent tab, tab 0 of MainActivity. An empty history shows one
 * placeholder TextView. Three changes are then recorded straight into the RemovalScheduler at
 * fixed offsets from one captured time, and must appear newest first with a separator row,
 * coloured indicators and formatted times. A narrower search leaves one row, and clicking it opens
 * the sheet inside the Recent fragment.
 */
package com.solvino.permission.ui.recent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.permission.revoke.RemovalScheduler;

import com.solvino.permission.IoOnTestThread;
import com.solvino.permission.R;
import com.solvino.permission.ui.MainScreen;
import com.solvino.permission.ui.home.MainActivity;
import com.solvino.permission.ui.info.InfoFragment;
import com.solvino.permission.utils.App;

import java.text.DateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import model.HistoryType;
import model.PermissionGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The Recent tab: the history of grants and removals as the main screen shows it. */
@RunWith(RobolectricTestRunner.class)
public class RecentFragmentTest extends IoOnTestThread {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void listsTheHistoryNewestFirstSplitByHoursNarrowedBySearchAndOpensTheAppSheet() {
        MainScreen.install(context, "com.example.maps", 0, 33, Manifest.permission.ACCESS_FINE_LOCATION);
        MainScreen.install(context, "com.example.cam", 0, 33, Manifest.permission.CAMERA);
        MainActivity activity = MainScreen.launch(context);
        RecyclerView list = MainScreen.tab(activity, 0);
        List<View> rows = MainScreen.rows(list);
        assertEquals(1, rows.size());
        assertEquals("No permission changes yet", ((TextView) rows.get(0)).getText().toString());

        RemovalScheduler history = App.instance.component.removalScheduler.get();
        // Taken once, so the expected subtitles format the very timestamps that were recorded.
        long now = System.currentTimeMillis();
        history.recordChange("com.example.maps", PermissionGroup.LOCATION, HistoryType.REMOVED, now - TimeUnit.HOURS.toMillis(3));
        history.recordChange("com.example.maps", PermissionGroup.LOCATION, HistoryType.GRANTED, now - TimeUnit.MINUTES.toMillis(2));
        history.recordChange("com.example.cam", PermissionGroup.CAMERA, HistoryType.REMOVED, now - TimeUnit.MINUTES.toMillis(30));
        // The query "app" matches both labels, so all three changes should show.
        MainScreen.search(activity, "app");

        rows = MainScreen.rows(list);
        // Three changes plus one separator: the entries 2 and 30 minutes old sit together, and the
        // one 3 hours old follows a row without a title view.
        assertEquals(4, rows.size());
        // Grants read "<app> was granted <group>" with a 0xff31d674 indicator. Removals read
        // "<group> was removed from <app>" with 0xffe03358.
        assertRow(rows.get(0), "App maps was granted Location", 0xff31d674, now - TimeUnit.MINUTES.toMillis(2));
        assertRow(rows.get(1), "Camera was removed from App cam", 0xffe03358, now - TimeUnit.MINUTES.toMillis(30));
        assertNull(rows.get(2).findViewById(R.id.title));
        assertRow(rows.get(3), "Location was removed from App maps", 0xffe03358, now - TimeUnit.HOURS.toMillis(3));

        MainScreen.search(activity, "cam");
        rows = MainScreen.rows(list);
        // With only App cam left there is a single entry and no separator.
        assertEquals(1, rows.size());
        assertRow(rows.get(0), "Camera was removed from App cam", 0xffe03358, now - TimeUnit.MINUTES.toMillis(30));

        rows.get(0).performClick();
        MainScreen.idle();
        // The sheet opens inside the Recent fragment at index 0 and is bound to the clicked row's
        // package.
        InfoFragment sheet = MainScreen.sheet(activity.getSupportFragmentManager().getFragments().get(0));
        assertEquals("com.example.cam", sheet.getPackageName());
        assertEquals("App cam", sheet.title.getText().toString());
    }

    private static void assertRow(View row, String title, int colour, long time) {
        assertEquals(title, ((TextView) row.findViewById(R.id.title)).getText().toString());
        // The subtitle must match DateFormat's default date-time format for the current locale and
        // time zone, so no fixed pattern is assumed.
        assertEquals(DateFormat.getDateTimeInstance().format(new Date(time)),
                ((TextView) row.findViewById(R.id.subtitle)).getText().toString());
        assertEquals(colour, ((ColorDrawable) row.findViewById(R.id.indicator).getBackground()).getColor());
        assertTrue(((android.widget.ImageView) row.findViewById(R.id.icon)).getDrawable() != null);
    }
}
