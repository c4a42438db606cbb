/*
 * Supplies a SetupActivityInjectorFactory on demand; every get() builds a new factory from
 * component.self.
 */
package app.injection;

import inject.Lazy;

public final class SetupActivityInjectorFactoryProvider implements Lazy<Object> {
  public final AppComponent2 component;

  public SetupActivityInjectorFactoryProvider(AppComponent2 component) {
    this.component = component;
  }

  @Override public Object get() {
    return new SetupActivityInjectorFactory(component.self);
  }
}
