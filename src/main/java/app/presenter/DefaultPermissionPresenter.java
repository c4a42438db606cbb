/*
 * Presenter for the app list. It keeps a permission set and a search query, loads the matching
 * apps from the repository and pushes them to the attached view, and starts revocations through
 * the removal scheduler. attachView subscribes to the event bus, whose handler updates the query
 * and calls reloadApps; onResume and updatePermissions also reload. Each load or revoke result
 * arrives through a Single run on the provider's schedulers, and every subscription is kept in the
 * inherited disposables. The view may be null, so every call on it is guarded.
 */
package app.presenter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.log.Logger;
import app.permission.AppInfo;
import app.permission.AppRepository;
import app.permission.revoke.RemovalScheduler;

import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;

import common.AppComponent;

import events.Event;
import events.EventBus;
import events.PermissionsChangedEvent;

import kotlin.jvm.functions.Function1;

import model.PermissionGroup;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import io.reactivex.internal.observers.LambdaObserver;

import collections.CollectionUtils;
import collections.CollectionUtilsImpl;

import scheduling.SchedulerProvider;

import util.ViewUtils;

public final class DefaultPermissionPresenter extends PermissionPresenter {
    public final EventBus bus;
    public final Logger logger;
    /**
     * Holds the permissions whose holder apps are listed; it starts as every grouped permission
     * and is replaced by updatePermissions.
     */
    public String[] permissions;
    public final AppRepository permissionsManager;
    /**
     * Search text from the latest PermissionChangedEvent; a non-blank value switches reloadApps to
     * loading all apps and filtering them by label.
     */
    public String query;
    public final RemovalScheduler repository;
    public final SchedulerProvider scheduleProvider;

    public DefaultPermissionPresenter(RemovalScheduler removalScheduler, EventBus eventBus, Logger logger2, SchedulerProvider schedulerProvider, AppRepository appRepository) {
        Intrinsics.checkNotNullParameter(removalScheduler, "repository");
        Intrinsics.checkNotNullParameter(eventBus, "bus");
        Intrinsics.checkNotNullParameter(logger2, "logger");
        Intrinsics.checkNotNullParameter(schedulerProvider, "scheduleProvider");
        Intrinsics.checkNotNullParameter(appRepository, "permissionsManager");
        this.repository = removalScheduler;
        this.bus = eventBus;
        this.logger = logger2;
        this.scheduleProvider = schedulerProvider;
        this.permissionsManager = appRepository;
        // Flattens the permissions of every PermissionGroup into one array in group order, keeping
        // duplicates, so by default the list covers all grouped permissions.
        ArrayList<String> arrayList = new ArrayList<>();
        Iterator<PermissionGroup> it = PermissionGroup.groups.iterator();
        while (it.hasNext()) {
            CollectionUtilsImpl.addElements(CollectionUtils.asList(it.next().permissions), arrayList);
        }
        this.permissions = (String[]) arrayList.toArray(new String[0]);
        this.query = "";
    }

    @Override
    public void attachView(PermissionView obj) {
        PermissionView permissionView = (PermissionView) obj;
        Intrinsics.checkNotNullParameter(permissionView, "view");
        this.view = permissionView;
        // Each bus event goes to a PermissionResultHandler bound to this view; errors print a
        // stack trace and completion is ignored.
        Observable<Event> eventStream = this.bus.events();
        PermissionResultHandler resultHandler = new PermissionResultHandler(this, permissionView);
        Consumer<Event> onNext = resultHandler::invoke;
        ErrorLogger errorLogger = ErrorLogger.INSTANCE;
        Consumer<Throwable> onError = errorLogger::invoke;
        LambdaObserver<Event> observer = new LambdaObserver<>(onNext, onError, Functions.EMPTY_ACTION, Functions.emptyConsumer());
        eventStream.subscribe(observer);
        // Keeping the observer in the inherited disposables lets it be disposed together with the
        // presenter's other subscriptions.
        disposables.add(observer);
    }

    @Override
    public void onResume() {
        // Loading is cleared right after the reload is started, not in the reload's result
        // callback.
        reloadApps();
        PermissionView permissionView = this.view;
        if (permissionView != null) {
            permissionView.setLoading(false);
        }
    }

