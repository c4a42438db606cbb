/*
 * Declares the forceRecentTrigger Boolean setting, false unless stored otherwise, through a shared
 * static instance.
 */
package app.preferences;

public final class ForceRecentTriggerPreference extends Preference2<Boolean> {
    public static final ForceRecentTriggerPreference instance = new ForceRecentTriggerPreference();

    public ForceRecentTriggerPreference() {
        super("forceRecentTrigger", false);
    }
}
