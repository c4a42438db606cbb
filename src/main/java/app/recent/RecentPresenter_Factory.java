/*
 * Builds a RecentPresenter from five injected dependencies. The constructor only stores the Lazy
 * handles, and nothing is resolved until get is called.
 */
package app.recent;

import events.EventBus;
import app.log.Logger;
import app.permission.AppRepository;
import app.permission.revoke.RemovalScheduler;
import scheduling.SchedulerProvider;

import inject.Lazy;

public final class RecentPresenter_Factory implements Lazy {

	public final Lazy<RemovalScheduler> repositoryProvider;

	public final Lazy<EventBus> busProvider;

	public final Lazy<Logger> loggerProvider;

	public final Lazy<SchedulerProvider> scheduleProviderProvider;

	public final Lazy<AppRepository> permissionsManagerProvider;

	public RecentPresenter_Factory(Lazy<RemovalScheduler> repositoryProvider, Lazy<EventBus> busProvider, Lazy<Logger> loggerProvider, Lazy<SchedulerProvider> scheduleProviderProvider, Lazy<AppRepository> permissionsManagerProvider) {
		this.repositoryProvider = repositoryProvider;
		this.busProvider = busProvider;
		this.loggerProvider = loggerProvider;
		this.scheduleProviderProvider = scheduleProviderProvider;
		this.permissionsManagerProvider = permissionsManagerProvider;
	}

	@Override
	public final Object get() {
		RemovalScheduler repository = this.repositoryProvider.get();
		EventBus bus = this.busProvider.get();
		Logger logger = this.loggerProvider.get();
		SchedulerProvider scheduleProvider = this.scheduleProviderProvider.get();
		AppRepository permissionsManager = this.permissionsManagerProvider.get();
		return new RecentPresenter(repository, bus, logger, scheduleProvider, permissionsManager);
	}
}
