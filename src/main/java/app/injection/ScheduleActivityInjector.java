/*
 * Injects only the shared event bus into a ScheduleActivity, calling get() on the component's bus
 * lazy at injection time.
 */
package app.injection;

import com.solvino.permission.ui.schedule.ScheduleActivity;

import injector.Injector;

public final class ScheduleActivityInjector implements Injector {
   public final AppComponent2 component;

   public ScheduleActivityInjector(AppComponent2 component) {
      this.component = component;
   }

   @Override
   public final void inject(Object instance) {
      ((ScheduleActivity)instance).bus = this.component.bus.get();
   }
}
