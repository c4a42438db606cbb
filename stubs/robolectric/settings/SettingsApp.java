// Stand-in (test scope, on Robolectric) for the device's Settings app and permission
// controller, which no registry serves: it shows PermissionService the screens they show, built
// from the package manager's state.
package settings;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accessibilityservice.AccessibilityService;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.robolectric.RuntimeEnvironment;

/**
 * Stand-in (test scope) for the device's Settings app and its permission controller, which no
 * registry serves. It answers what an accessibility service does – the activities it starts (an
 * app's details, home), the nodes it clicks, its global actions (back, home) – with the screens
 * the real apps show: an app's details, its permission list, a group's screen and the permission
 * request dialog. Each screen reaches the service as accessibility events whose node trees are
 * built from the package manager's current state; a group's "Don't allow" revokes the group's
 * permissions there, "Allow only while using the app" and the request dialog's "While using the
 * app" grant them. Without a system connection, a node tree cannot be searched by text
 * (findAccessibilityNodeInfosByText finds nothing).
 */
public final class SettingsApp {
    public static final String SETTINGS = "com.android.settings";
    public static final String CONTROLLER = "com.google.android.permissioncontroller";

    /** The groups as the Settings app titles them, in its order, with the permissions in each. */
    private static final Map<String, List<String>> GROUPS = new LinkedHashMap<>();

    static {
        GROUPS.put("Location", Arrays.asList(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION));
        GROUPS.put("Camera", Arrays.asList(Manifest.permission.CAMERA));
        GROUPS.put("Microphone", Arrays.asList(Manifest.permission.RECORD_AUDIO));
        GROUPS.put("Contacts", Arrays.asList(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS,
                Manifest.permission.GET_ACCOUNTS));
        GROUPS.put("Calendar", Arrays.asList(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR));
        GROUPS.put("SMS", Arrays.asList(Manifest.permission.SEND_SMS, Manifest.permission.RECEIVE_SMS,
                Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_WAP_PUSH, Manifest.permission.RECEIVE_MMS));
        GROUPS.put("Phone", Arrays.asList(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_PHONE_NUMBERS,
                Manifest.permission.CALL_PHONE, Manifest.permission.ANSWER_PHONE_CALLS));
        GROUPS.put("Call logs", Arrays.asList(Manifest.permission.READ_CALL_LOG, Manifest.permission.WRITE_CALL_LOG));
        GROUPS.put("Files and media", Arrays.asList(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE));
        GROUPS.put("Body sensors", Arrays.asList(Manifest.permission.BODY_SENSORS));
        GROUPS.put("Physical activity", Arrays.asList(Manifest.permission.ACTIVITY_RECOGNITION));
        GROUPS.put("Nearby devices", Arrays.asList(Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.NEARBY_WIFI_DEVICES));
    }

    /** One screen on the back stack: what it shows (kind), for which app and which group. */
    private static final class Screen {
        final String kind;
        final String packageName;
        final String group;

        Screen(String kind, String packageName, String group) {
            this.kind = kind;
            this.packageName = packageName;
            this.group = group;
        }
    }

    private final AccessibilityService service;
    private final Application application = RuntimeEnvironment.getApplication();
    private final PackageManager packageManager = application.getPackageManager();
    private final ArrayDeque<Screen> screens = new ArrayDeque<>();
    private final ArrayDeque<AccessibilityEvent> events = new ArrayDeque<>();
    private final Set<String> leftOut = new HashSet<>();
    private int globalActionsSeen;

    /** The service the screens are shown to, as the system shows them to an enabled service. */
    public SettingsApp(AccessibilityService service) {
        this.service = service;
    }

    /** The permission list leaves this group out, as some devices' Settings apps do. */
    public void leaveOut(String group) {
        leftOut.add(group);
    }

    /** The app asks for a permission: the request dialog of its group opens. */
    public void request(String packageName, String permission) {
        for (Map.Entry<String, List<String>> group : GROUPS.entrySet()) {
            if (group.getValue().contains(permission)) {
                open(new Screen("request", packageName, group.getKey()));
            }
        }
        run();
    }

    /** The user taps the view that shows this text on the screen in front. */
    public void tap(String text) {
        AccessibilityNodeInfo node = find(tree(screens.peek()), text);
        if (node == null) {
            throw new IllegalStateException("No \"" + text + "\" on the screen");
        }
        node.performAction(AccessibilityNodeInfo.ACTION_CLICK);
        run();
    }

