package app.injection;

import dagger.Lazy;

/**
 * Provides the injector factory for a RunReceiver.
 */
public final class RunReceiverInjectorFactoryProvider implements Lazy<Object> {
  public final AppComponent2 component;

  public RunReceiverInjectorFactoryProvider(AppComponent2 component) {
    this.component = component;
  }

  /**
   * Builds a new factory on each call, passing component.self.
   */
  @Override public Object get() {
    return new RunReceiverInjectorFactory(component.self);
  }
}
