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

import androidx.room.Room;
import androidx.room.migration.Migration;

import javax.inject.Provider;

/**
 * Builds one of several dependencies chosen by id: 0 gives the removal DAO, 1 and 2 give a
 * fragment's store, and any other id gives a PermissionRepository.
 */
public final class DependencyFactory implements Provider {
    public final int id;
    public final Provider provider;
    public final Object module;

    public DependencyFactory(Object module, InstanceFactory provider, int id) {
        this.id = id;
        this.module = module;
        this.provider = provider;
    }

    /**
     * Fixes id at 3, so get() takes its default branch; module then holds the PackageManager
     * provider rather than a component.
     */
    public DependencyFactory(Provider provider, Provider packageManagerProvider) {
        this.id = 3;
        this.provider = provider;
        this.module = packageManagerProvider;
    }

    /**
     * Id 1 reads the store from AllAppsFragment; every other id, including 2, reads it from
     * RecentFragment.
     */
    public final FragmentActivity getFragmentStore() {
        int id = this.id;
        Provider provider = this.provider;
        Object module = this.module;
        switch (id) {
            case 1:
                AppComponent allAppsComponent = (AppComponent) module;
                AllAppsFragment bind = (AllAppsFragment) provider.get();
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
        Provider provider = this.provider;
        Object module = this.module;
        switch (id) {
            case 0:
                AppComponent component = (AppComponent) module;
                Context context = (Context) provider.get();
                component.getClass();
                Intrinsics.checkNotNullParameter(context, "context");
                // Only the first two entries of MIGRATIONS are registered.
                Migration[] migrations = Arrays.copyOf(RemovalMigrations.MIGRATIONS, 2);
                SQLDatabase database = Room.databaseBuilder(context, SQLDatabase.class, "database").addMigrations(migrations).allowMainThreadQueries().build();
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

                PackageManager packageManager = (PackageManager) ((Provider) module).get();
                PermissionRepository permissionRepository = new PermissionRepository(repositoryContext, packageManager);
                return permissionRepository;
        }
    }
}
