package setup;

import app.log.Logger;
import app.permission.AppRepository;
import app.permission.revoke.RemovalScheduler;
import app.preferences.PreferenceStore;

import events.EventBus;

import factories.InstanceFactory;

import providers.DependencyProvider;

import scheduling.SchedulerProvider;

/**
 * Builds a new SetupPresenterImpl on every get(). Each provider is asked again every time, so
 * whether dependencies are shared is up to the providers.
 */
public final class SetupPresenterFactory implements InstanceFactory {
    public final DependencyProvider<RemovalScheduler> repositoryProvider;
    public final DependencyProvider<EventBus> busProvider;
    public final DependencyProvider<Logger> loggerProvider;
    public final DependencyProvider<SchedulerProvider> scheduleProviderProvider;
    public final DependencyProvider<AppRepository> permissionsManagerProvider;
    public final DependencyProvider<PreferenceStore> preferencesProvider;

    public SetupPresenterFactory(DependencyProvider<RemovalScheduler> repositoryProvider, DependencyProvider<EventBus> busProvider, DependencyProvider<Logger> loggerProvider, DependencyProvider<SchedulerProvider> scheduleProviderProvider, DependencyProvider<AppRepository> permissionsManagerProvider, DependencyProvider<PreferenceStore> preferencesProvider) {
        this.repositoryProvider = repositoryProvider;
        this.busProvider = busProvider;
        this.loggerProvider = loggerProvider;
        this.scheduleProviderProvider = scheduleProviderProvider;
        this.permissionsManagerProvider = permissionsManagerProvider;
        this.preferencesProvider = preferencesProvider;
    }

    @Override
    public final Object get() {
        // The arguments follow the constructor's order. A provider that returns null makes the
        // constructor's checkParameter throw inside this call.
        return new SetupPresenterImpl(this.repositoryProvider.get(), this.busProvider.get(), this.loggerProvider.get(), this.scheduleProviderProvider.get(), this.permissionsManagerProvider.get(), this.preferencesProvider.get());
    }
}
