/*
 * Opens the Help tab on a fresh MainActivity and checks which advice rows show, where their
 * buttons lead, and the support mail. Every advice row exists in the layout under the first child
 * of R.id.problems. Whether an advice applies shows only as that row's visibility, so
 * shownProblems lists the visible rows in order, while row finds a row by its text whether it is
 * shown or not. The first test uses the default device state. The second sets the manufacturer, a
 * battery-optimisation exemption and a default-importance notification channel, which changes the
 * rows that show.
 */
package com.solvino.permission.ui.help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import app.log.Logger;

import com.solvino.permission.IoOnTestThread;
import com.solvino.permission.R;
import com.solvino.permission.ui.home.MainActivity;
import com.solvino.permission.utils.App;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.util.ReflectionHelpers;

/** The main screen's Help tab: how it works, the problems that apply here, support. */
@RunWith(RobolectricTestRunner.class)
public class HelpFragmentTest extends IoOnTestThread {
    private final Context context = RuntimeEnvironment.getApplication();
    private MainActivity activity;

    @Before
    public void setUp() {
        // FileProvider keeps the first cache directory it saw; Robolectric gives each test a new one
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
    }

    @Test
    public void showsHowItWorksTheProblemsHereAndWritesToSupport() throws Exception {
        View help = openHelp();
        assertEquals(context.getString(R.string.how_it_works_description),
                ((TextView) help.findViewById(R.id.description)).getText().toString());
        // In the default state, three problems show, in layout order.
        assertEquals(texts(R.string.advice_battery_optimisation, R.string.advice_home_button,
                R.string.advice_other_battery_optimisation), shownProblems(help));

        // The battery row's button opens the system list of battery-optimisation settings.
        row(help, R.string.advice_battery_optimisation).findViewById(R.id.button).performClick();
        assertEquals(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS, nextStarted().getAction());
        // Pressing the home-button row's button removes that advice from the shown rows.
        row(help, R.string.advice_home_button).findViewById(R.id.button).performClick();
        assertEquals(texts(R.string.advice_battery_optimisation, R.string.advice_other_battery_optimisation),
                shownProblems(help));
        // Away to the first tab and back: the tab's views are made anew, and the problems fill the new ones.
        activity.pager.setCurrentItem(0);
        shadowOf(Looper.getMainLooper()).idle();
        // Index 2 is the Help tab; showing it again must build views that carry the same state.
        help = showTab(2);
        assertEquals(texts(R.string.advice_battery_optimisation, R.string.advice_other_battery_optimisation),
                shownProblems(help));

        Logger logger = App.instance.component.logger.get();
        logger.write("Something went wrong");
        help.findViewById(R.id.contact).performClick();
        // The started intent wraps the mail in EXTRA_INTENT.
        Intent email = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals("support@mail.example", email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        // The body must include the app version line and the log line written just above.
        assertTrue(email.getStringExtra(Intent.EXTRA_TEXT).contains("App: 1.28.1 (139)"));
        assertTrue(email.getStringExtra(Intent.EXTRA_TEXT).contains("Something went wrong"));
        // The attachment is a content URI, read back through the resolver; its bytes, decoded as
        // UTF-8, must equal the logger's whole contents.
        try (InputStream log = context.getContentResolver().openInputStream(email.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class))) {
            assertEquals(logger.read(), new String(log.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    @Test
    public void adviceThatDoesNotApplyStaysHidden() {
        // A Xiaomi phone that spares the app from battery optimisation, with removals below high importance
        ShadowBuild.setManufacturer("Xiaomi");
        // The exemption hides the battery advice. A channel with id "remove" at IMPORTANCE_DEFAULT
        // brings up the notification-importance advice, and the manufacturer value brings up that
        // maker's own advice row.
        shadowOf((PowerManager) context.getSystemService(Context.POWER_SERVICE))
                .setIgnoringBatteryOptimizations(context.getPackageName(), true);
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(
                new NotificationChannel("remove", "Removals", NotificationManager.IMPORTANCE_DEFAULT));
        View help = openHelp();
        assertEquals(texts(R.string.advice_notification_importance, R.string.advice_home_button,
                R.string.advice_xiaomi_general), shownProblems(help));

        row(help, R.string.advice_notification_importance).findViewById(R.id.button).performClick();
        // The importance button opens the settings for that channel, passing its id.
        assertEquals("remove", nextStarted().getStringExtra(Settings.EXTRA_CHANNEL_ID));
        // The secondary button on the maker's row opens this app's details page, addressed with a
        // package: URI.
        row(help, R.string.advice_xiaomi_general).findViewById(R.id.secondaryButton).performClick();
        Intent details = nextStarted();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertEquals("package:com.solvino.permission", details.getDataString());
    }

    private View openHelp() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(activity).getNextStartedActivity(); // setup, as the service is off
        return showTab(2);
    }

    private View showTab(int tab) {
        activity.pager.setCurrentItem(tab);
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // The Help fragment is found by type, so its place in the manager's list does not
            // matter.
            if (fragment instanceof HelpFragment) {
                return fragment.getView();
            }
        }
        // Fails the test if no Help fragment is attached after the tab is shown.
        throw new AssertionError("no Help tab");
    }

    private Intent nextStarted() {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The advice texts of the problem rows on show, top to bottom. */
    private static List<String> shownProblems(View help) {
        List<String> shown = new ArrayList<>();
        // The problems container's first child holds one row per advice, shown or hidden.
        ViewGroup rows = (ViewGroup) ((ViewGroup) help.findViewById(R.id.problems)).getChildAt(0);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (row.getVisibility() == View.VISIBLE) {
                shown.add(((TextView) row.findViewById(R.id.description)).getText().toString());
            }
        }
        return shown;
    }

    private List<String> texts(int... ids) {
        List<String> texts = new ArrayList<>();
        for (int id : ids) {
            texts.add(context.getString(id));
        }
        return texts;
    }

    private View row(View help, int advice) {
        ViewGroup rows = (ViewGroup) ((ViewGroup) help.findViewById(R.id.problems)).getChildAt(0);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            // contentEquals compares the string with the CharSequence shown, so the match does not
            // depend on the text's CharSequence type.
            if (context.getString(advice).contentEquals(((TextView) row.findViewById(R.id.description)).getText())) {
                return row;
            }
        }
        throw new AssertionError("no row for " + context.getString(advice));
    }
}
