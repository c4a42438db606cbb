/*
 * Resolves app dependencies on demand, choosing what to build from an integer id fixed at
 * construction. get() dispatches on that id: 0 opens the Room database and hands back its
 * RemovalDao, 1 and 2 return the activity hosting a fragment through getFragmentStore, and any
 * other id builds a PermissionRepository. The fields provider and module are read differently for
 * each id, so callers must pair each id with matching objects: an AppComponent module for ids 0 to
 * 2, and a Lazy yielding a PackageManager for the repository case. Nothing is cached here; each
 * get() call repeats the work.
 */
package app.di;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import modules.AppComponent;
import app.permission.PermissionRepository;
import app.removal.db.RemovalDao;
import app.removal.db.RemovalMigrations;

import di.InstanceFactory;

import com.solvino.permission.model.data.SQLDatabase;
import com.solvino.permission.ui.apps.AllAppsFragment;
import com.solvino.permission.ui.recent.RecentFragment;

import kotlin.jvm.internal.Intrinsics;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.TreeMap;
import java.util.concurrent.Executor;
import java.util.Collections;
import java.util.Map;

import androidx.room.DatabaseConfiguration;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabase.JournalMode;
import androidx.room.migration.Migration;
import androidx.arch.core.executor.ArchTaskExecutor;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory;

import inject.Lazy;

public final class DependencyFactory implements Lazy {
    /**
     * Selects the branch in get(); the two-argument constructor fixes it at 3, which lands in the
     * repository branch.
     */
    public final int id;
    /**
     * Source of the per-id input: a Context for id 0 and the repository branch, the fragment for
     * ids 1 and 2.
     */
    public final Lazy provider;
    /**
     * An AppComponent for ids 0 to 2, used there only as a null check; for the repository branch
     * it must be a Lazy yielding a PackageManager.
     */
    public final Object module;

    /**
     * Generic form: the caller picks id, and module must match the type that get() casts it to for
     * that id.
     */
    public DependencyFactory(Object module, InstanceFactory provider, int id) {
        this.id = id;
        this.module = module;
        this.provider = provider;
    }

    /**
     * Repository form: id 3 routes get() to its default branch, which reads a Context from
     * provider and a PackageManager from packageManagerProvider.
     */
    public DependencyFactory(Lazy provider, Lazy packageManagerProvider) {
        this.id = 3;
        this.provider = provider;
        this.module = packageManagerProvider;
    }

    /**
     * Returns the FragmentActivity hosting the fragment from provider: id 1 treats it as an
     * AllAppsFragment, every other id as a RecentFragment. getActivity() is null while the
     * fragment is detached, and then checkNotNull throws instead of returning null, so this only
     * succeeds while the fragment is attached.
     */
    public final FragmentActivity getFragmentStore() {
        int id = this.id;
        Lazy provider = this.provider;
        Object module = this.module;
        switch (id) {
            case 1:
                AppComponent allAppsComponent = (AppComponent) module;
                AllAppsFragment bind = (AllAppsFragment) provider.get();
                // Calling getClass() on the module throws NullPointerException when it is null, so
                // it acts as a null check with no other effect.
                allAppsComponent.getClass();
                Intrinsics.checkNotNullParameter(bind, "bind");
                FragmentActivity store = bind.getActivity();
                Intrinsics.checkNotNull(store);
                return store;
            default:
                AppComponent recentComponent = (AppComponent) module;
                RecentFragment bind2 = (RecentFragment) provider.get();
                recentComponent.getClass();
                Intrinsics.checkNotNullParameter(bind2, "bind");
                FragmentActivity store2 = bind2.getActivity();
                Intrinsics.checkNotNull(store2);
                return store2;
        }
    }

