/*
 * Declares the understood_home_button Boolean setting, false by default, through a shared static
 * instance.
 */
package app.preferences;

public final class UnderstoodHomeButtonPreference extends Preference2<Boolean> {
    public static final UnderstoodHomeButtonPreference instance = new UnderstoodHomeButtonPreference();

    public UnderstoodHomeButtonPreference() {
        super("understood_home_button", false);
    }
}
