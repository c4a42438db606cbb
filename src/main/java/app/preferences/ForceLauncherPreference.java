/*
 * Declares the forceLauncher Boolean setting, false by default, reachable through the static
 * instance.
 */
package app.preferences;

public final class ForceLauncherPreference extends Preference2<Boolean> {
    public static final ForceLauncherPreference instance = new ForceLauncherPreference();

    public ForceLauncherPreference() {
        super("forceLauncher", false);
    }
}
