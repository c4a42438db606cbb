/*
 * Declares the toasts Boolean setting, true by default, through its instance.
 */
package app.preferences;

public final class ToastsPreference extends Preference2<Boolean> {
    public static final ToastsPreference instance = new ToastsPreference();

    public ToastsPreference() {
        super("toasts", true);
    }
}
