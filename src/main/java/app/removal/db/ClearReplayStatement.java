package app.removal.db;

import x0.p_2;

/**
 * Deletes every replay row with no filter.
 */
public final class ClearReplayStatement extends p_2 {
    public ClearReplayStatement(x0.g_2 database) {
        super(database);
    }

    @Override // x0.p_2
    public final String b() {
        return "DELETE FROM replay";
    }
}
