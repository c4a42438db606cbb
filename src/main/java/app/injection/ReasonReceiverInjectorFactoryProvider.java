/*
 * Defers making the ReasonReceiver injector factory until get() is called; component.self is read
 * at that moment, so each factory gets whatever value it holds then.
 */
package app.injection;

import inject.Lazy;

/**
 * Provides the injector factory for a ReasonReceiver; nothing reaches it while the service builds its
 * receivers itself.
 */
public final class ReasonReceiverInjectorFactoryProvider implements Lazy<Object> {
  public final AppComponent2 component;

  public ReasonReceiverInjectorFactoryProvider(AppComponent2 component) {
    this.component = component;
  }

  /**
   * Builds a new factory on each call, passing component.self.
   */
  @Override public Object get() {
    return new ReasonReceiverInjectorFactory(component.self);
  }
}
