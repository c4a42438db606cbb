/*
 * Holds the schema steps Room applies in order to bring an older database forward. Version 1 to 2
 * creates the replay table; version 2 to 3 adds a removalType column and prunes removal rows.
 */
package app.removal.db;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import kotlin.jvm.internal.Intrinsics;

public final class RemovalMigrations {

    public static final Migration[] MIGRATIONS = {
            new Migration(1, 2) {
                @Override
                public final void migrate(SupportSQLiteDatabase database) {
                    Intrinsics.checkNotNullParameter(database, "database");
                    // IF NOT EXISTS lets this step succeed even when a replay table is already
                    // present.
                    database.execSQL("CREATE TABLE IF NOT EXISTS replay (`id` TEXT NOT NULL, `packageName` TEXT NOT NULL, `permissionGroup` TEXT NOT NULL, `waitTime` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                }
            },
            new Migration(2, 3) {
                @Override
                public final void migrate(SupportSQLiteDatabase database) {
                    Intrinsics.checkNotNullParameter(database, "database");
                    long currentTimeMillis = System.currentTimeMillis();
                    // A NOT NULL column added to existing rows needs a default, so every old row
                    // gets 'FROM_APP'.
                    database.execSQL("ALTER TABLE removals  ADD COLUMN removalType TEXT NOT NULL DEFAULT 'FROM_APP'");
                    // Deletes rows whose removeTime is before the moment the migration runs. For
                    // example, with a clock of 1000, a row at 999 is deleted and a row at 1000
                    // stays.
                    database.execSQL("DELETE FROM removals WHERE removeTime < ".concat(String.valueOf(currentTimeMillis)));
                }
            }
    };
}
