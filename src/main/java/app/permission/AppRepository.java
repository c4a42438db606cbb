/*
 * Declares queries about apps and permissions. Lists, labels, icons and status maps come back as
 * RxJava Single values, while checks such as isHidden, isIgnored, isReady and isLoaded and the
 * permission lookups answer directly. Implementations decide which apps count as exempt, hidden or
 * ignored.
 */
package app.permission;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import io.reactivex.Single;
import model.PermissionGroup;

public interface AppRepository {
    boolean isIgnored(String packageName);

    Single<List<AppInfo>> observeApps(boolean filterAndSort);

    boolean isReady();

    Single<String> observeApp(String packageName);

    Single<Drawable> observeIncluded(String packageName, boolean convertAdaptive);

    PermissionGroup getPermissionGroup(String packageName, String permission);

    Single observeAllApps();

    Single<HashMap<String, List<PermissionGroup>>> getStatus();

    void refresh();

    PermissionDetails getPermissionDetails(String packageName, String permission);

    boolean isHidden(String packageName);

    Single<List<AppInfo>> observePermissions(String[] permissions);

    ArrayList getPermissions(String packageName);

    boolean isLoaded();
}
