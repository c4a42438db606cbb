package app.injection;

import inject.Lazy;

public final class ProvidedInjectorFactoryProvider implements Lazy<Object> {
  public final AppComponentImpl component;

  public ProvidedInjectorFactoryProvider(AppComponentImpl component) {
    this.component = component;
  }

  /**
   * Returns a fresh factory per call, built from component.self.
   */
  @Override public Object get() {
    return new ProvidedInjectorFactory(component.self);
  }
}
