/*
 * Creates a ReasonReceiverInjector per call after checking the target is a non-null
 * ReasonReceiver; the component is not used.
 */
package app.injection;

import injector.Injector;
import receivers.ReasonReceiver;

public final class ReasonReceiverInjectorFactory implements Injector.Factory {
  public ReasonReceiverInjectorFactory(AppComponent2 component) {
  }

  @Override public Injector create(Object target) {
    ((ReasonReceiver) target).getClass();
    return new ReasonReceiverInjector();
  }
}