    /**
     * Lets the service and this app answer each other until neither has anything left to do: the
     * main looper's work, the activities started, the global actions taken, the events sent.
     */
    public void run() {
        for (int step = 0; step < 500; step++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent started = shadowOf(application).getNextStartedActivity();
            List<Integer> actions = shadowOf(service).getGlobalActionsPerformed();
            if (started != null) {
                start(started);
            } else if (globalActionsSeen < actions.size()) {
                act(actions.get(globalActionsSeen++));
            } else if (!events.isEmpty()) {
                service.onAccessibilityEvent(events.poll());
            } else {
                return;
            }
        }
        throw new IllegalStateException("The service and the Settings app never settle");
    }

    private void start(Intent intent) {
        if (Settings.ACTION_APPLICATION_DETAILS_SETTINGS.equals(intent.getAction())) {
            // The intent clears the task: the app's details are all there is.
            screens.clear();
            open(new Screen("details", intent.getData().getSchemeSpecificPart(), null));
        } else if (intent.hasCategory(Intent.CATEGORY_HOME)) {
            screens.clear();
        }
    }

    private void act(int action) {
        if (action == AccessibilityService.GLOBAL_ACTION_BACK && !screens.isEmpty()) {
            screens.pop();
            if (!screens.isEmpty()) {
                show(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
            }
        } else if (action == AccessibilityService.GLOBAL_ACTION_HOME) {
            screens.clear();
        }
    }

    private void open(Screen screen) {
        screens.push(screen);
        show(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
    }

    /** Sends the screen in front, as it is now. */
    private void show(int type) {
        Screen screen = screens.peek();
        AccessibilityNodeInfo root = tree(screen);
        events.add(event(type, screen, title(screen), root));
    }

    /** A click on a view of the screen in front: the view reports it, then the click takes effect. */
    private Runnable click(String text, Runnable effect) {
        return () -> {
            Screen screen = screens.peek();
            events.add(event(AccessibilityEvent.TYPE_VIEW_CLICKED, screen, text, node(text, null, null)));
            effect.run();
        };
    }

    private static AccessibilityEvent event(int type, Screen screen, String text, AccessibilityNodeInfo source) {
        AccessibilityEvent event = AccessibilityEvent.obtain(type);
        event.setPackageName(screen.kind.equals("details") ? SETTINGS : CONTROLLER);
        event.getText().add(text);
        shadowOf(event).setSourceNode(source);
        return event;
    }

    private String title(Screen screen) {
        switch (screen.kind) {
            case "details":
                return "App info";
            case "list":
                return "App permissions";
            case "group":
                return screen.group + " permission";
            default:
                return "Allow " + label(screen.packageName) + " to use " + screen.group + "?";
        }
    }

    private AccessibilityNodeInfo tree(Screen screen) {
        String app = screen.packageName;
        List<AccessibilityNodeInfo> views = new ArrayList<>();
        views.add(node(title(screen), null, null));
        if (screen.kind.equals("details")) {
            List<String> allowed = new ArrayList<>();
            for (String group : requestedGroups(app)) {
                if (granted(app, group)) {
                    allowed.add(group);
                }
            }
            views.add(node(label(app), null, null));
            // The Notifications and Storage & cache summaries are fixed here. The Settings app
            // shows the app's actual notification state and storage use.
            views.add(row("Notifications", "On", null));
            views.add(row("Permissions", allowed.isEmpty() ? "No permissions allowed" : String.join(", ", allowed),
                    click("Permissions", () -> open(new Screen("list", app, null)))));
            views.add(row("Storage & cache", "0 B used in internal storage", null));
        } else if (screen.kind.equals("list")) {
            for (boolean allowedSection : new boolean[] {true, false}) {
                views.add(node(allowedSection ? "Allowed" : "Not allowed", null, null));
                for (String group : requestedGroups(app)) {
                    if (granted(app, group) == allowedSection && !leftOut.contains(group)) {
                        views.add(row(group, allowedSection ? "Allowed only while in use" : null,
                                click(group, () -> open(new Screen("group", app, group)))));
                    }
                }
            }
        } else if (screen.kind.equals("group")) {
            boolean granted = granted(app, screen.group);
            views.add(node(screen.group + " access for this app", null, null));
            // Here this grants every requested permission of the group, ACCESS_BACKGROUND_LOCATION
            // included. On Android, "Allow only while using the app" leaves background location
            // denied.
            views.add(node("Allow only while using the app", granted, click("Allow only while using the app",
                    () -> choose(app, screen.group, true, false))));
            // Shown here but cannot be chosen. In the Settings app, "Ask every time" is a
            // selectable option.
            views.add(node("Ask every time", false, null));
            views.add(node("Don't allow", !granted, click("Don't allow",
                    () -> choose(app, screen.group, false, false))));
        } else {
            views.add(node("While using the app", null, click("While using the app",
                    () -> choose(app, screen.group, true, true))));
            // Grants exactly as "While using the app" and keeps the grant. Android revokes a
            // one-time grant once the app is no longer in use.
            views.add(node("Only this time", null, click("Only this time",
                    () -> choose(app, screen.group, true, true))));
            views.add(node("Don't allow", null, click("Don't allow",
                    () -> choose(app, screen.group, false, true))));
        }
        return node(null, null, null, views.toArray(new AccessibilityNodeInfo[0]));
    }

    /** Grants or revokes the group's permissions that the app asked for; a dialog then closes. */
    private void choose(String app, String group, boolean allow, boolean closes) {
        for (String permission : requested(app, group)) {
            if (allow) {
                packageManager.grantRuntimePermission(app, permission, Process.myUserHandle());
            } else {
                packageManager.revokeRuntimePermission(app, permission, Process.myUserHandle());
            }
        }
        if (closes) {
            screens.pop();
        } else {
            show(AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED);
        }
    }

    private static AccessibilityNodeInfo row(String title, String summary, Runnable onClick) {
        AccessibilityNodeInfo titleView = node(title, null, null);
        return summary == null ? node(null, null, onClick, titleView)
                : node(null, null, onClick, titleView, node(summary, null, null));
    }

    /** A view's node: a checkable one when checked is not null, a clickable one with onClick. */
    private static AccessibilityNodeInfo node(String text, Boolean checked, Runnable onClick,
                                              AccessibilityNodeInfo... children) {
        AccessibilityNodeInfo node = AccessibilityNodeInfo.obtain();
        node.setText(text);
        node.setEnabled(true);
        node.setCheckable(checked != null);
        node.setChecked(checked != null && checked);
        node.setClickable(onClick != null);
        for (AccessibilityNodeInfo child : children) {
            shadowOf(node).addChild(child);
        }
        shadowOf(node).setOnPerformActionListener((action, arguments) -> {
            if (action == AccessibilityNodeInfo.ACTION_CLICK && onClick != null) {
                onClick.run();
                return true;
            }
            return false;
        });
        // As the system hands nodes to services: read-only.
        node.setSealed(true);
        return node;
    }

    private static AccessibilityNodeInfo find(AccessibilityNodeInfo node, String text) {
        if (node.getText() != null && text.contentEquals(node.getText())) {
            return node;
        }
        for (int i = 0; i < node.getChildCount(); i++) {
            AccessibilityNodeInfo match = find(node.getChild(i), text);
            if (match != null) {
                return match;
            }
        }
        return null;
    }

    private String label(String app) {
        try {
            return packageManager.getApplicationLabel(packageManager.getApplicationInfo(app, 0)).toString();
        } catch (PackageManager.NameNotFoundException e) {
            return app;
        }
    }

    private PackageInfo info(String app) {
        try {
            return packageManager.getPackageInfo(app, PackageManager.GET_PERMISSIONS);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(app + " is not installed", e);
        }
    }

    /** The groups the app asked for, in the Settings app's order. */
    private List<String> requestedGroups(String app) {
        List<String> groups = new ArrayList<>();
        for (String group : GROUPS.keySet()) {
            if (!requested(app, group).isEmpty()) {
                groups.add(group);
            }
        }
        return groups;
    }

    private List<String> requested(String app, String group) {
        List<String> permissions = new ArrayList<>();
        String[] requested = info(app).requestedPermissions;
        for (String permission : requested == null ? new String[0] : requested) {
            if (GROUPS.get(group).contains(permission)) {
                permissions.add(permission);
            }
        }
        return permissions;
    }

    /** Whether the app holds any permission of the group. */
    private boolean granted(String app, String group) {
        PackageInfo info = info(app);
        for (int i = 0; info.requestedPermissions != null && i < info.requestedPermissions.length; i++) {
            if (GROUPS.get(group).contains(info.requestedPermissions[i])
                    && (info.requestedPermissionsFlags[i] & PackageInfo.REQUESTED_PERMISSION_GRANTED) != 0) {
                return true;
            }
        }
        return false;
    }
}
