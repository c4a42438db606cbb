/*
 * Robolectric tests of SharedPreferenceStore, the PreferenceStore backed by one SharedPreferences
 * file. They check each preference's default, writes read back with their types, how the remove
 * mode is stored and rejected, and which keys getAll leaves out.
 */
package app.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.content.Context;
import android.content.SharedPreferences;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PreferenceStoreTest {
    /**
     * A file of its own named "test", so these keys stay apart from other tests.
     */
    private final SharedPreferences shared = RuntimeEnvironment.getApplication()
            .getSharedPreferences("test", Context.MODE_PRIVATE);
    private final PreferenceStore store = new SharedPreferenceStore(shared);

    @Test
    public void readsTheDefaultThenWhatWasWritten() {
        // With nothing written, the defaults are true for auto removal and "0" for the default
        // time.
        assertEquals(true, store.read(AutoRemovePreference.instance));
        assertEquals("0", store.read(DefaultTimePreference.instance));

        store.write(AutoRemovePreference.instance, false);
        store.write(DefaultTimePreference.instance, "60");

        assertEquals(false, store.read(AutoRemovePreference.instance));
        assertEquals("60", store.read(DefaultTimePreference.instance));
    }

    @Test
    public void removeModeIsStoredByItsValueAndAnUnknownValueThrows() {
        store.write(RemoveModePreference.instance, RemoveMode.WIDGET);
        // The mode is saved as its string value "widget" under the preference's key, not as the
        // enum's name.
        assertEquals("widget", shared.getString(RemoveModePreference.instance.key, null));
        assertEquals(RemoveMode.WIDGET, store.read(RemoveModePreference.instance));

        // A stored string that matches no mode makes read throw IllegalArgumentException.
        shared.edit().putString(RemoveModePreference.instance.key, "nothing").commit();
        assertThrows(IllegalArgumentException.class, () -> store.read(RemoveModePreference.instance));
    }

    @Test
    public void getAllLeavesOutKeysStartingWithCom() {
        shared.edit().putString("com.library.key", "x").putBoolean("root", true).commit();
        // "com.library.key" is left out and "root" is kept; values come back with their stored
        // types, here Boolean true.
        assertEquals(java.util.Collections.singletonMap("root", true), store.getAll());
    }
}
