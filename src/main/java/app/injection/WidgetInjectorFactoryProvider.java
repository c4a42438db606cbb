/*
 * Supplies a WidgetInjectorFactory on demand; each get() builds a new factory from component.self.
 */
package app.injection;

import inject.Lazy;

public final class WidgetInjectorFactoryProvider implements Lazy<Object> {
  public final AppComponent2 component;

  public WidgetInjectorFactoryProvider(AppComponent2 component) {
    this.component = component;
  }

  @Override public Object get() {
    return new WidgetInjectorFactory(component.self);
  }
}
