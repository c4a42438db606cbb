/*
 * Declares the root Boolean setting, false by default, through its static instance.
 */
package app.preferences;

public final class RootPreference extends Preference2<Boolean> {
    public static final RootPreference instance = new RootPreference();

    public RootPreference() {
        super("root", false);
    }
}
