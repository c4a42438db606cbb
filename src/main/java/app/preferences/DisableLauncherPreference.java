/*
 * Declares the disableLauncher Boolean setting, false by default, through a shared static
 * instance.
 */
package app.preferences;

public final class DisableLauncherPreference extends Preference2<Boolean> {
    public static final DisableLauncherPreference instance = new DisableLauncherPreference();

    public DisableLauncherPreference() {
        super("disableLauncher", false);
    }
}
