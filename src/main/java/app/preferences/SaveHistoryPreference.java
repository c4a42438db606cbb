/*
 * Declares the saveHistory Boolean setting, true by default, through a shared static instance.
 */
package app.preferences;

public final class SaveHistoryPreference extends Preference2<Boolean> {
    public static final SaveHistoryPreference instance = new SaveHistoryPreference();

    public SaveHistoryPreference() {
        super("saveHistory", true);
    }
}
