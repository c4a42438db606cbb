package setup;

import app.log.Logger;
import app.permission.AppRepository;
import app.permission.revoke.RemovalScheduler;
import app.preferences.PreferenceStore;

import events.EventBus;

import javax.inject.Provider;

import scheduling.SchedulerProvider;

/**
 * Builds a new SetupPresenterImpl on every get(). Each provider is asked again every time, so
 * whether dependencies are shared is up to the providers.
 */
public final class SetupPresenterFactory implements Provider {
    public final Provider<RemovalScheduler> repositoryProvider;
    public final Provider<EventBus> busProvider;
    public final Provider<Logger> loggerProvider;
    public final Provider<SchedulerProvider> scheduleProviderProvider;
    public final Provider<AppRepository> permissionsManagerProvider;
    public final Provider<PreferenceStore> preferencesProvider;

    public SetupPresenterFactory(Provider<RemovalScheduler> repositoryProvider, Provider<EventBus> busProvider, Provider<Logger> loggerProvider, Provider<SchedulerProvider> scheduleProviderProvider, Provider<AppRepository> permissionsManagerProvider, Provider<PreferenceStore> preferencesProvider) {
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
