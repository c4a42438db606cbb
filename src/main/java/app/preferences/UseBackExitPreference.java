/*
 * Declares the useBackExit Boolean setting, false by default, through a shared static instance.
 */
package app.preferences;

public final class UseBackExitPreference extends Preference2<Boolean> {
    public static final UseBackExitPreference instance = new UseBackExitPreference();

    public UseBackExitPreference() {
        super("useBackExit", false);
    }
}
