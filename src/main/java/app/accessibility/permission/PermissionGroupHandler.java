package app.accessibility.permission;

import android.accessibilityservice.AccessibilityService;
import android.content.Context;
import android.content.res.Resources;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Objects;

import a6.b_2;
import app.log.Logger;
import app.model.PermissionEntry;
import app.model.PermissionGroup;

/**
 * Base for handlers that process accessibility events for one app's permission screens. rules may
 * be null until assigned; only hasRules and removeGroup guard against that.
 */
public abstract class PermissionGroupHandler {

    public final Context context;
    public final Logger logger;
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
     * Returns true when the title matches no group's labels. Otherwise returns true only if rules
     * hold an entry for the first matching group, and false if rules are null or empty.
     */
    public final boolean hasGroupWithTitle(String title) {
        PermissionGroup expectedGroup = null;

        // Find the first group whose label strings contain the title
        for (PermissionGroup group : PermissionGroup.values()) {
            // Labels are resolved through the current resources, so matching follows the device
            // locale.
            final Iterable<Integer> labels = group.getLabelIds();
            final Resources resources = context.getResources();

            ArrayList variants = new ArrayList(b_2.G0(labels));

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
                    // A group with no labels never matches.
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

        // An unrecognised title is allowed through rather than rejected.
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

                     found = rulesIterator.next().group == expectedGroup;
                } while (!found);

                return true;
            }
        } else {
            // The title belongs to no known group
            return true;
        }
    }

    public final boolean hasRules() {
        return this.rules != null && !this.rules.isEmpty();
    }

    /**
     * Logs even when rules are null. Removes every entry of the group, not just the first.
     */
    public final void removeGroup(PermissionGroup group) {
        String log = "Removed permission " + group.name();
        logger.write(log);
        ArrayList<PermissionEntry> currentRules = rules;
        if (currentRules != null) {
            GroupPredicate predicate = new GroupPredicate(group);
            FunctionPredicate filter = new FunctionPredicate(predicate, 1);
            currentRules.removeIf(filter);
        }
    }

    /**
     * A null group returns false. A null rules list throws NullPointerException, unlike hasRules.
     */
    public final boolean containsGroup(PermissionGroup group) {
        if (group != null) {
            ArrayList<PermissionEntry> rules = this.rules;
            Objects.requireNonNull(rules);

            boolean found;
            search:
            {
                if (!rules.isEmpty()) {
                    Iterator iterator = ((Iterable) rules).iterator();

                    while (iterator.hasNext()) {
                        if (group == ((PermissionEntry) iterator.next()).group) {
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
