/*
 * Builds a new PermissionServiceInjector per create call, each memoizing its own presenter
 * factory.
 */
package app.injection;

import injector.Injector;
import com.solvino.permission.background.PermissionService;

public final class PermissionServiceInjectorFactory implements Injector.Factory {
  public final AppComponent2 component;

  public PermissionServiceInjectorFactory(AppComponent2 component) {
    this.component = component;
  }

  @Override public Injector create(Object target) {
    ((PermissionService) target).getClass();
    // Only reached with a non-null PermissionService, since the cast and getClass() above throw
    // otherwise.
    return new PermissionServiceInjector(component);
  }
}
