package app.removal.db;

import x0.p_2;

/**
 * Parameter 1 is packageName and 2 is permissionGroup. deleteReplayFor binds them in that order.
 */
public final class DeleteReplayStatement extends p_2 {
    public DeleteReplayStatement(x0.g_2 database) {
        super(database);
    }

    @Override // x0.p_2
    public final String b() {
        return "DELETE FROM replay WHERE packageName = ? AND permissionGroup = ?";
    }
}
