package app.removal.db;

import model.AppTag;

/**
 * Matches on id alone, ignoring the tag's other fields. An id with no row deletes nothing.
 */
public final class ReplayDeleteAdapter extends x0.b_2 {
    public ReplayDeleteAdapter(x0.g_2 database) {
        super(database);
    }

    @Override // x0.b_2
    public final String b() {
        return "DELETE FROM `replay` WHERE `id` = ?";
    }

    @Override // x0.b_2
    public final void d(c1.e_2 statement, Object obj) {
        String id = ((AppTag) obj).id;
        if (id == null) {
            statement.h(1);
        } else {
            statement.i(id, 1);
        }
    }
}
