package app.injection;

import inject.Lazy;

public final class HowItWorksFragmentInjectorFactoryProvider implements Lazy<Object> {
  public final AppComponentImpl component;

  public HowItWorksFragmentInjectorFactoryProvider(AppComponentImpl component) {
    this.component = component;
  }

  /**
   * A new factory each call, bound to component.self rather than component.
   */
  @Override public Object get() {
    return new HowItWorksFragmentInjectorFactory(component.self);
  }
}
