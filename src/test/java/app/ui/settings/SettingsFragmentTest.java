/*
 * Drives the settings screen through its own list rows, the way a user taps them, and checks what
 * each row changes in the preference store, the removal scheduler, su's log and the started
 * activities. Every test opens a fresh SettingsActivity and then goes through `click`, which finds
 * a row by its preference key, performs an item click and drains the main looper so the row's work
 * has finished before any assertion. Export and import share one round trip: the share intent from
 * the export row carries a content Uri, and `pick` feeds that Uri back to the import row as the
 * document picker's result.
 */
package app.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.preference.Preference;
import android.preference.SwitchPreference;
import android.widget.ImageButton;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import app.injection.AppComponent2;
import app.preferences.AutoRemovePreference;
import app.preferences.DefaultTimePreference;
import app.preferences.PreferenceStore;
import app.preferences.RootPreference;
import app.preferences.SaveHistoryPreference;

import com.solvino.permission.R;
import com.solvino.permission.ui.settings.easter.EasterEggActivity;
import com.solvino.permission.ui.settings.general.SettingsActivity;
import com.solvino.permission.ui.settings.notifications.NotificationSettingsActivity;
import com.solvino.permission.utils.App;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;

import model.HistoryType;
import model.PermissionGroup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The settings screen, row by row, as a user taps it; root is the su stand-in (stubs/bin/su). */
@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The shared app component; the store and scheduler come from it, so what a row writes can be
     * read back here directly.
     */
    private final AppComponent2 component = App.instance.component;
    private final PreferenceStore store = component.preferenceStore.get();
    /**
     * SU_LOG must be set in the environment, since `new File(null)` throws; su appends each
     * command it runs to this file.
     */
    private final File suLog = new File(System.getenv("SU_LOG"));
    /**
     * While this marker file exists, su refuses, as the refused-root test shows.
     */
    private final File refused = new File(suLog.getPath() + ".refused");
    private SettingsActivity activity;

    @Before
    public void open() {
        // FileProvider keeps the first cache directory it saw; Robolectric gives each test a new one
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
        // Starts every test with no su log, so a log that exists afterwards was written by this
        // test alone.
        suLog.delete();
        activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        idle();
    }

    @After
    public void allowRoot() {
        // Deleted after every test, even a failed one, so a refusal never carries over into the
        // next test.
        refused.delete();
    }

    @Test
    public void eachRowDoesItsJob() throws Exception {
        click("autoRemove");
        // autoRemove starts on, so one tap turns it off.
        assertFalse(store.read(AutoRemovePreference.instance));

        click("defaultTime");
        // Item index 5 of the delay list is the one stored as "60".
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(5);
        idle();
        assertEquals("60", store.read(DefaultTimePreference.instance));

        click("notificationSettings");
        NotificationSettingsActivity notifications = Robolectric.buildActivity(NotificationSettingsActivity.class, nextStarted()).setup().get();
        assertNotNull(notifications.fragment.findPreference("vibration"));

        click("root");
        assertTrue(store.read(RootPreference.instance));
        // Turning root on runs `id` through su once, and su logs that single line.
        assertEquals("id\n", new String(Files.readAllBytes(suLog.toPath()), StandardCharsets.UTF_8));

        // One change is recorded while history is still saved; after saving is turned off, a
        // second change is recorded, and the empty history proves both that the old entry was
        // cleared and that the new one was not kept.
        component.removalScheduler.get().recordChange("com.example.maps", PermissionGroup.CAMERA, HistoryType.GRANTED, 1L);
        click("saveHistory");
        assertFalse(store.read(SaveHistoryPreference.instance));
        component.removalScheduler.get().recordChange("com.example.maps", PermissionGroup.CAMERA, HistoryType.REMOVED, 2L);
        assertTrue(component.removalScheduler.get().getChangeHistory().blockingFirst().isEmpty());

        // Taps one time fewer than TAPS, so nothing has started yet; only the TAPS-th tap opens
        // the hidden activity.
        for (int tap = 1; tap < VersionClickListener.TAPS; tap++) {
            click("version");
        }
        assertNull(shadowOf(activity).getNextStartedActivity());
        click("version");
        EasterEggActivity hidden = Robolectric.buildActivity(EasterEggActivity.class, nextStarted()).setup().get();
        assertNotNull(hidden.fragment.getPreferenceScreen());

        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertEquals("Settings", toolbar.getTitle().toString());
        // The toolbar's navigation (up) button is its ImageButton child; clicking it must finish
        // the activity.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anExportedFileImportsBack() throws Exception {
        // Adds a grant rule so the export has scheduler data, as well as preferences, to carry.
        component.removalScheduler.get().addGrant("com.example.maps", PermissionGroup.CAMERA, 60_000L);
        click("export");
        // The export row starts a chooser; the file's Uri is the EXTRA_STREAM of the send intent
        // wrapped inside it.
        Uri exported = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT, Intent.class).getParcelableExtra(Intent.EXTRA_STREAM, Uri.class);
        // Both stores are changed after the export, so only an import can restore the default time
        // of "0" and the one grant.
        store.write(DefaultTimePreference.instance, "5");
        component.removalScheduler.get().reset();

        pick(exported);
        assertEquals(context.getString(R.string.imported_settings), ShadowToast.getTextOfLatestToast());
        assertEquals("0", store.read(DefaultTimePreference.instance));
        assertEquals(1, component.removalScheduler.get().getAllGrants().blockingFirst().size());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aBrokenFileImportsNothingAndSaysNothing() throws Exception {
        click("export");
        Uri exported = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT, Intent.class).getParcelableExtra(Intent.EXTRA_STREAM, Uri.class);
        // The test reads the shared file from the cache directory's "files" folder, under the
        // Uri's last path segment.
        File file = new File(new File(context.getCacheDir(), "files"), exported.getLastPathSegment());
        String json = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        // Writes back half of the JSON, so the file can no longer be parsed.
        Files.write(file.toPath(), json.substring(0, json.length() / 2).getBytes(StandardCharsets.UTF_8));
        store.write(DefaultTimePreference.instance, "5");

        pick(exported);
        assertEquals(0, ShadowToast.shownToastCount());
        // The value written after the export survives, and neither a toast nor the finishing
        // activity appears, so a failed import leaves everything as it was.
        assertEquals("5", store.read(DefaultTimePreference.instance));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void rootModeStaysOffWhereRootIsRefused() throws Exception {
        refused.createNewFile();
        click("root");
        assertEquals(context.getString(R.string.couldnt_enable_root_mode), ShadowToast.getTextOfLatestToast());
        assertFalse(((SwitchPreference) activity.fragment.findPreference("root")).isChecked());
        assertFalse(store.read(RootPreference.instance));
        assertFalse("su ran nothing", suLog.exists());
    }

    /** The import row asks for a file; the picker answers with this one. */
    private void pick(Uri file) {
        click("import");
        // The import row must ask for a document with ACTION_OPEN_DOCUMENT; its result goes back
        // through this exact request intent.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, request.getAction());
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().setData(file));
        // The import runs once the result is delivered; idling lets it and its toast finish.
        idle();
    }

    private Intent nextStarted() {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        if (intent == null) {
            // Fails with a clear message instead of the NullPointerException the caller would hit.
            fail("nothing was started");
        }
        return intent;
    }

    /** Taps the row of this key in the settings list. */
    private void click(String key) {
        ListView list = activity.fragment.getView().findViewById(android.R.id.list);
        ListAdapter adapter = list.getAdapter();
        // Items of the list adapter are Preference rows; the first one whose key matches is
        // clicked, with a null view, at its own position and id.
        for (int i = 0; i < adapter.getCount(); i++) {
            if (key.equals(((Preference) adapter.getItem(i)).getKey())) {
                list.performItemClick(null, i, adapter.getItemId(i));
                idle();
                return;
            }
        }
        // Reached only when no row carries the key.
        fail("no row " + key);
    }

    private static void idle() {
        // Runs every task queued on the main looper, so posted work and dialog callbacks have
        // happened before the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
