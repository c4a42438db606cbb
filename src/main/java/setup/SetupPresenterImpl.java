package setup;

import common.AppComponent;

import adapters.CallbackAdapter;
import adapters.FunctionAdapter;

import app.log.Logger;
import app.permission.AppInfo;
import app.permission.AppRepository;
import app.permission.revoke.RemovalScheduler;
import app.preferences.AutoRemovePreference;
import app.preferences.PreferenceStore;
import app.preferences.ShownHelpPreference;

import callbacks.DefaultCallbacks;

import collections.CollectionSizes;
import collections.EmptyCollection;

import functions.UnaryFunction;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import events.EventBus;
import events.PermissionsChangedEvent;

import operators.CallbackObserver;
import operators.MappedSource;

import reactive.AsyncSource;

import runtime.FunctionBase;
import runtime.NullChecks;

import scheduling.SchedulerProvider;

public final class SetupPresenterImpl extends SetupPresenter {
    /**
     * Stays false until the first onResume finishes. So the overlay lookup below is skipped on the
     * first resume and only runs on later ones.
     */
    public boolean hasResumed;
    public final EventBus bus;
    public final Logger logger;
    public final AppRepository permissionsManager;
    public final PreferenceStore preferences;
    public final SchedulerProvider scheduleProvider;
    public final RemovalScheduler repository;

    public SetupPresenterImpl(RemovalScheduler repository, EventBus eventBus, Logger logger, SchedulerProvider scheduleProvider, AppRepository permissionsManager, PreferenceStore preferencesManager) {
        super();
        NullChecks.checkParameter(repository, "repository");
        NullChecks.checkParameter(eventBus, "bus");
        NullChecks.checkParameter(logger, "logger");
        NullChecks.checkParameter(scheduleProvider, "scheduleProvider");
        NullChecks.checkParameter(permissionsManager, "permissionsManager");
        NullChecks.checkParameter(preferencesManager, "preferences");
        this.repository = repository;
        this.bus = eventBus;
        this.logger = logger;
        this.scheduleProvider = scheduleProvider;
        this.permissionsManager = permissionsManager;
        this.preferences = preferencesManager;
    }

    @Override
    public final void attachView(SetupView view) {
        NullChecks.checkParameter(view, "view");
        this.view = view;
        // The subscriber goes into disposables, so it is released with the presenter's other
        // subscriptions.
        AsyncSource observable = AppComponent.applySchedulers(this.permissionsManager.getStatus(), this.scheduleProvider);
        PermissionCountFunction permissionCountFunction = new PermissionCountFunction(view);
        CallbackAdapter onSuccess = new CallbackAdapter(permissionCountFunction, 10);
        DefaultCallbacks.MissingErrorHandler errorHandler = DefaultCallbacks.MISSING_ERROR_HANDLER;
        CallbackObserver subscriber = new CallbackObserver<>(onSuccess, errorHandler);
        observable.subscribe(subscriber);
        disposables.add(subscriber);
        PreferenceStore preferenceStore = this.preferences;
        AutoRemovePreference autoRemovePreference = AutoRemovePreference.instance;
        // Reads the same preference that setEnabled writes, so the switch opens in its stored
        // state.
        boolean booleanValue = preferenceStore.read(autoRemovePreference).booleanValue();
        view.setOverlayChecked(booleanValue);
    }

