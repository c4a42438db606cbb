/*
 * Implements RemovalScheduler on top of a RemovalDao, with AppRepository supplying each package's
 * current permissions and PreferenceStore gating history writes. Removals are PermissionEntry rows
 * that start unremoved; scheduleRemoval or watchPackages insert them, pollDueRemovals picks them
 * up one package at a time, and they are then either marked removed (executeRemovals,
 * cancelRemovals) or deleted (cancelPendingFor). Every new removal, grant or history row gets an
 * id from generateUniqueId, which checks all three tables. Several methods block the calling
 * thread until a DAO stream or Maybe produces its first result.
 */
package app.permission.revoke;

import collections.CollectionUtils;
import kotlin.comparisons.ComparisonsKt;

import io.reactivex.functions.Function;

import app.removal.db.RemovalDao;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import app.log.Logger;

import model.AppTag;
import model.ChangeSource;
import model.HistoryEntry;
import model.HistoryType;
import model.PermissionEntry;
import model.PermissionGroup;

import io.reactivex.Single;

import app.permission.AppRepository;

import app.preferences.PreferenceStore;
import app.preferences.SaveHistoryPreference;

import io.reactivex.Flowable;
import io.reactivex.Maybe;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

public final class RemovalSchedulerImpl implements RemovalScheduler {
    public final RemovalDao database;
    public final Logger logger;
    public final AppRepository permissionsManager;
    public final PreferenceStore preferences;

    public RemovalSchedulerImpl(RemovalDao database, Logger logger, AppRepository permissionsManager, PreferenceStore preferences) {
        Intrinsics.checkNotNullParameter(database, "data");
        Intrinsics.checkNotNullParameter(logger, "logger");
        Intrinsics.checkNotNullParameter(permissionsManager, "permissionsManager");
        Intrinsics.checkNotNullParameter(preferences, "preferences");
        this.database = database;
        this.logger = logger;
        this.permissionsManager = permissionsManager;
        this.preferences = preferences;
    }

    @Override
    public final void reset() {
        this.database.clearReplay();
    }

    @Override
    public final void start() {
        // Clears the stored history through the DAO each time it is called.
        RemovalDao removalDao = this.database;
        removalDao.clearHistory();
    }

    /**
     * Orders entries by removeTime ascending, so the earliest-due removal comes first.
     */
    public static final class RemovalTimeComparator<T> implements Comparator {
        @Override
        public final int compare(Object obj, Object obj2) {
            PermissionEntry removal = (PermissionEntry) obj;
            PermissionEntry removal2 = (PermissionEntry) obj2;
            return ComparisonsKt.compareValues(removal.removeTime, removal2.removeTime);
        }
    }

    @Override
    public final void stop() {
        this.database.resetRemovals();
    }

    @Override
    public final Maybe<AppTag> getRemovalState(String packageName, PermissionGroup permission) {
        Intrinsics.checkNotNullParameter(permission, "group");
        return this.database.getReplay(packageName, permission);
    }

    @Override
    public final void markRevoked(String packageName, PermissionGroup permission) {
        Intrinsics.checkNotNullParameter(packageName, "packageName");
        Intrinsics.checkNotNullParameter(permission, "permission");
        this.database.deleteReplayFor(packageName, permission);
    }

    @Override
    public final Flowable<List<HistoryEntry>> getChangeHistory() {
        return this.database.getHistory();
    }

    @Override
    public final void deleteGrant(AppTag grant) {
        this.database.deleteReplay(grant);
    }

    @Override
    public final Flowable<List<AppTag>> getGrantsForPackage(String packageName) {
        Intrinsics.checkNotNullParameter(packageName, "packageName");
        return this.database.getReplaysForPackage(packageName);
    }

    @Override
    public final Flowable<List<AppTag>> getAllGrants() {
        return this.database.getAllReplay();
    }