    @Override
    public void revokePermissions(String[] strArr) {
        Intrinsics.checkNotNullParameter(strArr, "permissions");
        RemovalScheduler removalScheduler = this.repository;
        // Any running removal is stopped before the scheduler starts watching the new permission
        // list.
        removalScheduler.stop();
        Single watchPackages = AppComponent.applySchedulers(removalScheduler.watchPackages(CollectionUtils.asList(strArr)), this.scheduleProvider);
        final class RevokeResultHandler implements Function1<Integer, Unit> {
            @Override
            public Unit invoke(Integer num) {
                Intrinsics.checkNotNullExpressionValue(num, "it");
                int i = num;
                DefaultPermissionPresenter presenter = DefaultPermissionPresenter.this;
                // The count comes from watchPackages. Above zero, for example 3, the view shows
                // loading and a PermissionsChangedEvent(false, true) is posted; zero or less shows
                // the empty state.
                if (i > 0) {
                    PermissionView permissionView = presenter.view;
                    if (permissionView != null) {
                        permissionView.setLoading(true);
                    }
                    presenter.bus.post(new PermissionsChangedEvent(false, true));
                } else {
                    PermissionView permissionView2 = presenter.view;
                    if (permissionView2 != null) {
                        permissionView2.showEmpty();
                    }
                }
                return Unit.INSTANCE;
            }
        }
        RevokeResultHandler resultHandler = new RevokeResultHandler();
        Consumer<Integer> onSuccess = resultHandler::invoke;
        // Errors go to RxJava's global error handler (Functions.ON_ERROR_MISSING), not to a
        // stack-trace logger as in reloadApps.
        Consumer<Throwable> onError = Functions.ON_ERROR_MISSING;
        ConsumerSingleObserver observer = new ConsumerSingleObserver<>(onSuccess, onError);
        watchPackages.subscribe(observer);
        disposables.add(observer);
    }

    @Override
    public void openAppDetails(String str) {
        Intrinsics.checkNotNullParameter(str, "packageName");
        // Only forwards the request to the view; with no view attached, the request is dropped.
        PermissionView permissionView = this.view;
        if (permissionView != null) {
            permissionView.openAppDetails(str);
        }
    }

    @Override
    public void updatePermissions(String[] strArr) {
        Intrinsics.checkNotNullParameter(strArr, "permissions");
        // The new array replaces the old one outright and the list reloads at once; an empty array
        // makes reloadApps list all apps.
        this.permissions = strArr;
        reloadApps();
    }

    public final void reloadApps() {
        boolean z = this.permissions.length == 0;
        AppRepository appRepository = this.permissionsManager;
        // The source is chosen here. With no permissions or a non-blank query it observes all apps
        // through observeApps(true); otherwise it observes only holders of the stored permissions.
        // For example, the query "cam" loads every app, and the label filter below keeps the
        // matches.
        Single observePermissions = AppComponent.applySchedulers((z || !StringsKt.isBlank(this.query)) ? appRepository.observeApps(true) : appRepository.observePermissions(this.permissions), this.scheduleProvider);
        final class ReloadResultHandler implements Function1<List<AppInfo>, Unit> {
            @Override
            public Unit invoke(List<AppInfo> list) {
                DefaultPermissionPresenter presenter = DefaultPermissionPresenter.this;
                PermissionView permissionView = presenter.view;
                if (permissionView != null) {
                    Intrinsics.checkNotNullExpressionValue(list, "it");
                    ArrayList<AppInfo> arrayList = new ArrayList<>();
                    AppRepository manager = presenter.permissionsManager;
                    for (AppInfo appInfo : list) {
                        // Each app's label is fetched with blockingGet, one blocking call per app
                        // on the thread running this callback, then matched against the current
                        // query.
                        Object blockingGet = manager.observeApp(appInfo.packageName).blockingGet();
                        Intrinsics.checkNotNullExpressionValue(blockingGet, "permissionsManager.getAp\u2026           .blockingGet()");
                        if (ViewUtils.matchesQuery((String) blockingGet, presenter.query)) {
                            arrayList.add(appInfo);
                        }
                    }
                    // The list is presized from the filtered results. Each kept app becomes an
                    // AppItem whose flags come from isIgnored and isHidden, and whose label and
                    // icon stay lazy Singles from observeApp and observeIncluded.
                    ArrayList<AppItem> arrayList2 = new ArrayList<>(CollectionUtils.sizeOrDefault(arrayList));
                    for (AppInfo appInfo2 : arrayList) {
                        arrayList2.add(new AppItem(appInfo2.packageName, manager.isIgnored(appInfo2.packageName), manager.isHidden(appInfo2.packageName), manager.observeApp(appInfo2.packageName), manager.observeIncluded(appInfo2.packageName, true)));
                    }
                    permissionView.showApps(arrayList2);
                }
                return Unit.INSTANCE;
            }
        }
        ReloadResultHandler resultHandler = new ReloadResultHandler();
        Consumer<List<AppInfo>> onSuccess = resultHandler::invoke;
        // A load error only prints a stack trace; showApps is not called, so the view keeps its
        // previous list.
        PresenterErrorLogger presenterErrorLogger = PresenterErrorLogger.INSTANCE;
        Consumer<Throwable> onError = presenterErrorLogger::invoke;
        ConsumerSingleObserver observer = new ConsumerSingleObserver<>(onSuccess, onError);
        observePermissions.subscribe(observer);
        disposables.add(observer);
    }
}
