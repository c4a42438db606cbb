package app.bouncer;

import app.advisor.PermissionAdvisor;
import app.advisor.PermissionAdvisorFactory;
import app.event.EventBus;
import app.log.Logger;
import app.notification.Notifier;
import app.permission.AppRepository;
import app.permission.revoke.RemovalScheduler;
import app.preferences.PreferenceStore;
import app.root.RootCommander;
import app.scheduler.SchedulerProvider;

import android.content.Context;

/**
 * Builds a new RemovalPresenter on every get(). Each dependency is fetched from its provider at
 * that moment, so each provider decides whether its instance is shared between presenters.
 */
public final class RemovalPresenterFactory implements c5.b_2 {
	public final y5.a_2<Context> contextProvider;
	public final y5.a_2<RemovalScheduler> repositoryProvider;
	public final y5.a_2<EventBus> busProvider;
	public final y5.a_2<Logger> loggerProvider;
	public final y5.a_2<SchedulerProvider> scheduleProviderSource;
	public final y5.a_2<AppRepository> permissionsManagerProvider;
	public final y5.a_2<Notifier> notificationsFactoryProvider;
	public final y5.a_2<RootCommander> commanderProvider;
	public final y5.a_2<PermissionAdvisor> diagnosticsProvider;
	public final y5.a_2<PreferenceStore> preferencesProvider;

	/**
	 * Parameters are raw providers stored into typed fields without checks. A provider yielding
	 * the wrong type fails with ClassCastException only when get() runs, not here.
	 */
	public RemovalPresenterFactory(
			c5.c_2 context,
			y5.a_2 repositoryProviderLike,
			y5.a_2 busProviderLike,
			y5.a_2 loggerProviderLike,
			y5.a_2 scheduleProviderLike,
			y5.a_2 permissionsManagerProviderLike,
			y5.a_2 notificationsFactoryProviderLike,
			y5.a_2 commanderProviderLike,
			PermissionAdvisorFactory diagnosticsProviderLike,
			y5.a_2 preferencesProviderLike) {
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

		// Argument order must match the RemovalPresenter constructor exactly, because several
		// parameters there share no type that would catch a swap.
		return new RemovalPresenter(context, repository, eventBus, logger, scheduleProvider, appRepository, notificationsFactory, rootCommander, anomalyAnalyser, preferenceStore);
	}
}
