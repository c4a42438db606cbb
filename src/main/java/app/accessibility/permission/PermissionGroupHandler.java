/*
 * Base for handlers that react to accessibility events on a permission screen, keeping a mutable
 * list of permission entries in rules and a packageName that other code assigns. Subclasses
 * implement handleEvent. The static helpers search the node tree depth first by exact text, climb
 * to a clickable ancestor or to the window root, and confirmDenial combines them to press a
 * localized confirm button. hasGroupWithTitle, containsGroup, removeGroup and hasRules all read or
 * change rules, so their answers depend on what was last stored there.
 */
package app.accessibility.permission;

import android.accessibilityservice.AccessibilityService;
import android.content.Context;
import android.content.res.Resources;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import collections.CollectionUtils;
import app.log.Logger;
import com.solvino.permission.R;
import java.util.function.Predicate;
import model.PermissionEntry;
import model.PermissionGroup;

public abstract class PermissionGroupHandler {

    public final Context context;
    public final Logger logger;
    /**
     * Null until assigned. hasRules, hasGroupWithTitle and removeGroup treat null as no rules,
     * while containsGroup throws NullPointerException on it for a non-null group.
     */
    public ArrayList<PermissionEntry> rules;
    public String packageName;

    public PermissionGroupHandler(Context context, Logger logger) {
        this.context = context;
        this.logger = logger;
    }

    public void reset() {
        // no-op
    }

    public abstract boolean handleEvent(AccessibilityService accessibilityService, AccessibilityEvent accessibilityEvent,
                                        AccessibilityNodeInfo accessibilityNodeInfo);

    /**
     * Returns true when title names no known group, or names a group with at least one entry in
     * rules. Returns false when it names a group with no entry, or rules is null or empty. For
     * example, a title equal to one label of group G gives true only if some entry's
     * permissionGroup is G.
     */
    public final boolean hasGroupWithTitle(String title) {
        PermissionGroup expectedGroup = null;

        // Find the first group whose label strings contain the title
        for (PermissionGroup group : PermissionGroup.values()) {
            // A group may have several label strings. All are resolved in the current locale and
            // compared with title by exact equality, and the first group in declaration order with
            // a match wins.
            final Iterable<Integer> labels = group.getLabelIds();
            final Resources resources = context.getResources();

            ArrayList variants = new ArrayList(CollectionUtils.sizeOrDefault(labels));

            Iterator labelIterator = labels.iterator();

            while (labelIterator.hasNext()) {
                Object element = labelIterator.next();
                int id = ((Number) element).intValue();
                Object label = resources.getString(id);
                variants.add(label);
            }

            {
                boolean matches;
                search:
                {
                    if (!((Collection) variants).isEmpty()) {
                        Iterator variantsIterator = variants.iterator();

                        while (variantsIterator.hasNext()) {
                            String variant = (String) variantsIterator.next();

                            if (Objects.equals(variant, title)) {
                                matches = true;
                                break search;
                            }
                        }
                    }

                    matches = false;
                }

                if (matches) {
                    expectedGroup = group;
                    break;
                }
            }
        }

        if (expectedGroup != null) {
            if (rules == null || rules.isEmpty()) {
                return false;
            } else {
                Iterator<PermissionEntry> rulesIterator = rules.iterator();

                boolean found;
                do {
                    if (!rulesIterator.hasNext()) {
                        return false;
                    }

                     // Groups are enum constants, so reference comparison suffices; the loop stops
                     // at the first entry of the group.
                     found = rulesIterator.next().permissionGroup == expectedGroup;
                } while (!found);

                return true;
            }
        } else {
            // The title belongs to no known group
            return true;
        }
    }

    /**
     * The first node, depth first from node itself, whose text is exactly one of texts; null when
     * there is none.
     */
    public static AccessibilityNodeInfo findNodeWithText(AccessibilityNodeInfo node, List<String> texts) {
        CharSequence text = node.getText();
        // toString lets styled text match by its characters alone. A null text skips this node,
        // but its children are still searched.
        if (text != null && texts.contains(text.toString())) {
            return node;
        }
        for (int i = 0; i < node.getChildCount(); i++) {
            AccessibilityNodeInfo child = node.getChild(i);
            // A null child is skipped. The first match in child order ends the search, so subtrees
            // of earlier siblings take precedence.
            AccessibilityNodeInfo match = child != null ? findNodeWithText(child, texts) : null;
            if (match != null) {
                return match;
            }
        }
        return null;
    }

