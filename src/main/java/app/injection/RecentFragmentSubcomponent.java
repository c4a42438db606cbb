/*
 * Holds the per-fragment bindings for a RecentFragment and writes them into its fields. The
 * constructor wires providers wrapped with Memoizer.memoize. The presenter is built from the
 * application component's removal scheduler, bus, logger, scheduler provider and app repository
 * lazies. The activity comes from the fragment instance, the layout inflater from the activity,
 * and the back-press handler from the fragment. inject then calls get() on each and builds the
 * adapter, item decoration and layout manager from the results.
 */
package app.injection;

import android.app.Activity;
import android.view.LayoutInflater;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.log.Logger;
import app.permission.AppRepository;
import app.permission.revoke.RemovalScheduler;
import com.solvino.permission.ui.recent.RecentAdapter;
import com.solvino.permission.ui.recent.RecentFragment;

import app.di.DependencyFactory;
import di.InstanceFactory;
import di.Memoizer;
import dividers.DividerConfig;
import dividers.Dividers;
import dividers.KindProvider;
import events.EventBus;
import app.base.BackPressHandler;
import inject.Lazy;
import injector.Injector;
import modules.AppComponent;
import app.recent.RecentPresenter;
import app.recent.RecentPresenter_Factory;
import scheduling.SchedulerProvider;
import kotlin.jvm.internal.Intrinsics;

public final class RecentFragmentSubcomponent implements Injector {
    public final AppComponent2 component;
    public final DividerConfig fragmentModule;
    public Lazy<RecentPresenter> presenter;
    public InstanceFactory fragmentFactory;
    public Lazy<Activity> activity;
    public Lazy<LayoutInflater> layoutInflater;
    public Lazy<BackPressHandler> backPressHandler;

    public RecentFragmentSubcomponent(AppComponent2 component, AppComponent activityModule, DividerConfig fragmentModule, RecentFragment instance) {
        this.component = component;
        this.fragmentModule = fragmentModule;
        Lazy<RemovalScheduler> removalScheduler = component.removalScheduler;
        Lazy<EventBus> bus = component.bus;
        Lazy<Logger> logger = component.logger;
        Lazy<SchedulerProvider> schedulerProvider = component.schedulerProvider;
        Lazy<AppRepository> appRepository = component.appRepository;
        // Each subcomponent makes its own presenter factory, so presenters are not shared between
        // fragment instances through this class.
        this.presenter = Memoizer.memoize(new RecentPresenter_Factory(removalScheduler, bus, logger, schedulerProvider, appRepository));
        // The fragment instance must be non-null because it is the input for both the activity and
        // back-press handler providers below.
        if (instance == null) {
            throw new NullPointerException("instance cannot be null");
        }

        InstanceFactory fragmentInstance = this.fragmentFactory = new InstanceFactory<>(instance);
        // Binding number 2 here and in the back-press handler's KindProvider differs from the 1
        // used by the all-apps subcomponent; the inflater's KindProvider uses 0 in both.
        Lazy activityProvider = this.activity = Memoizer.memoize(new DependencyFactory(activityModule, fragmentInstance, 2));
        this.layoutInflater = Memoizer.memoize(new KindProvider(fragmentModule, activityProvider, 0));
        InstanceFactory fragmentFactory = this.fragmentFactory;
        this.backPressHandler = Memoizer.memoize(new KindProvider(activityModule, fragmentFactory, 2));
    }

    @Override
    public final void inject(Object instance) {
        RecentFragment fragment = (RecentFragment)instance;
        fragment.recentPresenter = this.presenter.get();
        AppComponent2 appComponent;
        // Unlike the all-apps adapter, this one receives the activity instead of the application
        // context, and it also receives the shared date format.
        fragment.adapter = new RecentAdapter(this.activity.get(), this.layoutInflater.get(), (appComponent = this.component).schedulerProvider.get(), appComponent.dateFormat.get());
        BackPressHandler handler = this.backPressHandler.get();
        fragment.itemDecoration = Dividers.create(this.fragmentModule, handler);
        // A Kotlin null check fails here if the activity lazy yields null, before the layout
        // manager is created.
        Intrinsics.checkNotNullParameter(this.activity.get(), "activity");
        fragment.layoutManager = new LinearLayoutManager(this.activity.get());
    }
}
