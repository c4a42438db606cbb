package app.removal.db;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class ResetRemovalsStatement extends SharedSQLiteStatement {
    public ResetRemovalsStatement(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        // 'RESET_ALL' must equal the ChangeSource constant name, because removalType is written
        // with name().
        return "UPDATE removals SET removed = 1 WHERE removalType = 'RESET_ALL'";
    }
}