    /** The node, or the nearest of its ancestors, that takes clicks; null when none does. */
    public static AccessibilityNodeInfo clickableOf(AccessibilityNodeInfo node) {
        // Given null, returns null at once, so callers can pass a failed lookup straight in.
        while (node != null && !node.isClickable()) {
            node = node.getParent();
        }
        return node;
    }

    /** The top of the window that holds node. */
    public static AccessibilityNodeInfo rootOf(AccessibilityNodeInfo node) {
        AccessibilityNodeInfo parent;
        // node must not be null; the loop ends at the first ancestor whose getParent is null.
        while ((parent = node.getParent()) != null) {
            node = parent;
        }
        return node;
    }

    /** The strings of the ids, in the current locale. */
    public final List<String> getStrings(Iterable<Integer> ids) {
        List<String> strings = new ArrayList<>();
        // The order of ids is kept, and each id is resolved at call time, so a locale change shows
        // up in the next call.
        for (int id : ids) {
            strings.add(context.getString(id));
        }
        return strings;
    }

    /** The title of the group on a permission list, or null when the list does not show it. */
    public final AccessibilityNodeInfo findGroupTitle(AccessibilityNodeInfo root, PermissionGroup group) {
        return findNodeWithText(root, getStrings(group.getLabelIds()));
    }

    /**
     * True once the screen shows the title of any group: a list that is still loading shows none,
     * and must not be taken for a list that lacks a due group.
     */
    public final boolean showsAnyGroup(AccessibilityNodeInfo root) {
        for (PermissionGroup group : PermissionGroup.values()) {
            if (findGroupTitle(root, group) != null) {
                return true;
            }
        }
        return false;
    }

    /** Clicks the confirmation that some Settings versions ask for before a permission is denied. */
    public final boolean confirmDenial(AccessibilityNodeInfo root) {
        // Either of two localized wordings counts. The text node need not be clickable itself, so
        // the click goes to its nearest clickable ancestor.
        AccessibilityNodeInfo confirm = findNodeWithText(root, getStrings(Arrays.asList(R.string.deny_anyway,
                R.string.deny_anyway_alt)));
        // When no confirm text is found, confirm is null and clickableOf passes it through, so the
        // method returns false without logging.
        AccessibilityNodeInfo button = clickableOf(confirm);
        if (button == null) {
            return false;
        }
        logger.write("Confirming denial");
        // Reports whether the click action was performed, not whether the dialog closed.
        return button.performAction(AccessibilityNodeInfo.ACTION_CLICK);
    }

    public final boolean hasRules() {
        return this.rules != null && !this.rules.isEmpty();
    }

    public final void removeGroup(PermissionGroup group) {
        // The message is written before any removal, even when rules is null and nothing changes.
        String log = "Removed permission " + group.name();
        logger.write(log);
        ArrayList<PermissionEntry> currentRules = rules;
        if (currentRules != null) {
            GroupPredicate predicate = new GroupPredicate(group);
            // Wraps the Kotlin function as a Java Predicate; removeIf drops every entry of the
            // group, not just the first.
            Predicate<PermissionEntry> filter = entry -> (Boolean) predicate.invoke(entry);
            currentRules.removeIf(filter);
        }
    }

    public final boolean containsGroup(PermissionGroup group) {
        // A null group yields false without touching rules.
        if (group != null) {
            ArrayList<PermissionEntry> rules = this.rules;
            // With a non-null group, rules must be set: a null list throws NullPointerException
            // here rather than counting as empty.
            Objects.requireNonNull(rules);

            boolean found;
            search:
            {
                if (!rules.isEmpty()) {
                    Iterator iterator = ((Iterable) rules).iterator();

                    while (iterator.hasNext()) {
                        if (group == ((PermissionEntry) iterator.next()).permissionGroup) {
                            found = true;
                            break search;
                        }
                    }
                }

                found = false;
            }

            if (found) {
                return true;
            }
        }

        return false;
    }
}
