package app.injection;

import app.log.Logger;
import app.permission.AppRepository;
import app.permission.revoke.RemovalScheduler;
import app.preferences.PreferenceStore;
import injector.Injector;
import dagger.internal.DoubleCheck;
import com.solvino.permission.ui.setup.SetupActivity;
import events.EventBus;
import setup.SetupPresenter;
import setup.SetupPresenterFactory;
import javax.inject.Provider;
import scheduling.SchedulerProvider;

public final class SetupActivityInjector implements Injector {
  public final AppComponent2 component;
  public Provider<SetupPresenter> viewPresenterProvider;

  /**
   * The component is kept because inject reads the logger from it directly. The presenter comes
   * through a provider built once here from the component's Lazy handles.
   */
  public SetupActivityInjector(AppComponent2 component) {
    this.component = component;
    Provider<RemovalScheduler> removalSchedulerProvider = component.removalScheduler;
    Provider<EventBus> busProvider = component.bus;
    Provider<Logger> loggerProvider = component.logger;
    Provider<SchedulerProvider> scheduleProviderProvider = component.schedulerProvider;
    Provider<AppRepository> repositoryProvider = component.appRepository;
    Provider<PreferenceStore> preferencesProvider = component.preferenceStore;
    viewPresenterProvider = DoubleCheck.provider(new SetupPresenterFactory(removalSchedulerProvider, busProvider, loggerProvider, scheduleProviderProvider, repositoryProvider, preferencesProvider));
  }

  /**
   * The logger is set before the presenter; a wrong target type throws before either is assigned.
   */
  @Override public void inject(Object target) {
    SetupActivity activity = (SetupActivity) target;
    activity.logger = component.logger.get();
    activity.presenter = viewPresenterProvider.get();
  }
}
