/*
 * Declares the shownHelp Boolean flag, false until stored otherwise, through a static instance.
 */
package app.preferences;

public final class ShownHelpPreference extends Preference2<Boolean> {
    public static final ShownHelpPreference instance = new ShownHelpPreference();

    public ShownHelpPreference() {
        super("shownHelp", false);
    }
}
