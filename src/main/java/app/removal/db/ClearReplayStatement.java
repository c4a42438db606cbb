package app.removal.db;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

/**
 * Deletes every replay row with no filter.
 */
public final class ClearReplayStatement extends SharedSQLiteStatement {
    public ClearReplayStatement(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM replay";
    }
}
