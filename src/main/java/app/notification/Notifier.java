/*
 * Declares what the notification layer must offer: posting removal-pending, permission-added and
 * removal-failed notices, creating the notification channel, and cancelling one, several or all
 * posted notices.
 */
package app.notification;

import model.PermissionGroup;

public abstract class Notifier {
    public abstract void showRemovalPending(String packageName);

    public abstract void showAdded(String packageName, PermissionGroup group,
                                   String applicationName);

    public abstract void showFailed(String packageName, boolean deviceRequired);

    public abstract void createChannel();

    public abstract void cancelAll();

    public abstract void cancelRemovalPending();

    public abstract void cancel(int id);

    public abstract void cancelFailed();
}
