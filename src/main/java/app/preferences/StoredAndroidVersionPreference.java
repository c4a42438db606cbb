/*
 * Declares storedAndroidVersion as an Integer defaulting to 0, so read uses getInt, not getLong.
 */
package app.preferences;

public final class StoredAndroidVersionPreference extends Preference2<Integer> {
    public static final StoredAndroidVersionPreference instance = new StoredAndroidVersionPreference();

    public StoredAndroidVersionPreference() {
        super("storedAndroidVersion", 0);
    }
}
