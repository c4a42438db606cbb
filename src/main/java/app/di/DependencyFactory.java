package app.di;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.fragment.app.r_2;

import app.inject.AppComponent;
import app.permission.PermissionRepository;
import app.removal.db.RemovalDao;
import app.removal.db.RemovalMigrations;

import c5.c_2;

import com.solvino.permission.model.data.SQLDatabase;
import com.solvino.permission.ui.apps.AllAppsFragment;
import com.solvino.permission.ui.recent.RecentFragment;

import g6.e_2;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.TreeMap;
import java.util.concurrent.Executor;

import x0.g_2;
import x0.q_2;

/**
 * Builds one of several dependencies chosen by id: 0 gives the removal DAO, 1 and 2 give a
 * fragment's store, and any other id gives a PermissionRepository.
 */
public final class DependencyFactory implements c5.b_2 {
    public final int id;
    public final y5.a_2 provider;
    public final Object module;

    public DependencyFactory(Object module, c_2 provider, int id) {
        this.id = id;
        this.module = module;
        this.provider = provider;
    }

    /**
     * Fixes id at 3, so get() takes its default branch; module then holds the PackageManager
     * provider rather than a component.
     */
    public DependencyFactory(y5.a_2 provider, y5.a_2 packageManagerProvider) {
        this.id = 3;
        this.provider = provider;
        this.module = packageManagerProvider;
    }

    /**
     * Id 1 reads the store from AllAppsFragment; every other id, including 2, reads it from
     * RecentFragment.
     */
    public final r_2 getFragmentStore() {
        int id = this.id;
        y5.a_2 provider = this.provider;
        Object module = this.module;
        switch (id) {
            case 1:
                AppComponent allAppsComponent = (AppComponent) module;
                AllAppsFragment bind = (AllAppsFragment) provider.get();
                allAppsComponent.getClass();
                e_2.e(bind, "bind");
                r_2 store = bind.w();
                e_2.b(store);
                return store;
            default:
                AppComponent recentComponent = (AppComponent) module;
                RecentFragment bind2 = (RecentFragment) provider.get();
                recentComponent.getClass();
                e_2.e(bind2, "bind");
                r_2 store2 = bind2.w();
                e_2.b(store2);
                return store2;
        }
    }

    @Override
    public final Object get() {
        int id = this.id;
        y5.a_2 provider = this.provider;
        Object module = this.module;
        switch (id) {
            case 0:
                AppComponent component = (AppComponent) module;
                Context context = (Context) provider.get();
                component.getClass();
                e_2.e(context, "context");
                g_2.b_2 migrationContainer = new g_2.b_2();
                // Only the first two entries of MIGRATIONS are registered.
                y0.a_2[] migrations = Arrays.copyOf(RemovalMigrations.MIGRATIONS, 2);
                int journalMode = 2;
                HashSet<Integer> versions = new HashSet<>();
                boolean writeAheadLogging = false;
                for (y0.a_2 migration : migrations) {
                    versions.add(migration.a);
                    versions.add(migration.b);
                }
                // Migrations are indexed by start version, then end version. A second migration
                // with the same start and end pair replaces the first and logs a warning.
                for (y0.a_2 migration : migrations) {
                    int startVersion = migration.a;
                    HashMap<Integer, TreeMap<Integer, y0.a_2>> migrationsByStart = migrationContainer.a;
                    TreeMap<Integer, y0.a_2> targetMap = migrationsByStart.get(startVersion);
                    if (targetMap == null) {
                        targetMap = new TreeMap<>();
                        migrationsByStart.put(startVersion, targetMap);
                    }
                    int endVersion = migration.b;
                    y0.a_2 existing = targetMap.get(endVersion);
                    if (existing != null) {
                        Log.w("ROOM", "Overriding migration " + existing + " with " + migration);
                    }
                    targetMap.put(endVersion, migration);
                }
                Executor executor = j.a_2.e;
                c1.c_2 openHelperFactory = new c1.c_2();
                ActivityManager activityManager = (ActivityManager) context.getSystemService("activity");
                // Journal mode 3 is chosen only when an ActivityManager exists and the device is
                // not low-RAM; otherwise it stays 2. This must run before the writeAheadLogging
                // check below, which reads the final value.
                journalMode = activityManager != null && !activityManager.isLowRamDevice() ? 3 : journalMode;
                x0.a_2 configuration = new x0.a_2(context, "database", openHelperFactory, migrationContainer, true,
                        journalMode, executor, executor);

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
                try {
                    // Each reflective failure is rethrown unchecked, so a missing or inaccessible
                    // implementation fails at the first injection, not later.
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

                g_2 database = (g_2) instance;

                b1.c_2 roomConnectionManager = database.e(configuration);
                database.c = roomConnectionManager;
                if (roomConnectionManager instanceof x0.o_2) {
                    ((x0.o_2) roomConnectionManager).a = configuration;
                }

                // Write-ahead logging follows the journal mode picked above. The same flag goes to
                // the connection manager and to the database.
                if (journalMode == 3) {
                    writeAheadLogging = true;
                }

                roomConnectionManager.a(writeAheadLogging);
                database.g = null;
                database.b = executor;

                new q_2(executor);
                database.getClass();

                database.e = true;
                database.f = writeAheadLogging;

                RemovalDao dao = ((SQLDatabase) database).getDao();
                // A null DAO is rejected here rather than being handed to the injection graph.
                if (dao == null) {
                    throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
                }
                return dao;
            case 1:
                return getFragmentStore();
            case 2:
                return getFragmentStore();
            default:
                Context repositoryContext = (Context) provider.get();

                PackageManager packageManager = (PackageManager) ((y5.a_2) module).get();
                PermissionRepository permissionRepository = new PermissionRepository(repositoryContext, packageManager);
                return permissionRepository;
        }
    }
}
