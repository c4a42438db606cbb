/*
 * Declares the lockNotification Boolean setting, false by default, through its static instance.
 */
package app.preferences;

public final class LockNotificationPreference extends Preference2<Boolean> {
    public static final LockNotificationPreference instance = new LockNotificationPreference();

    public LockNotificationPreference() {
        super("lockNotification", false);
    }
}
