package app.permission;

import java.util.ArrayList;

import o5.Completion;
import o5.Stream;
import y3.PermissionGroup;

/**
 * Apps are identified by package name throughout. Group and detail lookups take both the package
 * and the permission, so results can differ from app to app.
 */
public interface AppRepository {
    boolean isIgnored(String packageName);

    Stream observeApps(boolean filterAndSort);

    boolean isReady();

    Stream observeApp(String packageName);

    Stream loadIcon(String packageName, boolean convertAdaptive);

    PermissionGroup getPermissionGroup(String packageName, String permission);

    Stream observeAllApps();

    Completion observeChanges();

    void refresh();

    PermissionDetails getPermissionDetails(String packageName, String permission);

    boolean isHidden(String packageName);

    Stream observePermissions(String[] permissions);

    ArrayList getPermissions(String packageName);

    boolean isConfigured();
}
