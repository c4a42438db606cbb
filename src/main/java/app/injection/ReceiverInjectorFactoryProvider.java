/*
 * Supplies a ReceiverInjectorFactory on demand; each get() builds a new factory from
 * component.self.
 */
package app.injection;

import inject.Lazy;

public final class ReceiverInjectorFactoryProvider implements Lazy<Object> {
  public final AppComponent2 component;

  public ReceiverInjectorFactoryProvider(AppComponent2 component) {
    this.component = component;
  }

  @Override public Object get() {
    return new ReceiverInjectorFactory(component.self);
  }
}
