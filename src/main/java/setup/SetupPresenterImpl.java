/*
 * Drives the setup screen from repository and preference data through RxJava Singles. attachView
 * stores the view, loads permission status for the count display and sets the overlay switch from
 * a stored preference. onResume either finishes or shows progress on the first page; on later
 * resumes while data is unloaded, it looks up apps holding the overlay permission. refreshStatus
 * and setEnabled serve the activity's listeners. Every subscription is added to the inherited
 * disposables container.
 */
package setup;

import common.AppComponent;

import adapters.CallbackAdapter;
import io.reactivex.functions.Consumer;

import app.log.Logger;
import app.permission.AppInfo;
import app.permission.AppRepository;
import app.permission.revoke.RemovalScheduler;
import app.preferences.AutoRemovePreference;
import app.preferences.PreferenceStore;
import app.preferences.ShownHelpPreference;

import io.reactivex.internal.functions.Functions;

import collections.CollectionUtils;
import java.util.Collections;

import kotlin.jvm.functions.Function1;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import events.EventBus;
import events.PermissionsChangedEvent;

import io.reactivex.internal.observers.ConsumerSingleObserver;
import io.reactivex.internal.operators.single.SingleMap;

import io.reactivex.Single;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;

import scheduling.SchedulerProvider;

public final class SetupPresenterImpl extends SetupPresenter {
    /**
     * False until the first onResume finishes; the overlay lookup only runs on a resume after that
     * one.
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
        Intrinsics.checkNotNullParameter(repository, "repository");
        Intrinsics.checkNotNullParameter(eventBus, "bus");
        Intrinsics.checkNotNullParameter(logger, "logger");
        Intrinsics.checkNotNullParameter(scheduleProvider, "scheduleProvider");
        Intrinsics.checkNotNullParameter(permissionsManager, "permissionsManager");
        Intrinsics.checkNotNullParameter(preferencesManager, "preferences");
        this.repository = repository;
        this.bus = eventBus;
        this.logger = logger;
        this.scheduleProvider = scheduleProvider;
        this.permissionsManager = permissionsManager;
        this.preferences = preferencesManager;
    }

    @Override
    public final void attachView(SetupView view) {
        Intrinsics.checkNotNullParameter(view, "view");
        this.view = view;
        Single observable = AppComponent.applySchedulers(this.permissionsManager.getStatus(), this.scheduleProvider);
        PermissionCountFunction permissionCountFunction = new PermissionCountFunction(view);
        CallbackAdapter onSuccess = new CallbackAdapter(permissionCountFunction, 10);
        // ON_ERROR_MISSING is not a real handler: RxJava wraps the error as
        // OnErrorNotImplementedException and sends it to RxJavaPlugins.onError, so a failed status
        // load never reaches the view.
        Consumer<Throwable> errorHandler = Functions.ON_ERROR_MISSING;
        ConsumerSingleObserver subscriber = new ConsumerSingleObserver<>(onSuccess, errorHandler);
        observable.subscribe(subscriber);
        // Added to the inherited disposables so it can be disposed along with the presenter's
        // other subscriptions.
        disposables.add(subscriber);
        PreferenceStore preferenceStore = this.preferences;
        AutoRemovePreference autoRemovePreference = AutoRemovePreference.instance;
        // booleanValue unboxes the stored value, so a null result from read would throw
        // NullPointerException here.
        boolean booleanValue = preferenceStore.read(autoRemovePreference).booleanValue();
        view.setOverlayChecked(booleanValue);
    }

    @Override
    public final void onResume() {
        // Keeps only the apps whose package the repository does not mark as ignored, preserving
        // input order.
        final class IgnoredFilter extends Lambda implements Function1 {
            IgnoredFilter() {
                super(1);
            }

            @Override
            public final Object invoke(Object obj) {
                List<?> list = (List) obj;
                Intrinsics.checkNotNullParameter(list, "it");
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

        // Resolves each remaining app one at a time with blockingGet, so the thread running this
        // map waits for every lookup in turn. The result list is presized from the input.
        final class PackageNames extends Lambda implements Function1 {
            PackageNames() {
                super(1);
            }

            @Override
            public final Object invoke(Object obj) {
                List<?> list = (List) obj;
                Intrinsics.checkNotNullParameter(list, "it");
                ArrayList arrayList = new ArrayList(CollectionUtils.sizeOrDefault(list));
                for (Object item : list) {
                    AppInfo appInfo = (AppInfo) item;
                    arrayList.add(SetupPresenterImpl.this.permissionsManager.observeApp(appInfo.packageName).blockingGet());
                }
                return arrayList;
            }
        }

        // An empty result shows nothing, and a detached (null) view is skipped quietly.
        final class ShowOverlayApps extends Lambda implements Function1 {
            ShowOverlayApps() {
                super(1);
            }

            @Override
            public final Object invoke(Object obj) {
                List list = (List) obj;
                Intrinsics.checkNotNullExpressionValue(list, "it");
                if (!list.isEmpty()) {
                    SetupView setupView = SetupPresenterImpl.this.view;
                    if (setupView != null) {
                        setupView.showAppsWithOverlay(list);
                    }
                }
                return Unit.INSTANCE;
            }
        }

        // Only on the first page: a user who has already seen the help is sent straight out
        // through finish. Otherwise progress is shown once and the flag is stored, so the next
        // such pass finishes.
        if (this.permissionsManager.isLoaded()) {
            SetupView setupView = this.view;
            // Throws NullPointerException if onResume runs before attachView set the view.
            Intrinsics.checkNotNull(setupView);
            if (setupView.getCurrentPage() == 0) {
                PreferenceStore preferenceStore = this.preferences;
                ShownHelpPreference shownHelpPreference = ShownHelpPreference.instance;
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
        // Skipped on the very first resume because hasResumed is still false. The request is
        // limited to the overlay permission, ignored apps are removed, and each remaining app is
        // resolved before display.
        if (!this.permissionsManager.isLoaded() && this.hasResumed) {
            Single observable = AppComponent.applySchedulers(new SingleMap<>(new SingleMap<>(this.permissionsManager.observePermissions(new String[]{"android.permission.SYSTEM_ALERT_WINDOW"}), new CallbackAdapter(new IgnoredFilter(), 11)), new CallbackAdapter(new PackageNames(), 11)), this.scheduleProvider);
            CallbackAdapter onSuccess = new CallbackAdapter(new ShowOverlayApps(), 12);
            // Errors here are printed rather than left unhandled as in attachView.
            CallbackAdapter onError = new CallbackAdapter(StackTracePrinter.instance, 12);
            ConsumerSingleObserver subscriber = new ConsumerSingleObserver<>(onSuccess, onError);
            observable.subscribe(subscriber);
            disposables.add(subscriber);
        }
        // Set last so the check above sees the value from the previous resume.
        this.hasResumed = true;
    }

    @Override
    public final void refreshStatus() {
        // Receives the count from watchPackages: progress is always shown, and a positive count
        // also posts a PermissionsChangedEvent on the bus.
        final class ShowCounts extends Lambda implements Function1 {
            ShowCounts() {
                super(1);
            }

            @Override
            public final Object invoke(Object obj) {
                Integer num = (Integer) obj;
                SetupView setupView = SetupPresenterImpl.this.view;
                if (setupView != null) {
                    setupView.showProgress();
                }
                Intrinsics.checkNotNullExpressionValue(num, "it");
                if (num.intValue() > 0) {
                    SetupPresenterImpl.this.bus.post(new PermissionsChangedEvent(false, true));
                }
                return Unit.INSTANCE;
            }
        }

        Single observable = AppComponent.applySchedulers(this.repository.watchPackages(Collections.EMPTY_LIST), this.scheduleProvider);
        CallbackAdapter onSuccess = new CallbackAdapter(new ShowCounts(), 13);
        Consumer<Throwable> errorHandler = Functions.ON_ERROR_MISSING;
        ConsumerSingleObserver subscriber = new ConsumerSingleObserver<>(onSuccess, errorHandler);
        observable.subscribe(subscriber);
        disposables.add(subscriber);
    }

    @Override
    public final void setEnabled(boolean enabled) {
        // Writes the switch state to the same preference attachView reads to set the overlay
        // switch, so the choice survives a restart of the screen.
        this.preferences.write(AutoRemovePreference.instance, Boolean.valueOf(enabled));
    }
}
