/*
 * Wires a PermissionService with logger, preferences, a diagnostics advisor, four broadcast
 * receivers, remover and presenter. The constructor assembles a PermissionAdvisorProvider and a
 * RemovalPresenterFactory from component providers and memoizes the factory. inject then draws
 * plain values straight from the component and the presenter from that memoized wrapper, building
 * new advisor and receiver objects on every call.
 */
package app.injection;

import android.app.NotificationManager;
import android.content.pm.PackageManager;
import app.advisor.PermissionAdvisor;
import app.advisor.PermissionAdvisorProvider;
import app.backup.BackupOperations;
import app.bouncer.RemovalPresenter;
import app.bouncer.RemovalPresenterFactory;
import app.log.Logger;
import app.permission.AppRepository;
import app.permission.revoke.RemovalScheduler;
import app.preferences.PreferenceStore;
import injector.Injector;
import di.Memoizer;
import di.InstanceFactory;
import com.solvino.permission.background.PermissionService;
import events.EventBus;
import receivers.PackageAddedReceiver;
import receivers.ReasonReceiver;
import receivers.ScreenReceiver;
import receivers.ShutdownReceiver;
import app.notification.Notifier;
import root.RootCommander;
import inject.Lazy;
import scheduling.SchedulerProvider;

public final class PermissionServiceInjector implements Injector {
  public final AppComponent2 component;
  public Lazy<RemovalPresenter> servicePresenterProvider;

  public PermissionServiceInjector(AppComponent2 component) {
    this.component = component;
    Lazy<PreferenceStore> preferencesProvider = component.preferenceStore;
    Lazy<PackageManager> packageManagerProvider = component.packageManager;
    Lazy<AppRepository> permissionsRepositoryProvider = component.appRepository;
    Lazy<NotificationManager> notificationManagerProvider = component.notificationManager;
    Lazy<Logger> loggerProvider = component.logger;
    Lazy<BackupOperations> backupOperationsProvider = component.backupOperations;
    InstanceFactory contextProvider = component.contextFactory;
    // This advisor provider feeds only the presenter factory; inject builds its own
    // PermissionAdvisor separately.
    PermissionAdvisorProvider permissionAdvisorProvider = new PermissionAdvisorProvider(contextProvider, preferencesProvider, packageManagerProvider, permissionsRepositoryProvider, notificationManagerProvider, loggerProvider, backupOperationsProvider);
    Lazy<RemovalScheduler> removalSchedulerProvider = component.removalScheduler;
    Lazy<EventBus> busProvider = component.bus;
    Lazy<SchedulerProvider> schedulerProvider = component.schedulerProvider;
    Lazy<Notifier> notifierProvider = component.notifier;
    Lazy<RootCommander> rootCommanderProvider = component.rootCommander;
    // The context factory and the logger, repository and preference providers go both here and
    // into the advisor provider, so presenter and advisor draw from the same component sources.
    servicePresenterProvider = Memoizer.memoize(new RemovalPresenterFactory(contextProvider, removalSchedulerProvider, busProvider, loggerProvider, schedulerProvider, permissionsRepositoryProvider, notifierProvider, rootCommanderProvider, permissionAdvisorProvider, preferencesProvider));
  }

  @Override public void inject(Object target) {
    PermissionService service = (PermissionService) target;
    service.logger = component.logger.get();
    service.preferences = component.preferenceStore.get();
    // Built from component.context directly rather than contextFactory, each argument fetched at
    // this moment.
    service.diagnostics = new PermissionAdvisor(component.context, component.preferenceStore.get(), component.packageManager.get(), component.appRepository.get(), component.notificationManager.get(), component.logger.get(), component.backupOperations.get());
    // Each receiver takes the logger and bus; injecting the same service twice replaces these with
    // fresh instances.
    service.homeKeyReceiver = new ReasonReceiver(component.logger.get(), component.bus.get());
    service.screenReceiver = new ScreenReceiver(component.logger.get(), component.bus.get());
    service.powerOffReceiver = new ShutdownReceiver(component.logger.get(), component.bus.get());
    service.packageAddedReceiver = new PackageAddedReceiver(component.logger.get(), component.bus.get());
    service.remover = component.permissionGroupHandler.get();
    // Set last; if an earlier get() or constructor throws, the fields before it stay assigned and
    // the presenter stays unset.
    service.presenter = servicePresenterProvider.get();
  }
}