    @Override
    public final Object get() {
        int id = this.id;
        Lazy provider = this.provider;
        Object module = this.module;
        switch (id) {
            case 0:
                AppComponent component = (AppComponent) module;
                Context context = (Context) provider.get();
                component.getClass();
                Intrinsics.checkNotNullParameter(context, "context");
                RoomDatabase.MigrationContainer migrationContainer = new RoomDatabase.MigrationContainer();
                // Copies just the first two migrations; each is dereferenced in the loops below,
                // so RemovalMigrations.MIGRATIONS must hold at least two entries, or the null
                // padding throws.
                Migration[] migrations = Arrays.copyOf(RemovalMigrations.MIGRATIONS, 2);
                int journalMode = 2;
                HashSet<Integer> versions = new HashSet<>();
                boolean writeAheadLogging = false;
                for (Migration migration : migrations) {
                    versions.add(migration.startVersion);
                    versions.add(migration.endVersion);
                }
                // Indexes the migrations by start version, then end version, inside the container
                // Room reads. A second migration with the same start and end pair logs a warning
                // and replaces the first.
                for (Migration migration : migrations) {
                    int startVersion = migration.startVersion;
                    Map<Integer, TreeMap<Integer, Migration>> migrationsByStart = (Map) migrationContainer.getMigrations();
                    TreeMap<Integer, Migration> targetMap = migrationsByStart.get(startVersion);
                    if (targetMap == null) {
                        targetMap = new TreeMap<>();
                        migrationsByStart.put(startVersion, targetMap);
                    }
                    int endVersion = migration.endVersion;
                    Migration existing = targetMap.get(endVersion);
                    if (existing != null) {
                        Log.w("ROOM", "Overriding migration " + existing + " with " + migration);
                    }
                    targetMap.put(endVersion, migration);
                }
                Executor executor = ArchTaskExecutor.getIOThreadExecutor();
                FrameworkSQLiteOpenHelperFactory openHelperFactory = new FrameworkSQLiteOpenHelperFactory();
                ActivityManager activityManager = (ActivityManager) context.getSystemService("activity");
                // Write-ahead logging is chosen only when the ActivityManager is available and the
                // device is not flagged low-RAM; otherwise journalMode stays 2 and the
                // configuration below uses TRUNCATE.
                journalMode = activityManager != null && !activityManager.isLowRamDevice() ? 3 : journalMode;
                // Names the database file "database" and passes the IO executor for both query and
                // transaction work.
                DatabaseConfiguration configuration = new DatabaseConfiguration(context, "database", openHelperFactory, migrationContainer, null, true,
                        journalMode == 3 ? JournalMode.WRITE_AHEAD_LOGGING : JournalMode.TRUNCATE, executor, executor, null, true, false, null,
                        null, null, null, null, Collections.emptyList(), Collections.emptyList());

                // Derives the generated class name: the canonical name minus the package, with
                // dots turned into underscores, plus "_Impl". For example, SQLDatabase in
                // com.solvino.permission.model.data resolves to
                // com.solvino.permission.model.data.SQLDatabase_Impl. A nested A.B would become
                // A_B_Impl.
                String packageName = SQLDatabase.class.getPackage().getName();
                String canonicalName = SQLDatabase.class.getCanonicalName();
                String implName = (!packageName.isEmpty() ? canonicalName.substring(packageName.length() + 1) : canonicalName)
                        .replace('.', '_') + "_Impl";
                Object instance;
                // Reflection failures are rethrown as RuntimeException naming the class; other
                // exceptions from the constructor propagate unchanged.
                try {
                    instance = Class.forName(packageName.isEmpty() ? implName : packageName + "." + implName).newInstance();
                } catch (ClassNotFoundException e) {
                    throw new RuntimeException("cannot find implementation for "
                            + SQLDatabase.class.getCanonicalName() + ". " + implName + " does not exist");
                } catch (IllegalAccessException e) {
                    throw new RuntimeException("Cannot access the constructor"
                            + SQLDatabase.class.getCanonicalName());
                } catch (InstantiationException e) {
                    throw new RuntimeException("Failed to create an instance of "
                            + SQLDatabase.class.getCanonicalName());
                }

                RoomDatabase database = (RoomDatabase) instance;

                // The configuration is applied before the open helper is used on the following
                // lines.
                database.init(configuration);

                if (journalMode == 3) {
                    writeAheadLogging = true;
                }

                // Turns write-ahead logging on for the helper only when the journal mode picked
                // above is 3, matching the configuration.
                database.getOpenHelper().setWriteAheadLoggingEnabled(writeAheadLogging);

                database.getClass();


                // The DAO is the only object handed out, and a null DAO is turned into a
                // NullPointerException.
                RemovalDao dao = ((SQLDatabase) database).getDao();
                if (dao == null) {
                    throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
                }
                return dao;
            // Ids 1 and 2 both go to getFragmentStore, where 1 selects the AllAppsFragment branch
            // and 2 the RecentFragment branch.
            case 1:
                return getFragmentStore();
            case 2:
                return getFragmentStore();
            default:
                // Any other id, including 3 from the two-argument constructor, builds a new
                // PermissionRepository; module must then be a Lazy, or the cast throws
                // ClassCastException.
                Context repositoryContext = (Context) provider.get();

                PackageManager packageManager = (PackageManager) ((Lazy) module).get();
                PermissionRepository permissionRepository = new PermissionRepository(repositoryContext, packageManager);
                return permissionRepository;
        }
    }
}
