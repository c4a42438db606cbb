package app.injection;

import javax.inject.Provider;

/**
 * Provides the injector factory for a RunReceiver.
 */
public final class RunReceiverInjectorFactoryProvider implements Provider<Object> {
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
