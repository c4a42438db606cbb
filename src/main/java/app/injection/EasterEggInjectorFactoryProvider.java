package app.injection;

import javax.inject.Provider;

public final class EasterEggInjectorFactoryProvider implements Provider<Object> {
  public final AppComponent2 component;

  public EasterEggInjectorFactoryProvider(AppComponent2 component) {
    this.component = component;
  }

  /**
   * Creates a separate factory on every call, built from component.self.
   */
  @Override public Object get() {
    return new EasterEggInjectorFactory(component.self);
  }
}
