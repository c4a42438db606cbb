/*
 * Declares the vibration Boolean setting, true by default, through a shared static instance.
 */
package app.preferences;

public final class VibrationPreference extends Preference2<Boolean> {
    public static final VibrationPreference instance = new VibrationPreference();

    public VibrationPreference() {
        super("vibration", true);
    }
}
