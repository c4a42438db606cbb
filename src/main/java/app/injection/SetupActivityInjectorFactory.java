/*
 * Builds a new SetupActivityInjector per create call, each with its own memoized presenter
 * wrapper.
 */
package app.injection;

import injector.Injector;
import com.solvino.permission.ui.setup.SetupActivity;

public final class SetupActivityInjectorFactory implements Injector.Factory {
  public final AppComponent2 component;

  public SetupActivityInjectorFactory(AppComponent2 component) {
    this.component = component;
  }

  @Override public Injector create(Object target) {
    ((SetupActivity) target).getClass();
    // Only reached with a non-null SetupActivity, since the cast and getClass() above throw
    // otherwise.
    return new SetupActivityInjector(component);
  }
}
