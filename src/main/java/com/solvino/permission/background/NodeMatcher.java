/*
 * A one-argument Kotlin function, hence super(1), that tests a node's text against the localized
 * labels of every due group.
 */
package com.solvino.permission.background;

import android.view.accessibility.AccessibilityNodeInfo;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import model.PermissionEntry;

/**
 * Fallback test for the app details' "Permissions" entry when none of its labels is found: the
 * entry's summary lists the groups the app holds, so a node whose text names a group that is due
 * for removal belongs to that entry.
 */
public final class NodeMatcher extends Lambda<Boolean> implements Function1<AccessibilityNodeInfo, Boolean> {
    public final PermissionService service;

    public NodeMatcher(PermissionService service) {
        super(1);
        this.service = service;
    }

    @Override
    public Boolean invoke(AccessibilityNodeInfo node) {
        CharSequence text = node.getText();
        if (text == null) {
            return false;
        }
        // Rules and labels are read fresh on each call; with no rules the answer is false. E.g.
        // text "Camera, Location" matches if any due group's label string is a substring of it.
        for (PermissionEntry entry : service.remover().rules) {
            for (int labelId : entry.permissionGroup.getLabelIds()) {
                if (text.toString().contains(service.getString(labelId))) {
                    return true;
                }
            }
        }
        return false;
    }
}
