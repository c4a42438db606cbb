/*
 * Robolectric tests of the preferences backup. A SharedPreferences-backed store and an in-memory
 * Room database are wired into a removal scheduler, and the backup works on both. An export is
 * written to a cache file shared through a FileProvider Uri, and read() loads it back. The tests
 * check that a round trip through export, wipe and restore brings back every preference with its
 * type and every rule, and that input that fails to parse leaves everything as it was.
 */
package app.backup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import androidx.core.content.FileProvider;
import androidx.room.Room;

import app.log.FileLogger;
import app.permission.PermissionRepository;
import app.permission.revoke.RemovalScheduler;
import app.permission.revoke.RemovalSchedulerImpl;
import app.preferences.AutoRemovePreference;
import app.preferences.DefaultTimePreference;
import app.preferences.PreferenceStore;
import app.preferences.RemoveMode;
import app.preferences.RemoveModePreference;
import app.preferences.SharedPreferenceStore;
import app.preferences.StoredAndroidVersionPreference;

import com.solvino.permission.model.data.SQLDatabase;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;

import model.AppTag;
import model.PermissionGroup;

import org.json.JSONException;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PreferencesBackupTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * A file of its own named "backup", so these preferences stay apart from other tests.
     */
    private final SharedPreferences shared = context.getSharedPreferences("backup", Context.MODE_PRIVATE);
    private final PreferenceStore store = new SharedPreferenceStore(shared);
    /**
     * Main-thread queries are allowed because the tests call the database's blocking reads
     * directly.
     */
    private final SQLDatabase database = Room.inMemoryDatabaseBuilder(context, SQLDatabase.class)
            .allowMainThreadQueries().build();
    /**
     * The scheduler and the backup share the same store and database, so what one writes the other
     * sees.
     */
    private final RemovalScheduler scheduler = new RemovalSchedulerImpl(database.getDao(),
            new FileLogger(context), new PermissionRepository(context, context.getPackageManager()), store);
    private final PreferencesBackup backup = new PreferencesBackup(context, scheduler, store);

    /**
     * Runs before every test, replacing that static map with an empty one via reflection.
     */
    @Before
    public void forgetEarlierCacheDirs() {
        // FileProvider keeps the first cache directory it saw; Robolectric gives each test a new one
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
    }

    @After
    public void close() {
        // Closes the in-memory database; its data goes with it.
        database.close();
    }

    @Test
    public void theFileNameCarriesTheCalendarYear() {
        // 30 December 2024 already falls in week 1 of week-year 2025
        assertEquals("bouncer_2024_12_30_09_05.json",
                PreferencesBackup.fileName(new GregorianCalendar(2024, 11, 30, 9, 5).getTime()));
    }

    @Test
    public void anExportRestoresPreferencesAndRules() throws Exception {
        // One value of each stored kind: boolean, string, enum and int, so the restore must bring
        // back each with its type.
        store.write(AutoRemovePreference.instance, false);
        store.write(DefaultTimePreference.instance, "60");
        store.write(RemoveModePreference.instance, RemoveMode.WIDGET);
        store.write(StoredAndroidVersionPreference.instance, 28);
        // A rule with a one-hour wait (3,600,000 ms) for the camera.
        scheduler.addGrant("com.example.app", PermissionGroup.CAMERA, 3_600_000L);
        String json = read(backup.export());

        // Wipes both the preferences and the rules before restoring, so every value asserted below
        // must come from the JSON.
        shared.edit().clear().commit();
        scheduler.reset();
        backup.restore(json);

        assertEquals(false, store.read(AutoRemovePreference.instance));
        assertEquals("60", store.read(DefaultTimePreference.instance));
        assertEquals(RemoveMode.WIDGET, store.read(RemoveModePreference.instance));
        // The cast picks the int overload of assertEquals, so the stored value must read back as a
        // number, not as text.
        assertEquals(28, (int) store.read(StoredAndroidVersionPreference.instance));
        List<AppTag> rules = scheduler.getAllGrants().blockingFirst();
        assertEquals(1, rules.size());
        assertEquals("com.example.app", rules.get(0).packageName);
        assertEquals(PermissionGroup.CAMERA, rules.get(0).permissionGroup);
        assertEquals(3_600_000L, rules.get(0).waitTime);
    }

    @Test
    public void aBrokenFileChangesNothing() {
        // Known state: the default time is "5", and one rule exists.
        store.write(DefaultTimePreference.instance, "5");
        scheduler.addGrant("com.example.app", PermissionGroup.CAMERA, 3_600_000L);

        // A backup cut off after its first entry
        assertThrows(JSONException.class, () -> backup.restore(
                "{\"preferences\":[{\"key\":\"defaultTime\",\"value\":\"60\",\"type\":\"string\"},{\"key\":\"auto"));

        // The complete first entry was not applied either: a failed restore writes nothing.
        assertEquals("5", store.read(DefaultTimePreference.instance));
        assertEquals(1, scheduler.getAllGrants().blockingFirst().size());
    }

    /** The export is read from the cache file its Uri names. */
    private String read(Uri backupUri) throws Exception {
        // The export's file sits in the "files" folder under the cache directory, named by the
        // Uri's last path segment.
        File file = new File(new File(context.getCacheDir(), "files"), backupUri.getLastPathSegment());
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }
}
