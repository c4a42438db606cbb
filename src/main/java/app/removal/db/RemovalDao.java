/*
 * Declares data access for three tables: removals, history and replay. List reads return
 * Flowables, which RemovalDaoImpl re-queries whenever the table changes. Single-row reads return a
 * Maybe that completes empty when nothing matches. Writes are blocking void calls that
 * RemovalDaoImpl refuses to run on the main thread.
 */
package app.removal.db;

import io.reactivex.Flowable;
import io.reactivex.Maybe;

import java.util.List;

import model.AppTag;
import model.HistoryEntry;
import model.PermissionEntry;
import model.PermissionGroup;

public interface RemovalDao {

    // ── removals ────────────────────────────────────────────────────────────

    Flowable<List<PermissionEntry>> getAllRemovals();

    Maybe<PermissionEntry> getRemovalById(String id);

    Flowable<List<PermissionEntry>> getUnremovedRemovals();

    void insertRemoval(PermissionEntry entry);

    void updateRemoval(PermissionEntry entry);

    void deleteRemoval(PermissionEntry entry);

    /**
     * In RemovalDaoImpl this flags rows whose removalType is RESET_ALL as removed rather than
     * deleting them.
     */
    void resetRemovals();

    // ── history ──────────────────────────────────────────────────────────────

    Maybe<HistoryEntry> getHistoryById(String id);

    Flowable<List<HistoryEntry>> getHistory();

    void clearHistory();

    void insertHistory(HistoryEntry entry);

    // ── replay ──────────────────────────────────────────────────────────────

    Maybe<AppTag> getReplayById(String id);

    Maybe<AppTag> getReplay(String packageName, PermissionGroup permissionGroup);

    Flowable<List<AppTag>> getReplaysForPackage(String packageName);

    Flowable<List<AppTag>> getAllReplay();

    void insertReplay(AppTag appTag);

    void deleteReplay(AppTag appTag);

    /**
     * Removes by package name and group together, whereas deleteReplay removes a single row by its
     * id.
     */
    void deleteReplayFor(String packageName, PermissionGroup permissionGroup);

    void clearReplay();
}
