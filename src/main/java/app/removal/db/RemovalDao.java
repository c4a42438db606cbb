package app.removal.db;

import model.AppTag;
import model.HistoryEntry;
import model.PermissionEntry;
import model.PermissionGroup;

public interface RemovalDao {

    // ── removals ────────────────────────────────────────────────────────────

    n5.d_2 getAllRemovals();

    o5.c_2 getRemovalById(String id);

    /**
     * Only rows whose removed flag is 0, ordered by removeTime, oldest first.
     */
    n5.d_2 getUnremovedRemovals();

    void insertRemoval(PermissionEntry entry);

    void updateRemoval(PermissionEntry entry);

    void deleteRemoval(PermissionEntry entry);

    /**
     * Marks RESET_ALL rows as removed and leaves them in the table. Nothing is deleted.
     */
    void resetRemovals();

    // ── history ──────────────────────────────────────────────────────────────

    o5.c_2 getHistoryById(String id);

    n5.d_2 getHistory();

    void clearHistory();

    void insertHistory(HistoryEntry entry);

    // ── replay ──────────────────────────────────────────────────────────────

    o5.c_2 getReplayById(String id);

    o5.c_2 getReplay(String packageName, PermissionGroup permissionGroup);

    n5.d_2 getReplaysForPackage(String packageName);

    n5.d_2 getAllReplay();

    void insertReplay(AppTag appTag);

    void deleteReplay(AppTag appTag);

    /**
     * Removes every replay row that matches both values, not just one.
     */
    void deleteReplayFor(String packageName, PermissionGroup permissionGroup);

    void clearReplay();
}
