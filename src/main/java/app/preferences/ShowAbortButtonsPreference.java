/*
 * Declares the showAbortButtons Boolean setting, true by default, through a shared static
 * instance.
 */
package app.preferences;

public final class ShowAbortButtonsPreference extends Preference2<Boolean> {
    public static final ShowAbortButtonsPreference instance = new ShowAbortButtonsPreference();

    public ShowAbortButtonsPreference() {
        super("showAbortButtons", true);
    }
}
