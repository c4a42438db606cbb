package app.removal.db;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

/**
 * Deletes every history row with no filter.
 */
public final class ClearHistoryStatement extends SharedSQLiteStatement {
    public ClearHistoryStatement(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM history";
    }
}
