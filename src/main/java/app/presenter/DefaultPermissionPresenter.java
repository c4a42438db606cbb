package app.presenter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.log.Logger;
import app.permission.AppInfo;
import app.permission.AppRepository;
import app.permission.revoke.RemovalScheduler;

import consumers.ErrorConsumer;
import consumers.ValueConsumer;

import core.AppComponent;

import events.EventBus;
import events.PermissionsChangedEvent;

import f6.l_2;

import groups.PermissionGroup;

import kotlin.Unit;

import scheduling.SchedulerProvider;

import v4.ViewUtils;

/**
 * Holds the current permission set and search query. Each reload picks its source from both and
 * sends the filtered list to the view.
 */
public final class DefaultPermissionPresenter extends PermissionPresenter {
    public final EventBus bus;
    public final Logger logger;
    public String[] permissions;
    public final AppRepository permissionsManager;
    public String query;
    public final RemovalScheduler repository;
    public final SchedulerProvider scheduleProvider;

    public DefaultPermissionPresenter(RemovalScheduler removalScheduler, EventBus eventBus, Logger logger2, SchedulerProvider schedulerProvider, AppRepository appRepository) {
        g6.e_2.e(removalScheduler, "repository");
        g6.e_2.e(eventBus, "bus");
        g6.e_2.e(logger2, "logger");
        g6.e_2.e(schedulerProvider, "scheduleProvider");
        g6.e_2.e(appRepository, "permissionsManager");
        this.repository = removalScheduler;
        this.bus = eventBus;
        this.logger = logger2;
        this.scheduleProvider = schedulerProvider;
        this.permissionsManager = appRepository;
        // Starts with the permissions of every group gathered into one array, so the first load
        // observes all of them.
        ArrayList<String> arrayList = new ArrayList<>();
        Iterator it = PermissionGroup.ALL.iterator();
        while (it.hasNext()) {
            a6.d_2.O0(a6.b_2.L0(((PermissionGroup) it.next()).permissions), arrayList);
        }
        this.permissions = (String[]) arrayList.toArray(new String[0]);
        this.query = "";
    }

    /**
     * Every attach adds another event subscription bound to that view. It is kept in disposables
     * with this presenter's other subscriptions.
     */
    @Override
    public void attachView(Object obj) {
        PermissionView permissionView = (PermissionView) obj;
        g6.e_2.e(permissionView, "view");
        this.view = permissionView;
        androidx.activity.result.c_2 eventStream = this.bus.getEvents();
        PermissionResultHandler resultHandler = new PermissionResultHandler(this, permissionView);
        ValueConsumer onNext = new ValueConsumer(resultHandler, 3);
        ErrorLogger errorLogger = ErrorLogger.INSTANCE;
        ErrorConsumer onError = new ErrorConsumer(errorLogger, 4);
        l5.d_2 observer = new l5.d_2<>(onNext, onError);
        eventStream.E(observer);
        disposables.a(observer);
    }

    @Override
    public void onResume() {
        reloadApps();
        // The view may be null here if nothing is attached.
        PermissionView permissionView = this.view;
        if (permissionView != null) {
            permissionView.setLoading(false);
        }
    }

