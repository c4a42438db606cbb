/*
 * Builds a new per-fragment subcomponent for a RecentFragment, with fresh AppComponent and
 * DividerConfig modules alongside the shared application component.
 */
package app.injection;

import com.solvino.permission.ui.recent.RecentFragment;

import dividers.DividerConfig;
import injector.Injector;
import modules.AppComponent;

public final class RecentFragmentInjectorFactory implements Injector.Factory {
   public final AppComponent2 component;

   public RecentFragmentInjectorFactory(AppComponent2 component) {
      this.component = component;
   }

   @Override
   public final Injector create(Object target) {
      RecentFragment fragment = (RecentFragment)target;
      // getClass() is called only so that a null target throws NullPointerException before the
      // modules are created.
      fragment.getClass();
      AppComponent activityModule = new AppComponent(0);
      DividerConfig fragmentModule = new DividerConfig();
      AppComponent2 appComponent = this.component;
      return new RecentFragmentSubcomponent(appComponent, activityModule, fragmentModule, fragment);
   }
}
