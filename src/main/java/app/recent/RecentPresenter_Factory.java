package app.recent;

import events.EventBus;
import app.log.Logger;
import app.permission.AppRepository;
import app.permission.revoke.RemovalScheduler;
import scheduling.SchedulerProvider;

import javax.inject.Provider;

public final class RecentPresenter_Factory implements Provider {

	public final Provider<RemovalScheduler> repositoryProvider;

	public final Provider<EventBus> busProvider;

	public final Provider<Logger> loggerProvider;

	public final Provider<SchedulerProvider> scheduleProviderProvider;

	public final Provider<AppRepository> permissionsManagerProvider;

	/**
	 * The providers are not checked here. The presenter's constructor checks the values they
	 * produce.
	 */
	public RecentPresenter_Factory(Provider<RemovalScheduler> repositoryProvider, Provider<EventBus> busProvider, Provider<Logger> loggerProvider, Provider<SchedulerProvider> scheduleProviderProvider, Provider<AppRepository> permissionsManagerProvider) {
		this.repositoryProvider = repositoryProvider;
		this.busProvider = busProvider;
		this.loggerProvider = loggerProvider;
		this.scheduleProviderProvider = scheduleProviderProvider;
		this.permissionsManagerProvider = permissionsManagerProvider;
	}

	/**
	 * Builds a new presenter on each call and reads every provider at that moment. Nothing is
	 * cached here.
	 */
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
