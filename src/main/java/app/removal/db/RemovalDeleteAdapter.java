package app.removal.db;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import model.PermissionEntry;

/**
 * Matches on id alone, ignoring the entry's other fields. An id with no row deletes nothing.
 */
public final class RemovalDeleteAdapter extends EntityDeletionOrUpdateAdapter {
    public RemovalDeleteAdapter(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM `removals` WHERE `id` = ?";
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object obj) {
        String id = ((PermissionEntry) obj).id;
        if (id == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, id);
        }
    }
}
