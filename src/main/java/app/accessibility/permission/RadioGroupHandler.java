/*
 * Drives the permission screens one event at a time: on the list it opens the first due group the
 * app still holds, on that group's screen it clicks the deny choice, and once deny shows checked
 * it drops the group and goes back. openedGroup carries the step across events, and appRepository
 * is asked which permissions the app holds.
 */
package app.accessibility.permission;

import android.accessibilityservice.AccessibilityService;
import android.content.Context;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.solvino.permission.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.log.Logger;
import app.permission.AppRepository;
import model.PermissionEntry;
import model.PermissionGroup;

/**
 * Turns groups off on the newer Settings screens (Android 10 on): from the app's permission list it
 * opens each due group that the app still holds, picks the group's deny choice ("Deny", "Don't
 * allow") and goes back to the list.
 */
public final class RadioGroupHandler extends PermissionGroupHandler {

    public final AppRepository appRepository;

    /** The group whose screen was opened from the list; null while on the list. */
    public PermissionGroup openedGroup;

    public RadioGroupHandler(Context context, Logger logger, AppRepository appRepository) {
        super(context, logger);
        this.appRepository = appRepository;
    }

    @Override
    public void reset() {
        openedGroup = null;
    }

    /**
     * True while the work goes on; false once the app holds no due group, or when a due group it
     * holds is not on the list.
     */
    @Override
    public boolean handleEvent(AccessibilityService accessibilityService, AccessibilityEvent accessibilityEvent,
                               AccessibilityNodeInfo accessibilityNodeInfo) {
        AccessibilityNodeInfo root = rootOf(accessibilityNodeInfo);
        // When confirmDenial reports true, this event's work ends there.
        if (confirmDenial(root)) {
            return true;
        }
        AccessibilityNodeInfo deny = findNodeWithText(root, getStrings(Arrays.asList(R.string.deny, R.string.deny_alt)));
        if (deny != null) {
            // A group's screen: only the one opened from the list is acted on.
            if (openedGroup == null) {
                return true;
            }
            List<CharSequence> title = accessibilityEvent.getText();
            if (!hasGroupWithTitle(title.isEmpty() ? "" : title.get(0).toString())) {
                logger.write("Opened a group that is not due instead of " + openedGroup.name());
                return false;
            }
            // Clicking only while unchecked, then checking again on the next event, means the
            // group is dropped only after the screen shows deny as chosen.
            if (!deny.isChecked()) {
                logger.write("Denying " + openedGroup.name());
                clickableOf(deny).performAction(AccessibilityNodeInfo.ACTION_CLICK);
                return true;
            }
            removeGroup(openedGroup);
            // openedGroup is cleared before going back, otherwise the list check below would keep
            // waiting and no further group would open.
            openedGroup = null;
            accessibilityService.performGlobalAction(AccessibilityService.GLOBAL_ACTION_BACK);
            return true;
        }
        if (!hasRules()) {
            return false;
        }
        if (openedGroup != null || !showsAnyGroup(root)) {
            // The group's screen or the list is not there yet.
            return true;
        }
        // A copy is iterated because removeGroup changes rules during the loop. E.g. rules
        // [Location not held, Camera held]: Location is dropped, Camera is opened.
        for (PermissionEntry entry : new ArrayList<>(rules)) {
            PermissionGroup group = entry.permissionGroup;
            if (!isGranted(group)) {
                removeGroup(group);
                continue;
            }
            AccessibilityNodeInfo row = clickableOf(findGroupTitle(root, group));
            if (row == null) {
                logger.write("No entry for " + group.name());
                return false;
            }
            // Set before the click so the group screen's events are taken as this group's.
            openedGroup = group;
            row.performAction(AccessibilityNodeInfo.ACTION_CLICK);
            return true;
        }
        // Reached only when every remaining group was dropped as no longer held.
        return false;
    }

    /** Whether the app still holds any permission of the group. */
    public final boolean isGranted(PermissionGroup group) {
        // Read afresh on each call, so the loop above asks the repository once per group; a group
        // with no permissions counts as not held.
        List granted = appRepository.getPermissions(packageName);
        for (String permission : group.permissions) {
            if (granted.contains(permission)) {
                return true;
            }
        }
        return false;
    }
}
