/*
 * Creates a FailedReceiverInjector bound to the application component; getClass() on the cast
 * target first makes a null receiver throw NullPointerException.
 */
package app.injection;

import com.solvino.permission.background.receivers.FailedReceiver;

import injector.Injector;

public final class FailedReceiverInjectorFactory implements Injector.Factory {
   public final AppComponent2 component;

   public FailedReceiverInjectorFactory(AppComponent2 component) {
      this.component = component;
   }

   @Override
   public final Injector create(Object instance) {
      ((FailedReceiver)instance).getClass();
      return new FailedReceiverInjector(this.component);
   }
}
