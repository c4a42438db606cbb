package app.recent;

import app.bouncer.FunctionCallback;
import app.bouncer.FunctionConsumer;
import app.events.EventBus;
import app.history.HistoryEntry;
import app.history.HistoryType;
import app.history.PermissionGroup;
import app.log.Logger;
import app.permission.AppInfo;
import app.permission.AppRepository;
import app.permission.revoke.RemovalScheduler;
import app.rx.SchedulerProvider;
import app.ui.home.ToolbarMenuListener;
import app.util.ViewUtils;

import d5.h_2;

import f6.l_2;
import f6.p_2;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

public final class RecentPresenter extends RecentPresenterBase {

	public final RemovalScheduler repository;

	public final EventBus bus;

	public final Logger logger;

	public final SchedulerProvider scheduleProvider;

	public final AppRepository permissionsManager;

	public String searchQuery;

	public RecentPresenter(RemovalScheduler repository, EventBus bus, Logger logger, SchedulerProvider scheduleProvider, AppRepository permissionsManager) {
		g6.e_2.e(repository, "repository");
		g6.e_2.e(bus, "bus");
		g6.e_2.e(logger, "logger");
		g6.e_2.e(scheduleProvider, "scheduleProvider");
		g6.e_2.e(permissionsManager, "permissionsManager");
		this.repository = repository;
		this.bus = bus;
		this.logger = logger;
		this.scheduleProvider = scheduleProvider;
		this.permissionsManager = permissionsManager;
		this.searchQuery = "";
	}

	@Override
	public final void attachView(RecentView o) {
		final RecentView view = o;
		g6.e_2.e(view, "view");
		this.view = view;

		// This subscription is added to the same disposables as the loads.
		androidx.activity.result.c_2 events = bus.events();
		l5.d_2 observer = new l5.d_2<>(new FunctionConsumer(new PermissionResultHandler(this), 9), new FunctionCallback(ErrorLogger.INSTANCE, 9));
		events.E(observer);
		disposables.a(observer);
	}

	/**
	 * Each call adds another subscription to disposables. Earlier subscriptions are not removed
	 * here.
	 */
	@Override
	public final void loadRecent() {
		d5.b_2 changeHistory = repository.getChangeHistory();
		Objects.requireNonNull(changeHistory);
		n5.c_2 recent = new n5.c_2(changeHistory);
		o5.c_2 installed = permissionsManager.observeApps(false);

		// Keeps the history entries of installed apps whose label matches the search query
		final class InstalledFilter extends g6.f_2 implements p_2 {

			@Override
			public final Object b(Object o, Object o1) {
				List recent2 = (List) o;
				List installed2 = (List) o1;
				g6.e_2.e(recent2, "recent");
				g6.e_2.e(installed2, "installed");
				ArrayList arrayList = new ArrayList();
				Iterator it = recent2.iterator();
				while (it.hasNext()) {
					Object next = it.next();
					HistoryEntry historyEntry = (HistoryEntry) next;
					boolean matched = false;
					// Keeps the order of the history. An entry stays only if its package appears
					// among the installed apps and its label matches. The first match ends the
					// inner scan.
					if (!installed2.isEmpty()) {
						Iterator it2 = installed2.iterator();
						while (it2.hasNext()) {
							AppInfo appInfo = (AppInfo) it2.next();
							if (g6.e_2.a(appInfo.packageName, historyEntry.packageName)) {
								RecentPresenter recentPresenter = RecentPresenter.this;
								// The label is fetched synchronously once for every matching
								// entry, on whatever thread runs this function.
								Object label = recentPresenter.permissionsManager.observeApp(appInfo.packageName).b();
								g6.e_2.d(label, "permissionsManager.getAp\u2026           .blockingGet()");
								if (ViewUtils.matchesQuery((String) label, recentPresenter.searchQuery)) {
									matched = true;
									break;
								}
							}
						}
					}
					if (matched) {
						arrayList.add(next);
					}
				}
				return arrayList;
			}
		}

		InstalledFilter installedFilter = new InstalledFilter();
		ToolbarMenuListener installedFilter2 = new ToolbarMenuListener(installedFilter);

		// The installed source must be non-null before it is zipped.
		if (installed == null) {
			throw new NullPointerException("source2 is null");
		}
		j5.a_2.a_3 zipper = new j5.a_2.a_3(installedFilter2);
		h_2[] sources = {recent, installed};
		d5.f_2 filtered = a2.i_2.e0(new o5.g_2(zipper, sources), scheduleProvider);

		final class ResultMapper extends g6.f_2 implements l_2 {

			@Override
			public final Object c(Object process) {
				List list = (List) process;
				final RecentPresenter recentPresenter = RecentPresenter.this;
				final RecentView view = recentPresenter.view;
				// Results that arrive while no view is attached are dropped.
				if (view != null) {
					g6.e_2.d(list, "it");
					int size = a6.b_2.G0(list);
					ArrayList arrayList = new ArrayList(size);
					Iterable<HistoryEntry> list2 = ((List<HistoryEntry>) list);
					Iterator<HistoryEntry> iterable = list2.iterator();
					while (iterable.hasNext()) {
						HistoryEntry next = iterable.next();
						String packageName = next.packageName;
						AppRepository appRepository = recentPresenter.permissionsManager;
						d5.f_2 observeApp = appRepository.observeApp(packageName);
						d5.f_2 observeIncluded = appRepository.observeIncluded(next.packageName, true);
						HistoryType grantedType = HistoryType.GRANTED;
						boolean granted = next.type == grantedType;
						// next.time is used as milliseconds, as Date(long) expects.
						Date date = new Date(next.time);
						PermissionGroup group = next.group;
						arrayList.add(new RecentItem(packageName, observeApp, observeIncluded, granted, date, group));
					}
					// A null entry separates items that are more than an hour apart
					Iterable iterable2 = (List) arrayList;
					ArrayList arrayList2 = new ArrayList();
					Iterator iterator2 = iterable2.iterator();
					RecentItem recentItem = null;
					while (iterator2.hasNext()) {
						RecentItem recentItem2 = (RecentItem) iterator2.next();
						// The earlier item minus the later one must exceed an hour, so separators
						// appear only for newest-first lists. Example: 300 min followed by 210 min
						// gives a 90 min gap, so a separator is added. An exact hour adds none.
						if (recentItem != null && recentItem.time.getTime() - recentItem2.time.getTime() > TimeUnit.HOURS.toMillis(1L)) {
							arrayList2.add(null);
						}
						arrayList2.add(recentItem2);
						recentItem = recentItem2;
					}
					// The list never starts or ends with a separator, and an empty result shows an
					// empty list.
					view.showItems(arrayList2);
				}

				return Unit.INSTANCE;
			}
		}

		o5.b_2 observer = new o5.b_2(new FunctionCallback(new ResultMapper(), 10), j5.a_2.d);

		filtered.a(observer);
		disposables.a(observer);
	}
}
