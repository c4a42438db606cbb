/*
 * Declares the removeMode setting, defaulting to HOME, so it reads back as "home" when unset.
 */
package app.preferences;

public final class RemoveModePreference extends Preference2<RemoveMode> {
    public static final RemoveModePreference instance = new RemoveModePreference();

    public RemoveModePreference() {
        super("removeMode", RemoveMode.HOME);
    }
}
