/*
 * Backs PreferenceStore with an Android SharedPreferences object given by the caller. Each getter
 * forwards the key and default unchanged, so a missing key yields the default. Each putter opens a
 * new editor, stores one value and calls apply, so several writes are applied one at a time rather
 * than as one batch. getAll copies the stored entries into a LinkedHashMap and leaves some keys
 * out.
 */
package app.preferences;

import android.content.SharedPreferences;

import java.util.LinkedHashMap;
import java.util.Map;


public final class SharedPreferenceStore extends PreferenceStore {
    public final SharedPreferences sharedPreferences;

    public SharedPreferenceStore(SharedPreferences sharedPreferences) {
        this.sharedPreferences = sharedPreferences;
    }

    @Override // app.preferences.PreferenceStore
    public final LinkedHashMap<String, Object> getAll() {
        Map<String, ?> all = this.sharedPreferences.getAll();
        // A new LinkedHashMap is returned, so callers changing it do not touch the stored
        // preferences; it keeps the iteration order of the source map.
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        for (Map.Entry<String, ?> entry : all.entrySet()) {
            // Entries stored under "com." keys are left out
            if (!entry.getKey().startsWith("com.")) {
                linkedHashMap.put(entry.getKey(), entry.getValue());
            }
        }
        return linkedHashMap;
    }

    @Override // app.preferences.PreferenceStore
    public final boolean getBoolean(String key, boolean defaultValue) {
        return this.sharedPreferences.getBoolean(key, defaultValue);
    }

    @Override // app.preferences.PreferenceStore
    public final int getInt(String key, int defaultValue) {
        return this.sharedPreferences.getInt(key, defaultValue);
    }

    @Override // app.preferences.PreferenceStore
    public final long getLong(String key, long defaultValue) {
        return this.sharedPreferences.getLong(key, defaultValue);
    }

    @Override // app.preferences.PreferenceStore
    public final String getString(String key, String defaultValue) {
        return this.sharedPreferences.getString(key, defaultValue);
    }

    @Override // app.preferences.PreferenceStore
    public final void putBoolean2(String key, boolean value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // read right after this call already sees the new value.
        this.sharedPreferences.edit().putBoolean(key, value).apply();
    }

    @Override // app.preferences.PreferenceStore
    public final void putInt2(String key, int value) {
        this.sharedPreferences.edit().putInt(key, value).apply();
    }

    @Override // app.preferences.PreferenceStore
    public final void putLong2(String key, long value) {
        this.sharedPreferences.edit().putLong(key, value).apply();
    }

    @Override // app.preferences.PreferenceStore
    public final void putString2(String key, String value) {
        this.sharedPreferences.edit().putString(key, value).apply();
    }
}