    @Override
    public final void onResume() {
        final class IgnoredFilter extends FunctionBase implements UnaryFunction {
            @Override
            public final Object invoke(Object obj) {
                List<?> list = (List) obj;
                NullChecks.checkParameter(list, "it");
                ArrayList arrayList = new ArrayList();
                for (Object item : list) {
                    AppInfo appInfo = (AppInfo) item;
                    if (!SetupPresenterImpl.this.permissionsManager.isIgnored(appInfo.packageName)) {
                        arrayList.add(item);
                    }
                }
                return arrayList;
            }
        }

        final class PackageNames extends FunctionBase implements UnaryFunction {
            @Override
            public final Object invoke(Object obj) {
                List<?> list = (List) obj;
                NullChecks.checkParameter(list, "it");
                ArrayList arrayList = new ArrayList(CollectionSizes.sizeOrDefault(list));
                for (Object item : list) {
                    AppInfo appInfo = (AppInfo) item;
                    // awaitValue blocks once per app, so the names are resolved one after another
                    // and the map takes as long as all lookups together.
                    arrayList.add((String) SetupPresenterImpl.this.permissionsManager.observeApp(appInfo.packageName).awaitValue());
                }
                return arrayList;
            }
        }

        final class ShowOverlayApps extends FunctionBase implements UnaryFunction {
            @Override
            public final Object invoke(Object obj) {
                List list = (List) obj;
                NullChecks.checkExpression(list, "it");
                // An empty result leaves the view untouched. The view may already be detached, so
                // it is checked rather than assumed.
                if (!list.isEmpty()) {
                    SetupView setupView = SetupPresenterImpl.this.view;
                    if (setupView != null) {
                        setupView.showAppsWithOverlay(list);
                    }
                }
                return Unit.INSTANCE;
            }
        }

        if (this.permissionsManager.isLoaded()) {
            SetupView setupView = this.view;
            // onResume must come after attachView; a null view throws here.
            NullChecks.checkNotNull(setupView);
            if (setupView.getCurrentPage() == 0) {
                PreferenceStore preferenceStore = this.preferences;
                ShownHelpPreference shownHelpPreference = ShownHelpPreference.instance;
                // The first time on page 0, this shows progress and records that help was shown.
                // Any later resume on page 0 then closes the screen.
                if (preferenceStore.read(shownHelpPreference).booleanValue()) {
                    SetupView currentView = this.view;
                    if (currentView != null) {
                        currentView.finish();
                    }
                } else {
                    SetupView currentView = this.view;
                    if (currentView != null) {
                        currentView.showProgress();
                    }
                    this.preferences.write(shownHelpPreference, Boolean.TRUE);
                }
            }
        }
        if (!this.permissionsManager.isLoaded() && this.hasResumed) {
            // Finds apps holding SYSTEM_ALERT_WINDOW, drops ignored packages and maps the rest to
            // names. This runs only while the repository is not loaded, and never on the first
            // resume.
            AsyncSource observable = AppComponent.applySchedulers(new MappedSource<>(new MappedSource<>(this.permissionsManager.observePermissions(new String[]{"android.permission.SYSTEM_ALERT_WINDOW"}), new FunctionAdapter(new IgnoredFilter(), 11)), new CallbackAdapter(new PackageNames(), 11)), this.scheduleProvider);
            FunctionAdapter onSuccess = new FunctionAdapter(new ShowOverlayApps(), 12);
            // Errors only print a stack trace; the view gets no error state.
            CallbackAdapter onError = new CallbackAdapter(StackTracePrinter.instance, 12);
            CallbackObserver subscriber = new CallbackObserver<>(onSuccess, onError);
            observable.subscribe(subscriber);
            disposables.add(subscriber);
        }
        this.hasResumed = true;
    }

    @Override
    public final void refreshStatus() {
        final class ShowCounts extends FunctionBase implements UnaryFunction {
            @Override
            public final Object invoke(Object obj) {
                Integer num = (Integer) obj;
                SetupView setupView = SetupPresenterImpl.this.view;
                if (setupView != null) {
                    // Progress is shown for every result, including zero.
                    setupView.showProgress();
                }
                NullChecks.checkExpression(num, "it");
                // Only a positive count posts the change event, so a result of zero notifies
                // nobody.
                if (num.intValue() > 0) {
                    SetupPresenterImpl.this.bus.post(new PermissionsChangedEvent(false, true));
                }
                return Unit.INSTANCE;
            }
        }

        // watchPackages is given an empty collection, and the emitted count decides whether a
        // change event is posted.
        AsyncSource observable = AppComponent.applySchedulers(this.repository.watchPackages(EmptyCollection.instance), this.scheduleProvider);
        FunctionAdapter onSuccess = new FunctionAdapter(new ShowCounts(), 13);
        DefaultCallbacks.MissingErrorHandler errorHandler = DefaultCallbacks.MISSING_ERROR_HANDLER;
        CallbackObserver subscriber = new CallbackObserver<>(onSuccess, errorHandler);
        observable.subscribe(subscriber);
        disposables.add(subscriber);
    }

    @Override
    public final void setEnabled(boolean enabled) {
        // The value is stored immediately; nothing else is updated here.
        this.preferences.write(AutoRemovePreference.instance, Boolean.valueOf(enabled));
    }
}
