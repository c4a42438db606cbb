/*
 * Declares the calls the accessibility service makes into the removal presenter, with no code of
 * its own; extending ViewPresenter with RemovalView fixes which view a concrete presenter is
 * attached to and may call back. A concrete subclass must supply every method.
 */
package app.bouncer;

import app.base.ViewPresenter;

/**
 * The removal presenter as the accessibility service sees it: the service reports what the user
 * and the Settings app do, and asks whether a removal is running.
 */
public abstract class BouncerPresenter extends ViewPresenter<RemovalView> {

    /** Whether a removal runs now; the service then drives the Settings app. */
    public abstract boolean isRemoving();

    /** The user left an app for the launcher: remove what is due, as the remove mode says. */
    public abstract void showRemovalPrompt();

    /** Settings showed that the device requires the permission being removed. */
    public abstract void markCancelRequested();

    /** A permission request dialog opened. */
    public abstract void onPermissionsDialogShown();

    /** The user acted on a permission dialog; returns whether a new grant was found. */
    public abstract boolean detectGrantChanges();

    /** The group handler finished with the current app. */
    public abstract void onRemovalFinished();

    /**
     * The group handler stopped on the current app's screens: done if the app holds none of the
     * due groups any more, failed otherwise.
     */
    public abstract void onRemovalFailed();

    public abstract void onServiceConnected();
}
