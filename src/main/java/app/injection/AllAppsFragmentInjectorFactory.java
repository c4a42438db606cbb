/*
 * Builds a new per-fragment subcomponent for an AllAppsFragment, pairing the shared application
 * component with fresh AppComponent and DividerConfig module objects.
 */
package app.injection;

import com.solvino.permission.ui.apps.AllAppsFragment;

import dividers.DividerConfig;
import injector.Injector;
import modules.AppComponent;

public final class AllAppsFragmentInjectorFactory implements Injector.Factory {
   public final AppComponent2 component;

   public AllAppsFragmentInjectorFactory(AppComponent2 component) {
      this.component = component;
   }

   @Override
   public final Injector create(Object target) {
      AllAppsFragment fragment = (AllAppsFragment)target;
      // getClass() is called only so that a null target throws NullPointerException here, before
      // any module is built.
      fragment.getClass();
      AppComponent activityModule = new AppComponent(0);
      DividerConfig fragmentModule = new DividerConfig();
      AppComponent2 appComponent = this.component;
      return new AllAppsFragmentSubcomponent(appComponent, activityModule, fragmentModule, fragment);
   }
}
