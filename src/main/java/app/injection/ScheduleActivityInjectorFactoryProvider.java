/*
 * Supplies a ScheduleActivityInjectorFactory on demand; each get() call builds a new factory from
 * component.self, keeping none.
 */
package app.injection;

import inject.Lazy;

public final class ScheduleActivityInjectorFactoryProvider implements Lazy<Object> {
  public final AppComponent2 component;

  public ScheduleActivityInjectorFactoryProvider(AppComponent2 component) {
    this.component = component;
  }

  @Override public Object get() {
    return new ScheduleActivityInjectorFactory(component.self);
  }
}
