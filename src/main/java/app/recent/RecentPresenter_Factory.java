package app.recent;

import app.events.EventBus;
import app.log.Logger;
import app.permission.AppRepository;
import app.permission.revoke.RemovalScheduler;
import app.rx.SchedulerProvider;

import y5.a_2;

public final class RecentPresenter_Factory implements c5.b_2 {

	public final a_2<RemovalScheduler> repositoryProvider;

	public final a_2<EventBus> busProvider;

	public final a_2<Logger> loggerProvider;

	public final a_2<SchedulerProvider> scheduleProviderProvider;

	public final a_2<AppRepository> permissionsManagerProvider;

	/**
	 * The providers are not checked here. The presenter's constructor checks the values they
	 * produce.
	 */
	public RecentPresenter_Factory(a_2<RemovalScheduler> repositoryProvider, a_2<EventBus> busProvider, a_2<Logger> loggerProvider, a_2<SchedulerProvider> scheduleProviderProvider, a_2<AppRepository> permissionsManagerProvider) {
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
