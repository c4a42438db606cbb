/*
 * Builds a new InfoFragmentInjector for each create call, all sharing the component given at
 * construction.
 */
package app.injection;

import injector.Injector;
import com.solvino.permission.ui.info.InfoFragment;

public final class InfoFragmentInjectorFactory implements Injector.Factory {
  public final AppComponent2 component;

  public InfoFragmentInjectorFactory(AppComponent2 component) {
    this.component = component;
  }

  @Override public Injector create(Object target) {
    ((InfoFragment) target).getClass();
    // Only reached with a non-null InfoFragment; otherwise the cast or getClass() above throws
    // first.
    return new InfoFragmentInjector(component);
  }
}
