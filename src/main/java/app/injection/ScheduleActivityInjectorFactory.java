/*
 * Creates a ScheduleActivityInjector bound to the application component, after getClass() on the
 * cast target rejects a null activity with NullPointerException.
 */
package app.injection;

import com.solvino.permission.ui.schedule.ScheduleActivity;

import injector.Injector;

public final class ScheduleActivityInjectorFactory implements Injector.Factory {
   public final AppComponent2 component;

   public ScheduleActivityInjectorFactory(AppComponent2 component) {
      this.component = component;
   }

   @Override
   public final Injector create(Object target) {
      ((ScheduleActivity)target).getClass();
      return new ScheduleActivityInjector(this.component);
   }
}
