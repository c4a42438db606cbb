/*
 * Declares the homeFixSet Boolean setting, false by default, through a shared static instance.
 */
package app.preferences;

public final class HomeFixSetPreference extends Preference2<Boolean> {
    public static final HomeFixSetPreference instance = new HomeFixSetPreference();

    public HomeFixSetPreference() {
        super("homeFixSet", false);
    }
}
