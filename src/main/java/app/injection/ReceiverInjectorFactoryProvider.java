package app.injection;

import inject.Lazy;

public final class ReceiverInjectorFactoryProvider implements Lazy<Object> {
  public final AppComponentImpl component;

  public ReceiverInjectorFactoryProvider(AppComponentImpl component) {
    this.component = component;
  }

  /**
   * Builds a new factory on every call, handing it component.self rather than component.
   */
  @Override public Object get() {
    return new ReceiverInjectorFactory(component.self);
  }
}
