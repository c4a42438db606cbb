package app.removal.db;

public final class RemovalMigrations {

    public static final y0.a_2[] MIGRATIONS = {
            new y0.a_2(1, 2) {
                @Override
                public final void a(c1.a_2 database) {
                    g6.e_2.e(database, "database");
                    // replay is keyed only by id, so several rows may share a packageName and
                    // permissionGroup pair.
                    database.a("CREATE TABLE IF NOT EXISTS replay (`id` TEXT NOT NULL, `packageName` TEXT NOT NULL, `permissionGroup` TEXT NOT NULL, `waitTime` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                }
            },
            new y0.a_2(2, 3) {
                @Override
                public final void a(c1.a_2 database) {
                    g6.e_2.e(database, "database");
                    // Read once, so both statements below use the same cutoff.
                    long currentTimeMillis = System.currentTimeMillis();
                    // Existing rows get FROM_APP, so resetRemovals, which matches RESET_ALL,
                    // leaves them alone.
                    database.a("ALTER TABLE removals  ADD COLUMN removalType TEXT NOT NULL DEFAULT 'FROM_APP'");
                    // Drops rows scheduled before migration time. With a cutoff of 1000,
                    // removeTime 999 is deleted and 1000 is kept.
                    database.a("DELETE FROM removals WHERE removeTime < ".concat(String.valueOf(currentTimeMillis)));
                }
            }
    };
}
