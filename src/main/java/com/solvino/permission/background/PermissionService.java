/*
 * Runs an accessibility service that also serves as the view for a BouncerPresenter, turning
 * presenter requests into toasts, settings screens, global actions and service-info changes.
 * Events go through onAccessibilityEvent. While a removal runs, events from the settings packages
 * lead it to find and click a "Permissions" entry, scrolling when none is found. Later events from
 * the installer packages are passed to the PermissionGroupHandler, using the package and rules
 * from setRemovals. When no removal runs, it reports permission dialogs and grant changes to the
 * presenter. scrollCount, helpWindowShown and lastOpenTime are shared across events and cleared
 * only by reset().
 */
package com.solvino.permission.background;

import kotlin.collections.CollectionsKt;

import app.preferences.PreferenceStore;
import app.preferences.TimeoutFixPreference;

import collections.CollectionUtils;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Toast;

import app.base.InjectingAccessibilityService;
import app.base.ViewPresenter;

import com.solvino.permission.R;
import com.solvino.permission.ui.home.MainActivity;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import kotlin.ranges.RangesKt;

import java.util.Collections;


import receivers.PackageAddedReceiver;
import receivers.ReasonReceiver;
import receivers.ScreenReceiver;
import receivers.ShutdownReceiver;

import app.bouncer.BouncerPresenter;
import app.bouncer.RemovalView;

import app.advisor.PermissionAdvisor;

import app.accessibility.permission.PermissionGroupHandler;

import app.log.Logger;


import model.PermissionEntry;
import model.PermissionGroup;

/**
 * The public fields must be assigned before onCreate or any event; each accessor and inline check
 * throws Kotlin's uninitialized-property exception when a field is still null.
 */
public final class PermissionService extends InjectingAccessibilityService implements RemovalView {

    public static final int DEFAULT_INDEX;

    public Logger logger;

    public PreferenceStore preferences;

    public PermissionAdvisor diagnostics;

    public ReasonReceiver homeKeyReceiver;

    public ScreenReceiver screenReceiver;

    public ShutdownReceiver powerOffReceiver;

    public PackageAddedReceiver packageAddedReceiver;

    public PermissionGroupHandler remover;

    public BouncerPresenter presenter;

    /**
     * Localized labels searched for in the app details screen; filled by loadPermissionLabels on
     * create and on each configuration change.
     */
    public ArrayList<String> permissionsLabels;

    /**
     * Set when a view click event arrives from a settings package during a removal; after that,
     * settings events skip the label search until reset().
     */
    public boolean helpWindowShown;

    /**
     * Time in milliseconds of the last click on a permissions entry, or 0 when none has been made
     * since reset(); the installer branch acts only when it is above 0.
     */
    public long lastOpenTime;

    /**
     * Number of forward scrolls done so far in the current removal, capped by maxScrolls.
     */
    public int scrollCount;

    /**
     * Packages whose events count as the permission screens or dialogs where grants are changed or
     * removed.
     */
    public final String[] installerPackages = {"com.google.android.packageinstaller", "com.android.packageinstaller",
            "com.samsung.android.packageinstaller", "com.google.android.permissioncontroller",
            "com.android.permissioncontroller", "com.lbe.security.miui"};

    /**
     * Packages whose events count as the app details screen that holds the permissions entry.
     */
    public final String[] settingsPackages = {"com.android.settings", "com.xiaomi.providers.appindex", "com.miui.securitycenter"};

    public final int maxScrolls;

    static {
        DEFAULT_INDEX = 0;
    }

    public PermissionService() {
        maxScrolls = 20;
    }

    // Depth-first search for the first node accepted by the matcher.
    public static AccessibilityNodeInfo findNodeMatching(AccessibilityNodeInfo node, NodeMatcher matcher) {
        // The node itself is tested before its children, so the first match in pre-order wins;
        // null children are skipped, and null is returned when nothing in the subtree matches.
        if ((Boolean) matcher.invoke(node)) {
            return node;
        }
        int childCount = node.getChildCount();
        for (int i = 0; i < childCount; i++) {
            AccessibilityNodeInfo child = node.getChild(i);
            if (child != null) {
                AccessibilityNodeInfo match = findNodeMatching(child, matcher);
                if (match != null) {
                    return match;
                }
            }
        }
        return null;
    }

