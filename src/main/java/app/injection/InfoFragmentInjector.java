/*
 * Injects an InfoPresenter into InfoFragment. The constructor pulls five providers from the
 * component, hands them to a PresenterProvider and wraps it with Memoizer.memoize; inject then
 * fetches the presenter through that wrapper.
 */
package app.injection;

import app.permission.AppRepository;
import app.presenter.PresenterProvider;
import app.log.Logger;
import app.permission.revoke.RemovalScheduler;
import app.ui.info.InfoPresenter;
import injector.Injector;
import di.Memoizer;
import com.solvino.permission.ui.info.InfoFragment;
import events.EventBus;
import inject.Lazy;
import scheduling.SchedulerProvider;

public final class InfoFragmentInjector implements Injector {
  public Lazy<InfoPresenter> presenterProvider;

  public InfoFragmentInjector(AppComponent2 component) {
    Lazy<RemovalScheduler> removalSchedulerProvider = component.removalScheduler;
    Lazy<EventBus> busProvider = component.bus;
    Lazy<Logger> loggerProvider = component.logger;
    Lazy<SchedulerProvider> scheduleProviderProvider = component.schedulerProvider;
    Lazy<AppRepository> repositoryProvider = component.appRepository;
    // The wrapper belongs to this injector, and the factory makes a new injector on every create
    // call, so any reuse it gives spans only one injector.
    presenterProvider = Memoizer.memoize(new PresenterProvider(removalSchedulerProvider, busProvider, loggerProvider, scheduleProviderProvider, repositoryProvider, 1));
  }

  @Override public void inject(Object target) {
    ((InfoFragment) target).presenter = presenterProvider.get();
  }
}
