/*
 * Declares the defaultTime setting as a String whose default is "0", not a number.
 */
package app.preferences;

public final class DefaultTimePreference extends Preference2<String> {
    public static final DefaultTimePreference instance = new DefaultTimePreference();

    public DefaultTimePreference() {
        super("defaultTime", "0");
    }
}
