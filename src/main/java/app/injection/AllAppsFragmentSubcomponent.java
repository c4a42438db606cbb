/*
 * Holds the per-fragment bindings for an AllAppsFragment and writes them into its fields. The
 * constructor wires providers wrapped with Memoizer.memoize. The presenter draws on the
 * application component's removal scheduler, bus, logger, scheduler provider and app repository
 * lazies. The activity comes from the fragment instance, the layout inflater from the activity,
 * and the back-press handler from the fragment. inject then calls get() on each provider and
 * builds the adapter, item decoration and layout manager from the results.
 */
package app.injection;

import android.app.Activity;
import android.view.LayoutInflater;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.log.Logger;
import app.permission.AppRepository;
import app.permission.revoke.RemovalScheduler;
import com.solvino.permission.ui.apps.AllAppsAdapter;
import com.solvino.permission.ui.apps.AllAppsFragment;

import app.presenter.PermissionPresenter;
import app.presenter.PresenterProvider;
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
import scheduling.SchedulerProvider;
import kotlin.jvm.internal.Intrinsics;

public final class AllAppsFragmentSubcomponent implements Injector {
   public final AppComponent2 component;
   public final DividerConfig fragmentModule;
   public Lazy<PermissionPresenter> presenter;
   public InstanceFactory fragmentFactory;
   public Lazy<Activity> activity;
   public Lazy<LayoutInflater> layoutInflater;
   public Lazy<BackPressHandler> backPressHandler;

   public AllAppsFragmentSubcomponent(AppComponent2 component, AppComponent activityModule, DividerConfig fragmentModule, AllAppsFragment instance) {
      this.component = component;
      this.fragmentModule = fragmentModule;
      Lazy<RemovalScheduler> removalScheduler = component.removalScheduler;
      Lazy<EventBus> bus = component.bus;
      Lazy<Logger> logger = component.logger;
      Lazy<SchedulerProvider> schedulerProvider = component.schedulerProvider;
      Lazy<AppRepository> appRepository = component.appRepository;
      // A new PresenterProvider is made per subcomponent, so each fragment gets its own presenter
      // provider chain over the shared lazies.
      this.presenter = Memoizer.memoize(new PresenterProvider(removalScheduler, bus, logger, schedulerProvider, appRepository, 0));
      // The fragment instance must be non-null because it is the input for both the activity and
      // back-press handler providers below.
      if (instance == null) {
         throw new NullPointerException("instance cannot be null");
      }

      InstanceFactory fragmentInstance = this.fragmentFactory = new InstanceFactory<>(instance);
      // The trailing numbers given to DependencyFactory and the second KindProvider select which
      // binding they produce; this class passes 1 to both, while the recent-fragment subcomponent
      // passes 2.
      Lazy activityProvider = this.activity = Memoizer.memoize(new DependencyFactory(activityModule, fragmentInstance, 1));
      // The inflater takes the activity lazy as its input, so building it resolves the activity
      // first.
      this.layoutInflater = Memoizer.memoize(new KindProvider(fragmentModule, activityProvider, 0));
      InstanceFactory fragmentFactory = this.fragmentFactory;
      this.backPressHandler = Memoizer.memoize(new KindProvider(activityModule, fragmentFactory, 1));
   }

   @Override
   public final void inject(Object instance) {
      AllAppsFragment fragment = (AllAppsFragment)instance;
      fragment.presenter3 = this.presenter.get();
      AppComponent2 appComponent;
      // The adapter gets the application context from the component, not the activity, together
      // with the inflater and the shared scheduler provider.
      fragment.adapter = new AllAppsAdapter((appComponent = this.component).context, this.layoutInflater.get(), appComponent.schedulerProvider.get());
      BackPressHandler handler = this.backPressHandler.get();
      fragment.itemDecoration = Dividers.create(this.fragmentModule, handler);
      // A Kotlin null check fails here if the activity lazy yields null, before the layout manager
      // is created.
      Intrinsics.checkNotNullParameter(this.activity.get(), "activity");
      fragment.layoutManager = new LinearLayoutManager(this.activity.get());
   }
}
