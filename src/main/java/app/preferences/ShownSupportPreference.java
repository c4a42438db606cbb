/*
 * Declares the shownSupport Boolean flag, false until stored otherwise, through a static instance.
 */
package app.preferences;

public final class ShownSupportPreference extends Preference2<Boolean> {
    public static final ShownSupportPreference instance = new ShownSupportPreference();

    public ShownSupportPreference() {
        super("shownSupport", false);
    }
}
