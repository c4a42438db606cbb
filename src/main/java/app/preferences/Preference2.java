/*
 * Holds a preference key and default; the default's runtime type picks PreferenceStore's getter.
 */
package app.preferences;

public abstract class Preference2<T> {
    public final T defaultValue;

    public final String key;

    public Preference2(String key, Object defaultValue) {
        this.key = key;
        this.defaultValue = (T) defaultValue;
    }
}
