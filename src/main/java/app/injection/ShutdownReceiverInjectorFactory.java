/*
 * Creates a ShutdownReceiverInjector per call after checking the target is a non-null
 * ShutdownReceiver; the component is ignored.
 */
package app.injection;

import injector.Injector;
import receivers.ShutdownReceiver;

public final class ShutdownReceiverInjectorFactory implements Injector.Factory {
  public ShutdownReceiverInjectorFactory(AppComponent2 component) {
  }

  @Override public Injector create(Object target) {
    ((ShutdownReceiver) target).getClass();
    return new ShutdownReceiverInjector();
  }
}
