package app.injection;

import app.permission.AppRepository;
import app.presenter.PresenterProvider;
import app.log.Logger;
import app.permission.revoke.RemovalScheduler;
import app.ui.info.InfoPresenter;
import injector.Injector;
import dagger.internal.DoubleCheck;
import com.solvino.permission.ui.info.InfoFragment;
import events.EventBus;
import javax.inject.Provider;
import scheduling.SchedulerProvider;

public final class InfoFragmentInjector implements Injector {
  public Provider<InfoPresenter> presenterProvider;

  /**
   * The component's Lazy handles are passed on, not resolved, so building the injector reads no
   * values. The wrapped presenter provider is made once per injector and is shared by every inject
   * call on it.
   */
  public InfoFragmentInjector(AppComponent2 component) {
    Provider<RemovalScheduler> removalSchedulerProvider = component.removalScheduler;
    Provider<EventBus> busProvider = component.bus;
    Provider<Logger> loggerProvider = component.logger;
    Provider<SchedulerProvider> scheduleProviderProvider = component.schedulerProvider;
    Provider<AppRepository> repositoryProvider = component.appRepository;
    presenterProvider = DoubleCheck.provider(new PresenterProvider(removalSchedulerProvider, busProvider, loggerProvider, scheduleProviderProvider, repositoryProvider, 1));
  }

  @Override public void inject(Object target) {
    ((InfoFragment) target).presenter = presenterProvider.get();
  }
}
