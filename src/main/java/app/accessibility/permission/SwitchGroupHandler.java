/*
 * Works one accessibility event at a time over the app's permission list: for the first due group
 * whose switch is still on it clicks the switch once, and drops groups whose switch shows off.
 * clickedGroup remembers the last click across events, and findCheckable locates the switch inside
 * a group's row.
 */
package app.accessibility.permission;

import android.accessibilityservice.AccessibilityService;
import android.content.Context;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import java.util.ArrayList;

import app.log.Logger;
import model.PermissionEntry;
import model.PermissionGroup;

/**
 * Turns groups off on the older Settings screen (up to Android 9), where the app's permission list
 * holds one switch per group: each due group's switch is clicked, then kept due until it shows off.
 */
public final class SwitchGroupHandler extends PermissionGroupHandler {

    /** The group whose switch was clicked and has not yet shown off. */
    public PermissionGroup clickedGroup;

    public SwitchGroupHandler(Context context, Logger logger) {
        super(context, logger);
    }

    @Override
    public void reset() {
        clickedGroup = null;
    }

    /**
     * True while the work goes on; false once no due group is left on, or when a due group has no
     * switch on the list or its switch cannot be used.
     */
    @Override
    public boolean handleEvent(AccessibilityService accessibilityService, AccessibilityEvent accessibilityEvent,
                               AccessibilityNodeInfo accessibilityNodeInfo) {
        AccessibilityNodeInfo root = rootOf(accessibilityNodeInfo);
        if (confirmDenial(root)) {
            return true;
        }
        if (!hasRules()) {
            return false;
        }
        if (!showsAnyGroup(root)) {
            // The list is not there yet.
            return true;
        }
        // A copy is iterated because removeGroup changes rules during the loop.
        for (PermissionEntry entry : new ArrayList<>(rules)) {
            PermissionGroup group = entry.permissionGroup;
            AccessibilityNodeInfo row = clickableOf(findGroupTitle(root, group));
            AccessibilityNodeInfo toggle = row != null ? findCheckable(row) : null;
            if (toggle == null) {
                logger.write("No switch for " + group.name());
                return false;
            }
            // An unchecked switch means the group is done, whether this handler or the user turned
            // it off.
            if (!toggle.isChecked()) {
                removeGroup(group);
                continue;
            }
            if (!toggle.isEnabled()) {
                logger.write("Switch of " + group.name() + " is disabled");
                return false;
            }
            // Clicking again while the switch still shows on would turn it back. E.g. due [A, B]:
            // event 1 clicks A; event 2 sees A on and only waits; event 3 sees A off, drops it and
            // clicks B.
            if (group != clickedGroup) {
                clickedGroup = group;
                clickableOf(toggle).performAction(AccessibilityNodeInfo.ACTION_CLICK);
            }
            return true;
        }
        return false;
    }

    /** The first checkable node in the row, depth first. */
    public static AccessibilityNodeInfo findCheckable(AccessibilityNodeInfo node) {
        // Pre-order search: the node itself is tested before its children, and null children are
        // skipped; null when nothing in the subtree is checkable.
        if (node.isCheckable()) {
            return node;
        }
        for (int i = 0; i < node.getChildCount(); i++) {
            AccessibilityNodeInfo child = node.getChild(i);
            AccessibilityNodeInfo match = child != null ? findCheckable(child) : null;
            if (match != null) {
                return match;
            }
        }
        return null;
    }
}
