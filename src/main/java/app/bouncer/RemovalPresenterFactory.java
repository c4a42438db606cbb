/*
 * Builds a RemovalPresenter each time get() is called, pulling every dependency from its Lazy
 * provider at that moment, so nothing is resolved when the factory itself is built. The
 * constructor only stores the ten providers, and the diagnostics one arrives typed as
 * PermissionAdvisorProvider. Each get() returns a new presenter, whose constructor subscribes to
 * the event bus and blocks for an app snapshot, so calling get() costs that work every time.
 */
package app.bouncer;

import app.advisor.PermissionAdvisor;
import app.advisor.PermissionAdvisorProvider;
import events.EventBus;
import app.log.Logger;
import app.notification.Notifier;
import app.permission.AppRepository;
import app.permission.revoke.RemovalScheduler;
import app.preferences.PreferenceStore;
import root.RootCommander;
import scheduling.SchedulerProvider;

import android.content.Context;

import inject.Lazy;

/**
 * Implements the raw Lazy type, so get() returns Object and callers must cast the result to
 * RemovalPresenter.
 */
public final class RemovalPresenterFactory implements Lazy {
	public final Lazy<Context> contextProvider;
	public final Lazy<RemovalScheduler> repositoryProvider;
	public final Lazy<EventBus> busProvider;
	public final Lazy<Logger> loggerProvider;
	public final Lazy<SchedulerProvider> scheduleProviderSource;
	public final Lazy<AppRepository> permissionsManagerProvider;
	public final Lazy<Notifier> notificationsFactoryProvider;
	public final Lazy<RootCommander> commanderProvider;
	public final Lazy<PermissionAdvisor> diagnosticsProvider;
	public final Lazy<PreferenceStore> preferencesProvider;

	/**
	 * The raw Lazy parameters are assigned to typed fields without a check; a provider that yields
	 * the wrong type fails only when get() uses its value, not here.
	 */
	public RemovalPresenterFactory(
			Lazy context,
			Lazy repositoryProviderLike,
			Lazy busProviderLike,
			Lazy loggerProviderLike,
			Lazy scheduleProviderLike,
			Lazy permissionsManagerProviderLike,
			Lazy notificationsFactoryProviderLike,
			Lazy commanderProviderLike,
			PermissionAdvisorProvider diagnosticsProviderLike,
			Lazy preferencesProviderLike) {
		this.contextProvider = context;
		this.repositoryProvider = repositoryProviderLike;
		this.busProvider = busProviderLike;
		this.loggerProvider = loggerProviderLike;
		this.scheduleProviderSource = scheduleProviderLike;
		this.permissionsManagerProvider = permissionsManagerProviderLike;
		this.notificationsFactoryProvider = notificationsFactoryProviderLike;
		this.commanderProvider = commanderProviderLike;
		this.diagnosticsProvider = diagnosticsProviderLike;
		this.preferencesProvider = preferencesProviderLike;
	}

	/**
	 * Providers are resolved in constructor-argument order, and the values are passed to
	 * RemovalPresenter in that same order.
	 */
	@Override
	public final Object get() {
		Context context = (Context) contextProvider.get();
		RemovalScheduler repository = (RemovalScheduler) repositoryProvider.get();
		EventBus eventBus = (EventBus) busProvider.get();
		Logger logger = (Logger) loggerProvider.get();
		SchedulerProvider scheduleProvider = (SchedulerProvider) scheduleProviderSource.get();
		AppRepository appRepository = (AppRepository) permissionsManagerProvider.get();
		Notifier notificationsFactory = (Notifier) notificationsFactoryProvider.get();
		RootCommander rootCommander = commanderProvider.get();
		PermissionAdvisor anomalyAnalyser = diagnosticsProvider.get();
		PreferenceStore preferenceStore = preferencesProvider.get();

		return new RemovalPresenter(context, repository, eventBus, logger, scheduleProvider, appRepository, notificationsFactory, rootCommander, anomalyAnalyser, preferenceStore);
	}
}
