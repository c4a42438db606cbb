/*
 * Declares the timeoutFix Boolean setting, false by default, through a shared static instance.
 */
package app.preferences;

public final class TimeoutFixPreference extends Preference2<Boolean> {
    public static final TimeoutFixPreference instance = new TimeoutFixPreference();

    public TimeoutFixPreference() {
        super("timeoutFix", false);
    }
}
