/*
 * Returns a new ReceiverInjector for each ScreenReceiver without using the component; a null
 * receiver throws at getClass().
 */
package app.injection;

import receivers.ScreenReceiver;

import injector.Injector;

public final class ReceiverInjectorFactory implements Injector.Factory {
   public ReceiverInjectorFactory(AppComponent2 component) {
   }

   @Override
   public final Injector create(Object instance) {
      ((ScreenReceiver)instance).getClass();
      return new ReceiverInjector();
   }
}
