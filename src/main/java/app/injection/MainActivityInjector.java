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
import dagger.internal.DoubleCheck;
import di.InstanceFactory;
import com.solvino.permission.ui.home.MainActivity;
import events.EventBus;
import javax.inject.Provider;

public final class MainActivityInjector implements Injector {
  public Provider<MainPresenter> presenterProvider;

  /**
   * The advisor provider and the presenter provider share the same preferences and repository
   * handles from the component. Only handles are passed, so nothing is resolved while the injector
   * is built. The presenter provider is created once per injector.
   */
  public MainActivityInjector(AppComponent2 component) {
    InstanceFactory contextProvider = component.contextFactory;
    Provider<PreferenceStore> preferencesProvider = component.preferenceStore;
    Provider<PackageManager> packageManagerProvider = component.packageManager;
    Provider<AppRepository> permissionsRepositoryProvider = component.appRepository;
    Provider<NotificationManager> notificationManagerProvider = component.notificationManager;
    Provider<Logger> loggerProvider = component.logger;
    Provider<BackupOperations> backupOperationsProvider = component.backupOperations;
    PermissionAdvisorProvider permissionAdvisorProvider = new PermissionAdvisorProvider(contextProvider, preferencesProvider, packageManagerProvider, permissionsRepositoryProvider, notificationManagerProvider, loggerProvider, backupOperationsProvider);
    Provider<EventBus> busProvider = component.bus;
    presenterProvider = DoubleCheck.provider(new ManagerProvider(busProvider, preferencesProvider, permissionsRepositoryProvider, permissionAdvisorProvider, 1));
  }

  /**
   * Only the presenter field is set; a wrong target type throws ClassCastException.
   */
  @Override public void inject(Object target) {
    ((MainActivity) target).presenter = presenterProvider.get();
  }
}
