package app.injection;

import javax.inject.Provider;

/**
 * Provides the injector factory for a EnableActivity.
 */
public final class EnableActivityInjectorFactoryProvider implements Provider<Object> {
  public final AppComponent2 component;

  public EnableActivityInjectorFactoryProvider(AppComponent2 component) {
    this.component = component;
  }

  /**
   * Builds a new factory on each call, passing component.self.
   */
  @Override public Object get() {
    return new EnableActivityInjectorFactory(component.self);
  }
}