    /**
     * Picks one package per call. Example: unremoved entries (p, 100), (q, 50) and (p, 200) at
     * time 300 are all due; sorting gives q, p, p, so q's batch is the one returned.
     */
    @Override
    public final Pair<String, List<PermissionEntry>> pollDueRemovals(boolean force) {
        RemovalDao removalDao = this.database;
        // Blocks until the DAO stream emits its first list of unremoved entries; each recursive
        // call queries again.
        Iterable iterable = (Iterable) removalDao.getUnremovedRemovals().blockingFirst();
        ArrayList arrayList = new ArrayList();
        Iterator it = iterable.iterator();
        while (it.hasNext()) {
            Object next = it.next();
            PermissionEntry removal = (PermissionEntry) next;
            Intrinsics.checkNotNullParameter(removal, "removal");
            boolean z;
            // Without force, only entries whose removeTime has passed count; with force, every
            // unremoved entry is taken.
            if (!force) {
                z = removal.removeTime <= System.currentTimeMillis();
            } else {
                z = true;
            }
            if (z) {
                arrayList.add(next);
            }
        }
        Iterable sorted = CollectionsKt.sortedWith(arrayList, new RemovalTimeComparator());
        // LinkedHashMap keeps insertion order, so after the sort its first key is the package
        // holding the earliest due entry.
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        Iterator it2 = sorted.iterator();
        while (it2.hasNext()) {
            Object next2 = it2.next();
            String str = ((PermissionEntry) next2).packageName;
            List list = (List) linkedHashMap.get(str);
            if (list == null) {
                list = new ArrayList();
                linkedHashMap.put(str, list);
            }
            list.add(next2);
        }
        if (!linkedHashMap.isEmpty()) {
            // The package whose removal is due first
            Map.Entry entry = (Map.Entry) CollectionsKt.toList(linkedHashMap.entrySet()).get(0);
            // Finds the entry with the largest removeTime in that package's list; on ties the
            // earlier one in sorted order stays.
            Iterator it3 = ((Iterable) entry.getValue()).iterator();
            Object latest;
            if (!it3.hasNext()) {
                latest = null;
            } else {
                latest = it3.next();
                if (it3.hasNext()) {
                    long j = ((PermissionEntry) latest).removeTime;
                    do {
                        Object next4 = it3.next();
                        long j2 = ((PermissionEntry) next4).removeTime;
                        if (j < j2) {
                            latest = next4;
                            j = j2;
                        }
                    } while (it3.hasNext());
                }
            }
            PermissionEntry removal2 = (PermissionEntry) latest;
            if (removal2 == null) {
                return null;
            }
            // A reset-all batch that is more than four minutes overdue is dropped
            boolean overdue = System.currentTimeMillis() - removal2.removeTime > TimeUnit.MINUTES.toMillis(4L);
            ChangeSource changeSource = ChangeSource.RESET_ALL;
            if (removal2.removalType == changeSource && overdue) {
                removalDao.resetRemovals();
                return null;
            }
            // Entries whose group shares no permission with the package's current permissions no
            // longer apply; they are marked removed and saved, so they are left out of the result.
            ArrayList permissions = this.permissionsManager.getPermissions((String) entry.getKey());
            Iterable<PermissionEntry> iterable2 = (Iterable) entry.getValue();
            ArrayList arrayList2 = new ArrayList();
            for (PermissionEntry removal3 : iterable2) {
                boolean applies = !CollectionUtils.intersect(removal3.permissionGroup.permissions, permissions).isEmpty();
                if (!applies) {
                    removal3.removed = true;
                    removalDao.updateRemoval(removal3);
                }
                if (applies) {
                    arrayList2.add(removal3);
                }
            }
            // When nothing applies, polls again with the same force; this ends only if
            // getUnremovedRemovals stops returning the entries just marked removed.
            return !arrayList2.isEmpty() ? new Pair(entry.getKey(), arrayList2) : pollDueRemovals(force);
        }
        return null;
    }

    @Override
    public final void scheduleRemoval(String packageName, PermissionGroup permission, long time, ChangeSource change) {
        Intrinsics.checkNotNullParameter(packageName, "packageName");
        Intrinsics.checkNotNullParameter(permission, "permission");
        // Logs the delay in milliseconds until time, which is negative when time has already
        // passed.
        this.logger.write("Schedule " + packageName + " " + permission.name() + " " + (time - System.currentTimeMillis()));
        // New entries start unremoved, so pollDueRemovals and PendingRemovalMatcher will see them.
        this.database.insertRemoval(new PermissionEntry(generateUniqueId(), packageName, permission, time, false, change));
    }

    @Override
    public final void cancelRemovals(PermissionEntry... removals) {
        Intrinsics.checkNotNullParameter(removals, "removals");
        RemovalDao removalDao = this.database;
        // Keeps the rows but marks each one removed, unlike cancelPendingFor, which deletes them;
        // no history is written.
        for (PermissionEntry removal : removals) {
            removal.removed = true;
            removalDao.updateRemoval(removal);
        }
    }

