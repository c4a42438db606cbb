package app.removal.db;

import model.PermissionEntry;

/**
 * Matches on id alone, ignoring the entry's other fields. An id with no row deletes nothing.
 */
public final class RemovalDeleteAdapter extends x0.b_2 {
    public RemovalDeleteAdapter(x0.g_2 database) {
        super(database);
    }

    @Override // x0.b_2
    public final String b() {
        return "DELETE FROM `removals` WHERE `id` = ?";
    }

    @Override // x0.b_2
    public final void d(c1.e_2 statement, Object obj) {
        String id = ((PermissionEntry) obj).id;
        if (id == null) {
            statement.h(1);
        } else {
            statement.i(id, 1);
        }
    }
}