    @Override
    public final void showAutoRemoveNotice(String appName, PermissionGroup group) {
        // Formats the group's label and the app name into the auto-remove message and shows it
        // briefly.
        Toast.makeText(getApplicationContext(),
                getResources().getString(R.string.bouncer_will_remove_auto_remove,
                        getResources().getString(group.labelRes), appName), Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void openMainScreen() {
        try {
            Context applicationContext = getApplicationContext();
            Intent intent = new Intent(this, MainActivity.class);
            // 65536 is Intent.FLAG_ACTIVITY_NO_ANIMATION; launching through a PendingIntent with
            // request code 1001 and FLAG_UPDATE_CURRENT reuses the same pending intent on each
            // call.
            intent.addFlags(65536);
            PendingIntent.getActivity(applicationContext, 1001, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT).send();
        } catch (Throwable error) {
            // rethrow passes a checked exception from send() on unchanged, without declaring it on
            // this method.
            throw rethrow(error);
        }
    }

    @Override
    public final void showNothingToRemove() {
        Toast.makeText(getApplicationContext(),
                getResources().getString(R.string.no_permissions_to_remove), Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void goBack() {
        // Global action 1 is GLOBAL_ACTION_BACK.
        performGlobalAction(1);
    }

    @Override
    public final void openAppDetails(String packageName, boolean fromRecents) {
        try {
            // A random request code keeps each one-shot PendingIntent distinct from earlier ones.
            int requestCode = new Random().nextInt();
            // Adds NEW_TASK, CLEAR_TOP, EXCLUDE_FROM_RECENTS, CLEAR_TASK and NO_HISTORY, so the
            // details screen opens as a fresh task that stays out of recents and history.
            Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS",
                    Uri.parse("package:".concat(packageName))).addFlags(268435456).addFlags(67108864).addFlags(8388608)
                    .addFlags(32768).addFlags(1073741824);
            if (Build.VERSION.SDK_INT < 30) {
                // Below API level 30 the launch also suppresses the transition animation.
                intent.addFlags(65536);
            }
            if (fromRecents) {
                // Opens recents (global action 3), then posts a TaskRunnable with the intent on a
                // new Handler after 200 ms.
                performGlobalAction(3);
                new Handler().postDelayed(new TaskRunnable(2, this, intent), 200L);
            } else {
                PendingIntent.getActivity(getApplicationContext(), requestCode, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE).send();
            }
        } catch (Throwable error) {
            throw rethrow(error);
        }
    }

    @Override
    public final void goHome() {
        try {
            Context applicationContext = getApplicationContext();
            Intent intent = new Intent("android.intent.action.MAIN");
            intent.addCategory("android.intent.category.HOME");
            // 268500992 combines FLAG_ACTIVITY_NEW_TASK with FLAG_ACTIVITY_NO_ANIMATION.
            intent.setFlags(268500992);
            PendingIntent.getActivity(applicationContext, 105, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT).send();
        } catch (Throwable error) {
            throw rethrow(error);
        }
    }

    @Override
    public final void closeSystemDialogs() {
        // The broadcast is sent only below API level 31; on newer releases the method does
        // nothing.
        if (Build.VERSION.SDK_INT < 31) {
            Intent intent = new Intent("android.intent.action.CLOSE_SYSTEM_DIALOGS");
            intent.putExtra("ignore", true);
            sendBroadcast(intent);
        }
    }

    @Override
    public final void showLauncherNotice(boolean watch, String packageName) {
        AccessibilityServiceInfo serviceInfo = getServiceInfo();
        if (serviceInfo != null) {
            PreferenceStore store = preferences;
            if (store == null) {
                Intrinsics.throwUninitializedPropertyAccessException("preferences");
            }
            // The notification timeout is 40 ms when the timeout-fix preference is on, otherwise
            // 100 ms.
            serviceInfo.notificationTimeout = store.read(TimeoutFixPreference.instance).booleanValue() ? 40L : 100L;
            // 80 sets FLAG_REPORT_VIEW_IDS together with FLAG_RETRIEVE_INTERACTIVE_WINDOWS.
            serviceInfo.flags = 80;
            // A null package list is left as it is in both branches. When watching, the package is
            // appended only if absent, e.g. ["a","b"] with "c" becomes ["a","b","c"], and adding
            // "a" changes nothing.
            if (serviceInfo.packageNames != null && watch) {
                String[] packageNames = serviceInfo.packageNames;
                if (!CollectionUtils.contains(packageNames, packageName)) {
                    String[] added = {packageName};
                    int length = packageNames.length;
                    String[] result = Arrays.copyOf(packageNames, length + 1);
                    System.arraycopy(added, 0, result, length, 1);
                    serviceInfo.packageNames = result;
                }
            } else if (serviceInfo.packageNames != null) {
                // When not watching, every entry equal to the package is dropped, e.g.
                // ["a","b","a"] without "a" becomes ["b"].
                String[] packageNames = serviceInfo.packageNames;
                ArrayList<String> remaining = new ArrayList<>();
                for (String name : packageNames) {
                    if (!Intrinsics.areEqual(name, packageName)) {
                        remaining.add(name);
                    }
                }
                serviceInfo.packageNames = remaining.toArray(new String[0]);
            }
        }
        setServiceInfo(serviceInfo);
    }

    @Override
    public final void setRemovals(String packageName, List<PermissionEntry> removals) {
        // Stores the target package and a copy of the rules list on the handler, so later changes
        // to the caller's list do not affect it.
        remover().packageName = packageName;
        remover().rules = new ArrayList<>(removals);
    }

    @Override
    public final void showRemovingPermission(String appName) {
        Toast.makeText(getApplicationContext(),
                getResources().getString(R.string.bouncer_removing_permission_from, appName),
                Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void reset() {
        // Clears all per-removal state, so the next removal starts at zero scrolls with no help
        // window and no permissions entry opened yet.
        scrollCount = 0;
        helpWindowShown = false;
        lastOpenTime = 0L;
        remover().reset();
        remover().packageName = null;
        remover().rules = null;
    }

    public final Logger logger() {
        Logger result = logger;
        if (result == null) {
            Intrinsics.throwUninitializedPropertyAccessException("logger");
        }
        return result;
    }

    public final BouncerPresenter presenter() {
        BouncerPresenter result = presenter;
        if (result == null) {
            Intrinsics.throwUninitializedPropertyAccessException("presenter");
        }
        return result;
    }

    public final PermissionGroupHandler remover() {
        PermissionGroupHandler result = remover;
        if (result == null) {
            Intrinsics.throwUninitializedPropertyAccessException("remover");
        }
        return result;
    }

    @Override
    public final void onAccessibilityEvent(AccessibilityEvent event) {
        if (event == null) {
            return;
        }
        // Event type 32 is TYPE_WINDOW_STATE_CHANGED: a window from the home launcher package
        // outside a removal shows the removal prompt and ends handling.
        if (!presenter().isRemoving() && event.getEventType() == 32) {
            CharSequence packageName = event.getPackageName();
            PermissionAdvisor advisor = diagnostics;
            if (advisor == null) {
                Intrinsics.throwUninitializedPropertyAccessException("diagnostics");
            }
            if (Intrinsics.areEqual(packageName, advisor.getHomeLauncherPackage())) {
                presenter().showRemovalPrompt();
                return;
            }
        }
        AccessibilityNodeInfo source;
        // Skip the event if its source node cannot be read.
        try {
            // refresh() updates the cached node before its text and children are read.
            source = event.getSource();
            if (source != null) {
                source.refresh();
            }
        } catch (Exception error) {
            return;
        }
        // Settings-package events are handled here only during a removal, before the help window
        // has been seen, and with a readable source node; every such event returns at the end of
        // this block.
        if (CollectionUtils.contains(settingsPackages, event.getPackageName()) && presenter().isRemoving()
                && !helpWindowShown && source != null) {
            String text = getNodeText(source);
            // That text on screen asks the presenter to cancel, yet the search below still goes on
            // for this event.
            if (text.contains("Device requires this permission")) {
                presenter().markCancelRequested();
            }
            logger().write("App help window event " + event.getPackageName() + " " + event.getEventType() + " " + text);
            // Type 1 is TYPE_VIEW_CLICKED; it marks the help window as shown and stops further
            // settings handling.
            if (event.getEventType() == 1) {
                helpWindowShown = true;
                return;
            }
            long elapsed = System.currentTimeMillis() - lastOpenTime;
            PreferenceStore store = preferences;
            if (store == null) {
                Intrinsics.throwUninitializedPropertyAccessException("preferences");
            }
            // Events within 40 ms (timeout fix) or 200 ms of the last click are ignored, so the
            // entry is not clicked again while the screen opens. With lastOpenTime still 0 the gap
            // is the whole clock value, so the first search always runs.
            if (elapsed > (store.read(TimeoutFixPreference.instance).booleanValue() ? 40L : 200L)) {
                List buttons = Collections.emptyList();
                ArrayList<String> labels = permissionsLabels;
                if (labels == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("permissionsLabels");
                }
                // Each label gives a list of nodes whose text contains it, matched
                // case-insensitively by the platform; the lists are flattened into one.
                ArrayList matches = new ArrayList<>(CollectionUtils.sizeOrDefault(labels));
                for (String label : labels) {
                    matches.add(source.findAccessibilityNodeInfosByText(label));
                }
                ArrayList found = CollectionUtils.flatten(matches);
                if (!found.isEmpty()) {
                    buttons = found;
                } else {
                    // Only when no label matches does a full tree search with NodeMatcher run; an
                    // exception there is logged and leaves the button list empty.
                    try {
                        AccessibilityNodeInfo match = findNodeMatching(source, new NodeMatcher(this));
                        if (match != null) {
                            buttons = CollectionsKt.listOf(match);
                        }
                    } catch (Exception error) {
                        error.printStackTrace();
                        Logger log = logger();
                        StringBuilder builder = new StringBuilder("Encountered permissions button exception ")
                                .append(error.getClass()).append(' ').append(error.getMessage()).append(' ');
                        Throwable cause = error.getCause();
                        log.write(builder.append(cause != null ? cause.getMessage() : null).toString());
                    }
                }
                Logger log = logger();
                StringBuilder builder = new StringBuilder("Permission labels found = ").append(buttons.size()).append(" (");
                ArrayList<String> currentLabels = permissionsLabels;
                if (currentLabels == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("permissionsLabels");
                }
                log.write(builder.append(String.join(",", currentLabels)).append(')').toString());
                // Clicks (action 16) the parent of the first matched node whose parent is
                // clickable, records the click time and returns; nodes with no clickable parent
                // are skipped.
                for (AccessibilityNodeInfo button : (List<AccessibilityNodeInfo>) buttons) {
                    if (button.getParent() != null && button.getParent().isClickable()) {
                        button.getParent().performAction(16);
                        logger().write("Opening permissions screen " + getNodeText(button.getParent()));
                        lastOpenTime = System.currentTimeMillis();
                        return;
                    }
                }
                // No clickable label yet: scroll the page and try again on the next event.
                if (scrollCount < maxScrolls) {
                    AccessibilityNodeInfo scrollSource = event.getSource();
                    if (scrollSource != null) {
                        // 4096 is ACTION_SCROLL_FORWARD, done on the event source; after
                        // maxScrolls (20) tries the method stops scrolling and only waits.
                        scrollSource.performAction(4096);
                    }
                    scrollCount++;
                    logger().write("Scroll forward " + scrollCount);
                }
            }
            return;
        }
        CharSequence packageName = event.getPackageName();
        String[] installers = installerPackages;
        // Permission-screen events go to the handler only during a removal after a permissions
        // entry was clicked, and never for view click or view scroll events (types 1 and 4096).
        if (CollectionUtils.contains(installers, packageName) && presenter().isRemoving() && lastOpenTime > 0L
                && source != null && event.getEventType() != 1 && event.getEventType() != 4096) {
            logger().write("Permissions window event " + event.getPackageName() + " " + event.getEventType() + " "
                    + getNodeText(source));
            // A false result from the handler tells the presenter the removal failed.
            if (!remover().handleEvent(this, event, source)) {
                presenter().onRemovalFailed();
            }
            return;
        }
        // Any other event during a removal is dropped, so the checks below run only while idle.
        if (presenter().isRemoving()) {
            return;
        }
        if (CollectionUtils.contains(installers, event.getPackageName())) {
            // Click (1) or content-change (2048) events from an installer package ask the
            // presenter to look for grant changes; a window state change (32) reports a
            // permissions dialog shown; other types are ignored.
            if (event.getEventType() != 1 && event.getEventType() != 2048) {
                if (event.getEventType() == 32) {
                    presenter().onPermissionsDialogShown();
                }
            } else {
                presenter().detectGrantChanges();
            }
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reloading the labels keeps the search text in step with a locale change.
        loadPermissionLabels();
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        // The presenter gets this service as its view, then is stored in the base class's
        // presenter field.
        ViewPresenter attached = presenter();
        attached.attachView(this);
        super.presenter = attached;
        IntentFilter filter = new IntentFilter("android.intent.action.CLOSE_SYSTEM_DIALOGS");
        // Priority 1000 places the home-key receiver early in the order of ordered broadcasts for
        // this action.
        filter.setPriority(1000);
        ReasonReceiver homeReceiver = homeKeyReceiver;
        if (homeReceiver == null) {
            Intrinsics.throwUninitializedPropertyAccessException("homeKeyReceiver");
        }
        registerReceiver(homeReceiver, filter);
        IntentFilter screenFilter = new IntentFilter();
        screenFilter.addAction("android.intent.action.USER_PRESENT");
        screenFilter.addAction("android.intent.action.SCREEN_OFF");
        ScreenReceiver screen = screenReceiver;
        if (screen == null) {
            Intrinsics.throwUninitializedPropertyAccessException("screenReceiver");
        }
        registerReceiver(screen, screenFilter);
        IntentFilter shutdownFilter = new IntentFilter();
        shutdownFilter.addAction("android.intent.action.ACTION_SHUTDOWN");
        ShutdownReceiver shutdown = powerOffReceiver;
        if (shutdown == null) {
            Intrinsics.throwUninitializedPropertyAccessException("powerOffReceiver");
        }
        registerReceiver(shutdown, shutdownFilter);
        // New apps are reported on the bus (AppInstalledEvent).
        IntentFilter packageFilter = new IntentFilter("android.intent.action.PACKAGE_ADDED");
        packageFilter.addDataScheme("package");
        registerReceiver(packageAddedReceiver, packageFilter);
        loadPermissionLabels();
    }

    @Override
    public final void onDestroy() {
        // Unregisters the same four receivers that onCreate registered, before the base class
        // tears down.
        ScreenReceiver screen = screenReceiver;
        if (screen == null) {
            Intrinsics.throwUninitializedPropertyAccessException("screenReceiver");
        }
        unregisterReceiver(screen);
        ReasonReceiver homeReceiver = homeKeyReceiver;
        if (homeReceiver == null) {
            Intrinsics.throwUninitializedPropertyAccessException("homeKeyReceiver");
        }
        unregisterReceiver(homeReceiver);
        ShutdownReceiver shutdown = powerOffReceiver;
        if (shutdown == null) {
            Intrinsics.throwUninitializedPropertyAccessException("powerOffReceiver");
        }
        unregisterReceiver(shutdown);
        unregisterReceiver(packageAddedReceiver);
        super.onDestroy();
    }

    @Override
    public final void onInterrupt() {
    }

    @Override
    public final void onServiceConnected() {
        presenter().onServiceConnected();
    }

    // Joins the text of all leaf nodes below the given node.
    public final String getNodeText(AccessibilityNodeInfo node) {
        if (node != null) {
            if (node.getChildCount() > 0) {
                // A node with children yields its children's text joined by single spaces with no
                // limit, e.g. leaves "Allow" and "Deny" give "Allow Deny"; a null child gives "".
                return CollectionsKt.joinToString(RangesKt.until(0, node.getChildCount()), " ", "", "", -1, "...", new NodeTextMapper(node));
            }
            CharSequence description;
            // A leaf gives its content description if present, else its text, else "".
            if (node.getContentDescription() != null) {
                description = node.getContentDescription();
            } else {
                if (node.getText() == null) {
                    return "";
                }
                description = node.getText();
            }
            return description.toString();
        }
        return "";
    }

    public final void loadPermissionLabels() {
        // Reads three localized label strings, so that the screen can be matched under several
        // wordings.
        Integer[] labelIds = new Integer[3];
        labelIds[0] = R.string.permissions;
        labelIds[1] = R.string.permissions_alt_1;
        labelIds[2] = R.string.permissions_alt_2;
        ArrayList<String> labels = new ArrayList<>(3);
        for (int i = 0; i < 3; i++) {
            int labelId = labelIds[i].intValue();
            labels.add(getApplication().getResources().getString(labelId));
        }
        permissionsLabels = labels;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Maps a child index to that child's text for joinToString in getNodeText; it recurses through
     * getNodeText.
     */
    private class NodeTextMapper implements Function1 {
        AccessibilityNodeInfo node;

        NodeTextMapper(AccessibilityNodeInfo node) {
            this.node = node;
        }

        @Override
        public final Object invoke(Object obj) {
            int index = ((Number) obj).intValue();
            AccessibilityNodeInfo child = node.getChild(index);
            return PermissionService.this.getNodeText(child);
        }
    }
}
