/*
 * Builds a new SetupPresenterImpl on each get call. Each of the six dependencies is pulled from
 * its Lazy holder at that moment rather than at construction.
 */
package setup;

import app.log.Logger;
import app.permission.AppRepository;
import app.permission.revoke.RemovalScheduler;
import app.preferences.PreferenceStore;

import events.EventBus;

import inject.Lazy;


import scheduling.SchedulerProvider;

/**
 * Implements the raw Lazy type, so get returns Object and callers must cast the result to the
 * presenter type.
 */
public final class SetupPresenterFactory implements Lazy {
    public final Lazy<RemovalScheduler> repositoryProvider;
    public final Lazy<EventBus> busProvider;
    public final Lazy<Logger> loggerProvider;
    public final Lazy<SchedulerProvider> scheduleProviderProvider;
    public final Lazy<AppRepository> permissionsManagerProvider;
    public final Lazy<PreferenceStore> preferencesProvider;

    public SetupPresenterFactory(Lazy<RemovalScheduler> repositoryProvider, Lazy<EventBus> busProvider, Lazy<Logger> loggerProvider, Lazy<SchedulerProvider> scheduleProviderProvider, Lazy<AppRepository> permissionsManagerProvider, Lazy<PreferenceStore> preferencesProvider) {
        this.repositoryProvider = repositoryProvider;
        this.busProvider = busProvider;
        this.loggerProvider = loggerProvider;
        this.scheduleProviderProvider = scheduleProviderProvider;
        this.permissionsManagerProvider = permissionsManagerProvider;
        this.preferencesProvider = preferencesProvider;
    }

    @Override
    public final Object get() {
        // Argument order must match the SetupPresenterImpl constructor: the RemovalScheduler held
        // as repositoryProvider goes first, and the AppRepository held as
        // permissionsManagerProvider goes fifth.
        return new SetupPresenterImpl(this.repositoryProvider.get(), this.busProvider.get(), this.loggerProvider.get(), this.scheduleProviderProvider.get(), this.permissionsManagerProvider.get(), this.preferencesProvider.get());
    }
}
