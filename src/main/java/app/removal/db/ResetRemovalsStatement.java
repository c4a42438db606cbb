package app.removal.db;

import x0.p_2;

public final class ResetRemovalsStatement extends p_2 {
    public ResetRemovalsStatement(x0.g_2 database) {
        super(database);
    }

    @Override // x0.p_2
    public final String b() {
        // 'RESET_ALL' must equal the ChangeSource constant name, because removalType is written
        // with name().
        return "UPDATE removals SET removed = 1 WHERE removalType = 'RESET_ALL'";
    }
}
