/*
 * All methods return void, so nothing flows back through this interface; setRemovals pairs one
 * package name with its list of PermissionEntry values, and showAutoRemoveNotice names a single
 * PermissionGroup per call.
 */
package app.bouncer;

import java.util.List;

import model.PermissionEntry;
import model.PermissionGroup;

/**
 * What the removal presenter asks of the accessibility service: toasts, global actions, opening an
 * app's details and the handing over of the removals to do.
 */
public interface RemovalView {
    void showAutoRemoveNotice(String appName, PermissionGroup group);

    void openMainScreen();

    void showNothingToRemove();

    void goBack();

    void openAppDetails(String packageName, boolean fromRecents);

    void goHome();

    void closeSystemDialogs();

    /** Watches (or stops watching) the launcher's events; the launcher's package is packageName. */
    void showLauncherNotice(boolean watch, String packageName);

    void setRemovals(String packageName, List<PermissionEntry> removals);

    void showRemovingPermission(String appName);

    void reset();
}
