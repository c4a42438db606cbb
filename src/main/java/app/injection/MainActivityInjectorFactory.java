/*
 * Builds a new MainActivityInjector per create call, each assembling its own presenter wiring from
 * the shared component.
 */
package app.injection;

import injector.Injector;
import com.solvino.permission.ui.home.MainActivity;

public final class MainActivityInjectorFactory implements Injector.Factory {
  public final AppComponent2 component;

  public MainActivityInjectorFactory(AppComponent2 component) {
    this.component = component;
  }

  @Override public Injector create(Object target) {
    ((MainActivity) target).getClass();
    // Only reached with a non-null MainActivity, since the cast and getClass() above throw
    // otherwise.
    return new MainActivityInjector(component);
  }
}
