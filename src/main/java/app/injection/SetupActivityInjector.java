/*
 * Gives SetupActivity a logger and a SetupPresenter. The constructor passes six component
 * providers to a SetupPresenterFactory and memoizes it into viewPresenterProvider. inject reads
 * the logger directly from the component and the presenter through that wrapper.
 */
package app.injection;

import app.log.Logger;
import app.permission.AppRepository;
import app.permission.revoke.RemovalScheduler;
import app.preferences.PreferenceStore;
import injector.Injector;
import di.Memoizer;
import com.solvino.permission.ui.setup.SetupActivity;
import events.EventBus;
import setup.SetupPresenter;
import setup.SetupPresenterFactory;
import inject.Lazy;
import scheduling.SchedulerProvider;

public final class SetupActivityInjector implements Injector {
  public final AppComponent2 component;
  public Lazy<SetupPresenter> viewPresenterProvider;

  public SetupActivityInjector(AppComponent2 component) {
    this.component = component;
    Lazy<RemovalScheduler> removalSchedulerProvider = component.removalScheduler;
    Lazy<EventBus> busProvider = component.bus;
    Lazy<Logger> loggerProvider = component.logger;
    Lazy<SchedulerProvider> scheduleProviderProvider = component.schedulerProvider;
    Lazy<AppRepository> repositoryProvider = component.appRepository;
    Lazy<PreferenceStore> preferencesProvider = component.preferenceStore;
    // The wrapper is per injector; since the factory creates a new injector on every create call,
    // each one carries a fresh wrapper.
    viewPresenterProvider = Memoizer.memoize(new SetupPresenterFactory(removalSchedulerProvider, busProvider, loggerProvider, scheduleProviderProvider, repositoryProvider, preferencesProvider));
  }

  @Override public void inject(Object target) {
    SetupActivity activity = (SetupActivity) target;
    activity.logger = component.logger.get();
    // The logger is assigned first, so it is already set if fetching the presenter throws.
    activity.presenter = viewPresenterProvider.get();
  }
}
