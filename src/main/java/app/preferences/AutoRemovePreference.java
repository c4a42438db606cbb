/*
 * Declares the autoRemove Boolean setting, true by default, through a shared static instance.
 */
package app.preferences;

public final class AutoRemovePreference extends Preference2<Boolean> {
    public static final AutoRemovePreference instance = new AutoRemovePreference();

    public AutoRemovePreference() {
        super("autoRemove", true);
    }
}
