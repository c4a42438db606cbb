/*
 * Supplies MainActivity with its presenter. The constructor takes seven component providers to
 * build a PermissionAdvisorProvider, then passes it with the bus, preference and repository
 * providers to a ManagerProvider that is memoized into presenterProvider. inject reads only that
 * wrapper, so every dependency reaches the activity through the presenter.
 */
package app.injection;

import android.app.NotificationManager;
import android.content.pm.PackageManager;
import app.advisor.PermissionAdvisorProvider;
import app.backup.BackupOperations;
import app.log.Logger;
import app.permission.AppRepository;
import app.permission.revoke.ManagerProvider;
import app.preferences.PreferenceStore;
import app.ui.home.MainPresenter;
import injector.Injector;
import di.Memoizer;
import di.InstanceFactory;
import com.solvino.permission.ui.home.MainActivity;
import events.EventBus;
import inject.Lazy;

public final class MainActivityInjector implements Injector {
  public Lazy<MainPresenter> presenterProvider;

  public MainActivityInjector(AppComponent2 component) {
    InstanceFactory contextProvider = component.contextFactory;
    Lazy<PreferenceStore> preferencesProvider = component.preferenceStore;
    Lazy<PackageManager> packageManagerProvider = component.packageManager;
    Lazy<AppRepository> permissionsRepositoryProvider = component.appRepository;
    Lazy<NotificationManager> notificationManagerProvider = component.notificationManager;
    Lazy<Logger> loggerProvider = component.logger;
    Lazy<BackupOperations> backupOperationsProvider = component.backupOperations;
    PermissionAdvisorProvider permissionAdvisorProvider = new PermissionAdvisorProvider(contextProvider, preferencesProvider, packageManagerProvider, permissionsRepositoryProvider, notificationManagerProvider, loggerProvider, backupOperationsProvider);
    Lazy<EventBus> busProvider = component.bus;
    // preferencesProvider and permissionsRepositoryProvider reach the presenter twice, directly
    // and through the advisor provider.
    presenterProvider = Memoizer.memoize(new ManagerProvider(busProvider, preferencesProvider, permissionsRepositoryProvider, permissionAdvisorProvider, 1));
  }

  /**
   * Fetches through the wrapper owned by this injector; a new injector from the factory brings a
   * new wrapper.
   */
  @Override public void inject(Object target) {
    ((MainActivity) target).presenter = presenterProvider.get();
  }
}
