/*
 * Declares the sound String setting; its null default makes read use getString.
 */
package app.preferences;

public final class SoundPreference extends Preference2<String> {
    public static final SoundPreference instance = new SoundPreference();

    public SoundPreference() {
        super("sound", null);
    }
}