    @Override
    public void revokePermissions(String[] strArr) {
        g6.e_2.e(strArr, "permissions");
        RemovalScheduler removalScheduler = this.repository;
        removalScheduler.stop();
        d5.f_2 watchPackages = AppComponent.applySchedulers(removalScheduler.watchPackages(a6.b_2.L0(strArr)), this.scheduleProvider);
        final class RevokeResultHandler extends g6.f_2 implements l_2<Integer, Unit> {
            @Override
            public Unit c(Integer num) {
                g6.e_2.d(num, "it");
                int i = num;
                DefaultPermissionPresenter presenter = DefaultPermissionPresenter.this;
                // A positive count shows loading and posts a change event. Zero or a negative
                // count shows the empty state instead.
                if (i > 0) {
                    PermissionView permissionView = presenter.view;
                    if (permissionView != null) {
                        permissionView.setLoading(true);
                    }
                    presenter.bus.post(new PermissionsChangedEvent(false, true, 1));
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
        ValueConsumer onSuccess = new ValueConsumer(resultHandler, 5);
        // Errors go to j5.a_2.d, not to a stack-trace logger as in reloadApps.
        j5.a_2.e_2 onError = j5.a_2.d;
        o5.b_2 observer = new o5.b_2<>(onSuccess, onError);
        watchPackages.a(observer);
        disposables.a(observer);
    }

    @Override
    public void openAppDetails(String str) {
        g6.e_2.e(str, "packageName");
        // Does nothing when no view is attached.
        PermissionView permissionView = this.view;
        if (permissionView != null) {
            permissionView.openAppDetails(str);
        }
    }

    @Override
    public void updatePermissions(String[] strArr) {
        g6.e_2.e(strArr, "permissions");
        // The array is stored as given. An empty array makes reloadApps observe all apps.
        this.permissions = strArr;
        reloadApps();
    }

    public final void reloadApps() {
        boolean z = this.permissions.length == 0;
        AppRepository appRepository = this.permissionsManager;
        // Uses observeApps(true) when the permission array is empty or F0 of the query is false.
        // Otherwise it uses observePermissions with the stored array.
        d5.f_2 observePermissions = AppComponent.applySchedulers((z || (m6.f_2.F0(this.query) ^ true)) ? appRepository.observeApps(true) : appRepository.observePermissions(this.permissions), this.scheduleProvider);
        final class ReloadResultHandler extends g6.f_2 implements l_2<List<AppInfo>, Unit> {
            @Override
            public Unit c(List<AppInfo> list) {
                DefaultPermissionPresenter presenter = DefaultPermissionPresenter.this;
                // Results that arrive while no view is attached are dropped.
                PermissionView permissionView = presenter.view;
                if (permissionView != null) {
                    g6.e_2.d(list, "it");
                    ArrayList<AppInfo> arrayList = new ArrayList<>();
                    AppRepository manager = presenter.permissionsManager;
                    for (AppInfo appInfo : list) {
                        // Blocks once per app on the thread that delivers the list. Only apps
                        // whose label matches the query are kept.
                        Object blockingGet = manager.observeApp(appInfo.packageName).b();
                        g6.e_2.d(blockingGet, "permissionsManager.getAp\u2026           .blockingGet()");
                        if (ViewUtils.matchesQuery((String) blockingGet, presenter.query)) {
                            arrayList.add(appInfo);
                        }
                    }
                    ArrayList<AppItem> arrayList2 = new ArrayList<>(a6.b_2.G0(arrayList));
                    for (AppInfo appInfo2 : arrayList) {
                        // isIgnored fills system and isHidden fills oldSdk, matching the
                        // constructor's argument positions. Label and icon stay unresolved for the
                        // view.
                        arrayList2.add(new AppItem(appInfo2.packageName, manager.isIgnored(appInfo2.packageName), manager.isHidden(appInfo2.packageName), manager.observeApp(appInfo2.packageName), manager.observeIncluded(appInfo2.packageName, true)));
                    }
                    permissionView.showApps(arrayList2);
                }
                return Unit.INSTANCE;
            }
        }
        ReloadResultHandler resultHandler = new ReloadResultHandler();
        ValueConsumer onSuccess = new ValueConsumer(resultHandler, 4);
        PresenterErrorLogger presenterErrorLogger = PresenterErrorLogger.INSTANCE;
        ErrorConsumer onError = new ErrorConsumer(presenterErrorLogger, 5);
        o5.b_2 observer = new o5.b_2<>(onSuccess, onError);
        // Each reload adds a new subscription. Earlier reload subscriptions are not disposed here.
        observePermissions.a(observer);
        disposables.a(observer);
    }
}
