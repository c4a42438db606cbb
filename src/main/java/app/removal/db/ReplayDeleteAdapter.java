package app.removal.db;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import model.AppTag;

/**
 * Matches on id alone, ignoring the tag's other fields. An id with no row deletes nothing.
 */
public final class ReplayDeleteAdapter extends EntityDeletionOrUpdateAdapter {
    public ReplayDeleteAdapter(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM `replay` WHERE `id` = ?";
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object obj) {
        String id = ((AppTag) obj).id;
        if (id == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, id);
        }
    }
}
