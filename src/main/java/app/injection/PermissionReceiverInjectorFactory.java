/*
 * Builds a new PermissionReceiverInjector per create call, all reading the same component.
 */
package app.injection;

import injector.Injector;
import com.solvino.permission.background.receivers.PermissionReceiver;

public final class PermissionReceiverInjectorFactory implements Injector.Factory {
  public final AppComponent2 component;

  public PermissionReceiverInjectorFactory(AppComponent2 component) {
    this.component = component;
  }

  @Override public Injector create(Object target) {
    ((PermissionReceiver) target).getClass();
    // Only reached with a non-null PermissionReceiver; the cast or getClass() above throws first
    // for anything else.
    return new PermissionReceiverInjector(component);
  }
}
