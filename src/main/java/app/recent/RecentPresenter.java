/*
 * Presents recent permission changes filtered by a search query. Attaching a view subscribes to
 * the event bus, and every event calls loadRecent. loadRecent joins the first snapshot of the
 * change history with the list of installed apps, keeps entries whose app is installed and whose
 * label matches the query, and maps them to items. It then puts a null separator between items
 * more than an hour apart and hands the list to the view. All subscriptions go into the shared
 * disposables, so detaching is expected to release them.
 */
package app.recent;

import common.AppComponent;
import events.Event;
import events.EventBus;
import model.HistoryEntry;
import model.HistoryType;
import model.PermissionGroup;
import app.log.Logger;
import app.permission.AppInfo;
import app.permission.AppRepository;
import app.permission.revoke.RemovalScheduler;
import scheduling.SchedulerProvider;
import util.ViewUtils;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import io.reactivex.internal.observers.LambdaObserver;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import collections.CollectionUtils;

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

	/**
	 * Starts empty and is replaced by each permission-changed event; read during filtering on
	 * whatever thread the zip runs.
	 */
	public String searchQuery;

	public RecentPresenter(RemovalScheduler repository, EventBus bus, Logger logger, SchedulerProvider scheduleProvider, AppRepository permissionsManager) {
		Intrinsics.checkNotNullParameter(repository, "repository");
		Intrinsics.checkNotNullParameter(bus, "bus");
		Intrinsics.checkNotNullParameter(logger, "logger");
		Intrinsics.checkNotNullParameter(scheduleProvider, "scheduleProvider");
		Intrinsics.checkNotNullParameter(permissionsManager, "permissionsManager");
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
		Intrinsics.checkNotNullParameter(view, "view");
		this.view = view;

		Observable<Event> events = bus.events();
		LambdaObserver<Event> observer = new LambdaObserver<>(new PermissionResultHandler(this)::invoke, ErrorLogger.INSTANCE::invoke, Functions.EMPTY_ACTION, Functions.emptyConsumer());
		events.subscribe(observer);
		// Tracking the observer lets the base presenter dispose the bus subscription along with
		// the others.
		disposables.add(observer);
	}

	@Override
	public final void loadRecent() {
		Flowable<List<HistoryEntry>> changeHistory = repository.getChangeHistory();
		Objects.requireNonNull(changeHistory);
		// Only the first history list emitted is used, so later history changes need another call
		// to show up.
		Single<List<HistoryEntry>> recent = changeHistory.firstOrError();
		Single<List<AppInfo>> installed = permissionsManager.observeApps(false);

		// Keeps the history entries of installed apps whose label matches the search query
		final class InstalledFilter implements Function2 {

			@Override
			public final Object invoke(Object o, Object o1) {
				List recent2 = (List) o;
				List installed2 = (List) o1;
				Intrinsics.checkNotNullParameter(recent2, "recent");
				Intrinsics.checkNotNullParameter(installed2, "installed");
				ArrayList arrayList = new ArrayList();
				Iterator it = recent2.iterator();
				while (it.hasNext()) {
					Object next = it.next();
					HistoryEntry historyEntry = (HistoryEntry) next;
					boolean matched = false;
					if (!installed2.isEmpty()) {
						Iterator it2 = installed2.iterator();
						while (it2.hasNext()) {
							AppInfo appInfo = (AppInfo) it2.next();
							if (Intrinsics.areEqual(appInfo.packageName, historyEntry.packageName)) {
								RecentPresenter recentPresenter = RecentPresenter.this;
								Object label = recentPresenter.permissionsManager.observeApp(appInfo.packageName).blockingGet();
								Intrinsics.checkNotNullExpressionValue(label, "permissionsManager.getAp\u2026           .blockingGet()");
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
		BiFunction installedFilterFunction = installedFilter::invoke;

		if (installed == null) {
			throw new NullPointerException("source2 is null");
		}
		// The two-argument filter is adapted to the array form zipArray expects; the result is
		// emitted once both the history and the app list have produced a value.
		Function<Object[], Object> zipper = Functions.toFunction(installedFilterFunction);
		SingleSource[] sources = {recent, installed};
		// applySchedulers chooses the threads for the work and the delivery from the scheduler
		// provider.
		Single filtered = AppComponent.applySchedulers(Single.zipArray(zipper, sources), scheduleProvider);

		final class ResultMapper implements Function1 {

			@Override
			public final Object invoke(Object process) {
				List list = (List) process;
				final RecentPresenter recentPresenter = RecentPresenter.this;
				final RecentView view = recentPresenter.view;
				// When no view is attached, the result is dropped.
				if (view != null) {
					Intrinsics.checkNotNullExpressionValue(list, "it");
					// The size is only a capacity hint for the first list.
					int size = CollectionUtils.sizeOrDefault(list);
					ArrayList arrayList = new ArrayList(size);
					Iterable<HistoryEntry> list2 = ((List<HistoryEntry>) list);
					Iterator<HistoryEntry> iterable = list2.iterator();
					while (iterable.hasNext()) {
						HistoryEntry next = iterable.next();
						String packageName = next.packageName;
						AppRepository appRepository = recentPresenter.permissionsManager;
						Single observeApp = appRepository.observeApp(packageName);
						Single observeIncluded = appRepository.observeIncluded(next.packageName, true);
						HistoryType grantedType = HistoryType.GRANTED;
						// Any history type other than GRANTED counts as not granted.
						boolean granted = next.type == grantedType;
						Date date = new Date(next.time);
						PermissionGroup group = next.permissionGroup;
						arrayList.add(new RecentItem(packageName, observeApp, observeIncluded, granted, date, group));
					}
					// A null entry separates items that are more than an hour apart
					Iterable iterable2 = (List) arrayList;
					ArrayList arrayList2 = new ArrayList();
					Iterator iterator2 = iterable2.iterator();
					RecentItem recentItem = null;
					while (iterator2.hasNext()) {
						RecentItem recentItem2 = (RecentItem) iterator2.next();
						// The gap is the previous item's time minus the current one's, so
						// separators appear only when the list runs newest first. For example, a
						// previous item at 15:00 and a current one at 13:30 give 90 minutes, more
						// than 60, so a null goes in between; with the order reversed the gap is
						// negative and nothing is inserted.
						if (recentItem != null && recentItem.time.getTime() - recentItem2.time.getTime() > TimeUnit.HOURS.toMillis(1L)) {
							arrayList2.add(null);
						}
						arrayList2.add(recentItem2);
						recentItem = recentItem2;
					}
					view.showItems(arrayList2);
				}

				return Unit.INSTANCE;
			}
		}

		// Errors go to RxJava's missing-handler path, which reports them through RxJavaPlugins
		// instead of the view.
		ConsumerSingleObserver observer = new ConsumerSingleObserver(new ResultMapper()::invoke, Functions.ON_ERROR_MISSING);

		filtered.subscribe(observer);
		disposables.add(observer);
	}
}
