package app.removal.db;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

/**
 * Parameter 1 is packageName and 2 is permissionGroup. deleteReplayFor binds them in that order.
 */
public final class DeleteReplayStatement extends SharedSQLiteStatement {
    public DeleteReplayStatement(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM replay WHERE packageName = ? AND permissionGroup = ?";
    }
}
