/*
 * Reads and writes typed preferences through abstract per-type getters and putters that a subclass
 * supplies. read picks the getter from the runtime type of a Preference2's default, checking
 * Boolean, then null or String, Long, Integer and RemoveMode in that order. writeValue picks the
 * putter from the runtime type of the value. A RemoveMode is kept as its string value and matched
 * back to a constant on read, and get and set only forward to read and write.
 */
package app.preferences;

import java.util.LinkedHashMap;

import kotlin.jvm.internal.Intrinsics;

public abstract class PreferenceStore {
    public abstract boolean getBoolean(String key, boolean defaultValue);

    public abstract int getInt(String key, int defaultValue);

    public abstract LinkedHashMap<String, Object> getAll();

    public abstract long getLong(String key, long defaultValue);

    public abstract String getString(String key, String defaultValue);

    public abstract void putBoolean2(String key, boolean value);

    public abstract void putInt2(String key, int value);

    public abstract void putLong2(String key, long value);

    public abstract void putString2(String key, String value);

    /**
     * Throws IllegalArgumentException for any other default type, such as a Float, and also when a
     * stored RemoveMode string matches no constant.
     */
    public final <T> T read(Preference2<T> preference) {
        RemoveMode removeMode;
        Object defaultValue = preference.defaultValue;
        String key = preference.key;
        if (defaultValue instanceof Boolean) {
            return (T) Boolean.valueOf(getBoolean(key, ((Boolean) defaultValue).booleanValue()));
        }
        // A null default, as SoundPreference has, cannot be type-checked, so it is treated as a
        // String and the stored string or null is returned.
        if (defaultValue == null ? true : defaultValue instanceof String) {
            return (T) getString(key, (String) defaultValue);
        }
        if (defaultValue instanceof Long) {
            return (T) Long.valueOf(getLong(key, ((Number) defaultValue).longValue()));
        }
        if (defaultValue instanceof Integer) {
            return (T) Integer.valueOf(getInt(key, ((Number) defaultValue).intValue()));
        }
        if (!(defaultValue instanceof RemoveMode)) {
            throw new IllegalArgumentException("Unsupported type");
        }
        // Remove modes are stored by their string value
        String value = getString(key, ((RemoveMode) defaultValue).value);
        // If the lookup still yields null, the default mode's string is used, so the default mode
        // is returned rather than the exception below.
        if (value == null) {
            value = ((RemoveMode) defaultValue).value;
        }
        RemoveMode[] values = RemoveMode.values();
        int length = values.length;
        int i = 0;
        // Linear search by value: a stored "homeNotification" gives NOTIFICATION, while
        // "notification" matches nothing and leaves removeMode null.
        while (true) {
            if (i >= length) {
                removeMode = null;
                break;
            }
            RemoveMode candidate = values[i];
            if (Intrinsics.areEqual(candidate.value, value)) {
                removeMode = candidate;
                break;
            }
            i++;
        }
        if (removeMode != null) {
            return (T) removeMode;
        }
        throw new IllegalArgumentException();
    }

    /** Kotlin's {@code preferences[X]}: the same as read. */
    public final <T> T get(Preference2<T> preference) {
        return read(preference);
    }

    /** Kotlin's {@code preferences[X] = value}: the same as write. */
    public final <T> void set(Preference2<T> preference, T value) {
        write(preference, value);
    }

    public final <T> void write(Preference2<T> preference, T value) {
        writeValue(value, preference.key);
    }

    /**
     * The putter follows the value's runtime type, not the preference's, so a value needs the same
     * type as the preference default for read to use the matching getter; a null value is written
     * as a null String.
     */
    public final void writeValue(Object value, String key) {
        boolean isString;
        if (value instanceof Boolean) {
            putBoolean2(key, ((Boolean) value).booleanValue());
            return;
        }
        if (value == null) {
            isString = true;
        } else {
            isString = value instanceof String;
        }
        if (isString) {
            putString2(key, (String) value);
            return;
        }
        if (value instanceof Long) {
            putLong2(key, ((Number) value).longValue());
        } else if (value instanceof Integer) {
            putInt2(key, ((Number) value).intValue());
        } else {
            if (!(value instanceof RemoveMode)) {
                throw new IllegalArgumentException("Unsupported type");
            }
            // Stored as the mode's string, e.g. WIDGET as "widget", which read maps back to
            // WIDGET.
            putString2(key, ((RemoveMode) value).value);
        }
    }
}
