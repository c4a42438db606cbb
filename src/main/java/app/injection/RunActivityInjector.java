/*
 * Injects only the shared event bus into a RunActivity, calling get() on the bus lazy each time
 * inject runs.
 */
package app.injection;

import com.solvino.permission.background.receivers.RunActivity;

import injector.Injector;

public final class RunActivityInjector implements Injector {
   public final AppComponent2 component;

   public RunActivityInjector(AppComponent2 component) {
      this.component = component;
   }

   @Override
   public final void inject(Object instance) {
      ((RunActivity)instance).bus = this.component.bus.get();
   }
}
