package app.removal.db;

import x0.p_2;

/**
 * Deletes every history row with no filter.
 */
public final class ClearHistoryStatement extends p_2 {
    public ClearHistoryStatement(x0.g_2 database) {
        super(database);
    }

    @Override // x0.p_2
    public final String b() {
        return "DELETE FROM history";
    }
}