    @Override
    public final void cancelPendingFor(String packageName, PermissionGroup permission) {
        Intrinsics.checkNotNullParameter(packageName, "packageName");
        Intrinsics.checkNotNullParameter(permission, "group");
        RemovalDao removalDao = this.database;
        Flowable query = removalDao.getAllRemovals();
        query.getClass();
        // Blocks on the first list from getAllRemovals; only unremoved entries for this exact
        // package and group are deleted, and removed ones stay as records.
        Iterable<PermissionEntry> iterable = (List) query.blockingFirst();
        Intrinsics.checkNotNullExpressionValue(iterable, "removals");
        ArrayList arrayList = new ArrayList();
        for (PermissionEntry removal : iterable) {
            boolean z = true;
            if (!Intrinsics.areEqual(removal.packageName, packageName) || removal.removed || removal.permissionGroup != permission) {
                z = false;
            }
            if (z) {
                arrayList.add(removal);
            }
        }
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            removalDao.deleteRemoval((PermissionEntry) it.next());
        }
    }

    @Override
    public final void executeRemovals(PermissionEntry... removals) {
        Intrinsics.checkNotNullParameter(removals, "removals");
        RemovalDao removalDao = this.database;
        // Each entry is marked removed and saved before a REMOVED history entry at the current
        // time is recorded, which recordChange skips when history saving is off.
        for (PermissionEntry removal : removals) {
            removal.removed = true;
            removalDao.updateRemoval(removal);
            recordChange(removal.packageName, removal.permissionGroup, HistoryType.REMOVED, System.currentTimeMillis());
        }
    }

    @Override
    public final Single<Boolean> observeRemovals(String packageName, PermissionGroup permission) {
        Intrinsics.checkNotNullParameter(packageName, "packageName");
        Intrinsics.checkNotNullParameter(permission, "permission");
        Flowable query = this.database.getAllRemovals();
        query.getClass();
        // firstOrError makes the Single fail if the stream completes without emitting a list.
        Single queryCall = query.firstOrError();
        PendingRemovalMatcher pendingRemovalMatcher = new PendingRemovalMatcher(packageName, permission);
        Function adapter = pendingRemovalMatcher::invoke;
        // The Single emits the matcher's result for that first list only, not for later updates.
        return queryCall.map(adapter);
    }

    @Override
    public final void addGrant(String packageName, PermissionGroup permission, long time) {
        Intrinsics.checkNotNullParameter(packageName, "packageName");
        Intrinsics.checkNotNullParameter(permission, "permission");
        this.database.insertReplay(new AppTag(generateUniqueId(), packageName, permission, time));
    }

    // Draws short random ids until one is unused by history, removals and replays
    public final String generateUniqueId() {
        // The first pass has no candidate, so the check is skipped and one is drawn.
        String str = null;
        while (true) {
            if (str != null) {
                RemovalDao removalDao = this.database;
                // A Maybe's blockingGet returns null when it is empty, so the id is free only when
                // none of the three lookups finds a row.
                if (removalDao.getHistoryById(str).blockingGet() == null && removalDao.getRemovalById(str).blockingGet() == null && removalDao.getReplayById(str).blockingGet() == null) {
                    return str;
                }
            }
            String uuid = UUID.randomUUID().toString();
            Intrinsics.checkNotNullExpressionValue(uuid, "randomUUID().toString()");
            // The first 7 characters of a UUID string are hex digits, giving 16^7, about 268
            // million, possible ids.
            str = uuid.substring(0, 7);
            Intrinsics.checkNotNullExpressionValue(str, "this as java.lang.String…ing(startIndex, endIndex)");
        }
    }

    @Override
    public final void recordChange(String packageName, PermissionGroup permission, HistoryType type, long time) {
        Intrinsics.checkNotNullParameter(packageName, "packageName");
        Intrinsics.checkNotNullParameter(permission, "group");
        // When the SaveHistoryPreference reads false, nothing is stored and no id is generated.
        if (this.preferences.read(SaveHistoryPreference.instance).booleanValue()) {
            this.database.insertHistory(new HistoryEntry(generateUniqueId(), packageName, permission, type, time));
        }
    }

    @Override
    public final Single watchPackages(List removals) {
        // resetRemovals runs as soon as this is called, while the inserts happen only when the
        // returned Single is subscribed and getStatus emits.
        this.database.resetRemovals();
        Single apps = this.permissionsManager.getStatus();
        // The list passed in as removals becomes RevokeForAppsFunction's permission-name filter.
        RevokeForAppsFunction revokeForAppsFunction = new RevokeForAppsFunction(removals, this);
        Function adapter = revokeForAppsFunction::invoke;
        apps.getClass();
        // The Single emits the number of removals RevokeForAppsFunction scheduled.
        return apps.map(adapter);
    }
}
