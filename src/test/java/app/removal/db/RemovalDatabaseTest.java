/*
 * Robolectric tests of the removal database as the app opens it: a file named "database" with the
 * app's migrations, reached through RemovalDao. createByHand writes a version 1 or 2 file with a
 * bare open helper before Room opens the same name and upgrades it. The tests check the tables and
 * version afterwards, which rows survive and which columns get defaults, and that the unremoved
 * stream emits again after a change.
 */
package app.removal.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;

import androidx.room.Room;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory;

import com.solvino.permission.model.data.SQLDatabase;

import io.reactivex.subscribers.TestSubscriber;

import java.util.ArrayList;
import java.util.List;

import model.ChangeSource;
import model.PermissionEntry;
import model.PermissionGroup;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The removal database as the app builds it: fresh install, upgrades from versions 1 and 2, and
 * the table streams.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RemovalDatabaseTest {
    /**
     * One hour in milliseconds, used to put removal times in the past or the future.
     */
    private static final long HOUR = 3_600_000L;

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Set by open(), and closed after each test when a test opened it.
     */
    private SQLDatabase database;

    private RemovalDao open() {
        // Each call builds a new Room database over the same file, so it opens whatever
        // createByHand left there.
        database = Room.databaseBuilder(context, SQLDatabase.class, "database")
                .addMigrations(RemovalMigrations.MIGRATIONS).allowMainThreadQueries().build();
        return database.getDao();
    }

    @After
    public void close() {
        if (database != null) {
            database.close();
        }
    }

    @Test
    public void aNewDatabaseHasTheThreeTablesAtVersion3AndReadsARemovalBack() {
        RemovalDao dao = open();
        // Removal time one hour ahead, not removed, with RESET_ALL as the removal type.
        PermissionEntry entry = new PermissionEntry("abc1234", "org.example", PermissionGroup.CAMERA,
                System.currentTimeMillis() + HOUR, false, ChangeSource.RESET_ALL);
        dao.insertRemoval(entry);

        SupportSQLiteDatabase db = database.getOpenHelper().getReadableDatabase();
        assertEquals(3, db.getVersion());
        // Only the three app tables are compared, sorted by name; SQLite and Room bookkeeping
        // tables are filtered out.
        assertEquals(List.of("history", "removals", "replay"), userTables(db));
        PermissionEntry read = dao.getRemovalById("abc1234").blockingGet();
        assertEquals("org.example", read.packageName);
        assertEquals(PermissionGroup.CAMERA, read.permissionGroup);
        // The removal type survives a write and read-back.
        assertEquals(ChangeSource.RESET_ALL, read.removalType);
        List<PermissionEntry> unremoved = dao.getUnremovedRemovals().blockingFirst();
        assertEquals(1, unremoved.size());
        assertEquals("abc1234", unremoved.get(0).id);
    }

    @Test
    public void aByIdQueryForAMissingIdCompletesEmpty() {
        // A missing id gives no value and no error, and the result simply completes.
        open().getRemovalById("nothere").test().assertNoValues().assertNoErrors().assertComplete();
    }

    @Test
    public void aVersion2DatabaseMigratesKeepingFutureRemovalsAndDroppingPastOnes() throws Exception {
        long now = System.currentTimeMillis();
        SupportSQLiteDatabase old = createByHand(2);
        // Version 2 also has a replay table, which createByHand doesn't make.
        old.execSQL("CREATE TABLE replay (`id` TEXT NOT NULL, `packageName` TEXT NOT NULL, `permissionGroup` TEXT NOT NULL, `waitTime` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // Columns in order: id, package, group name, removal time and removed flag. This row is
        // one hour in the past.
        old.execSQL("INSERT INTO removals VALUES (?, ?, ?, ?, ?)", new Object[]{"past000", "org.a", "SMS", now - HOUR, 0});
        old.execSQL("INSERT INTO removals VALUES (?, ?, ?, ?, ?)", new Object[]{"future0", "org.b", "CAMERA", now + HOUR, 0});
        old.execSQL("INSERT INTO replay VALUES (?, ?, ?, ?)", new Object[]{"tag0000", "org.b", "CAMERA", 60_000L});
        // The hand-made database is closed before Room opens the same file.
        old.close();

        RemovalDao dao = open();
        assertEquals(3, database.getOpenHelper().getReadableDatabase().getVersion());
        // The past removal is gone after the upgrade.
        assertTrue(dao.getRemovalById("past000").isEmpty().blockingGet());
        PermissionEntry kept = dao.getRemovalById("future0").blockingGet();
        // The kept future row had no removalType column, so it reads back as FROM_APP and not
        // removed.
        assertEquals(ChangeSource.FROM_APP, kept.removalType);
        assertFalse(kept.removed);
        // The replay row is carried over with its 60,000 ms wait.
        assertEquals(60_000L, dao.getReplayById("tag0000").blockingGet().waitTime);
    }

    @Test
    public void aVersion1DatabaseMigrates() throws Exception {
        SupportSQLiteDatabase old = createByHand(1);
        old.execSQL("INSERT INTO removals VALUES (?, ?, ?, ?, ?)",
                new Object[]{"future0", "org.b", "CAMERA", System.currentTimeMillis() + HOUR, 0});
        old.close();

        RemovalDao dao = open();
        // Version 1 had no replay table, so the upgrade must create it, and it starts empty.
        assertEquals(List.of("history", "removals", "replay"), userTables(database.getOpenHelper().getReadableDatabase()));
        assertEquals("org.b", dao.getRemovalById("future0").blockingGet().packageName);
        assertTrue(dao.getAllReplay().blockingFirst().isEmpty());
    }

    @Test
    public void theUnremovedStreamEmitsAgainAfterAnInsert() {
        RemovalDao dao = open();
        TestSubscriber<List<PermissionEntry>> subscriber = dao.getUnremovedRemovals().test();
        // The stream emits the current list when subscribed, so the first value arrives before any
        // insert.
        subscriber.assertValueCount(1);

        dao.insertRemoval(new PermissionEntry("abc1234", "org.example", PermissionGroup.SMS,
                System.currentTimeMillis(), false, ChangeSource.FROM_APP));

        // The second emission can arrive after insertRemoval returns, so the test waits for it
        // before counting.
        subscriber.awaitCount(2);
        subscriber.assertValueCount(2);
        assertEquals(1, subscriber.values().get(1).size());
        // Ends the subscription, so the stream stops watching the table.
        subscriber.dispose();
    }

    /** Opens "database" at the given old version with removals (no removalType) and history. */
    private SupportSQLiteDatabase createByHand(int version) {
        // The version given here is stored in the file, so Room upgrades from it when it opens the
        // file.
        SupportSQLiteOpenHelper.Callback callback = new SupportSQLiteOpenHelper.Callback(version) {
            @Override
            public void onCreate(SupportSQLiteDatabase db) {
                db.execSQL("CREATE TABLE removals (`id` TEXT NOT NULL, `packageName` TEXT NOT NULL, `permissionGroup` TEXT NOT NULL, `removeTime` INTEGER NOT NULL, `removed` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                db.execSQL("CREATE TABLE history (`id` TEXT NOT NULL, `packageName` TEXT NOT NULL, `permissionGroup` TEXT NOT NULL, `type` TEXT NOT NULL, `time` INTEGER NOT NULL, PRIMARY KEY(`id`))");
            }

            // Left empty because the file is always created fresh at this version and never
            // upgraded here.
            @Override
            public void onUpgrade(SupportSQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        // Uses the same name "database" that open() uses, and returns the writable handle, which
        // the caller must close.
        return new FrameworkSQLiteOpenHelperFactory().create(SupportSQLiteOpenHelper.Configuration.builder(context)
                .name("database").callback(callback).build()).getWritableDatabase();
    }

    private static List<String> userTables(SupportSQLiteDatabase db) {
        List<String> names = new ArrayList<>();
        // Parameters fill in the table type and the three names; ORDER BY name keeps the list in a
        // fixed order for comparison.
        try (Cursor cursor = db.query("SELECT name FROM sqlite_master WHERE type = ? AND name IN (?, ?, ?) ORDER BY name",
                new Object[]{"table", "history", "removals", "replay"})) {
            while (cursor.moveToNext()) {
                names.add(cursor.getString(0));
            }
        }
        return names;
    }
}
