/*
 * Contract for scheduling, cancelling and executing timed permission-group removals per package,
 * and for keeping grant (AppTag) and change-history records, with list queries exposed as RxJava
 * streams.
 */
package app.permission.revoke;

import kotlin.Pair;

import model.AppTag;
import model.ChangeSource;
import model.HistoryEntry;
import model.HistoryType;
import model.PermissionEntry;
import model.PermissionGroup;

import io.reactivex.Single;

import io.reactivex.Maybe;
import io.reactivex.Flowable;

import java.util.List;

public interface RemovalScheduler {
    public abstract void addGrant(String packageName, PermissionGroup permission, long time);

    public abstract void cancelPendingFor(String packageName, PermissionGroup permission);

    public abstract void cancelRemovals(PermissionEntry... removals);

    public abstract void deleteGrant(AppTag grant);

    public abstract void executeRemovals(PermissionEntry... removals);

    public abstract Flowable<List<AppTag>> getAllGrants();

    public abstract Flowable<List<HistoryEntry>> getChangeHistory();

    public abstract Flowable<List<AppTag>> getGrantsForPackage(String packageName);

    public abstract Maybe<AppTag> getRemovalState(String packageName, PermissionGroup permission);

    public abstract void markRevoked(String packageName, PermissionGroup permission);

    public abstract Single<Boolean> observeRemovals(String packageName, PermissionGroup permission);

    /**
     * In RemovalSchedulerImpl this returns the package whose due removal is earliest together with
     * its still-applicable entries, or null when nothing is due; force treats every unremoved
     * entry as due.
     */
    public abstract Pair<String, List<PermissionEntry>> pollDueRemovals(boolean force);

    public abstract void recordChange(String packageName, PermissionGroup permission, HistoryType type, long time);

    public abstract void reset();

    public abstract void scheduleRemoval(String packageName, PermissionGroup permission, long time, ChangeSource change);

    public abstract void start();

    public abstract void stop();

    /**
     * In RemovalSchedulerImpl the list filters groups by permission names, and the Single emits
     * how many removals were scheduled.
     */
    public abstract Single watchPackages(List removals);
}
