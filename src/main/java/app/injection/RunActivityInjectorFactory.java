/*
 * Creates a RunActivityInjector bound to the application component; getClass() on the cast target
 * makes a null activity throw NullPointerException first.
 */
package app.injection;

import com.solvino.permission.background.receivers.RunActivity;

import injector.Injector;

public final class RunActivityInjectorFactory implements Injector.Factory {
   public final AppComponent2 component;

   public RunActivityInjectorFactory(AppComponent2 component) {
      this.component = component;
   }

   @Override
   public final Injector create(Object target) {
      ((RunActivity)target).getClass();
      return new RunActivityInjector(this.component);
   }
}
