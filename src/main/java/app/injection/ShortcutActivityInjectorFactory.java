/*
 * Builds a new ShortcutActivityInjector per create call, all sharing the component given here.
 */
package app.injection;

import injector.Injector;
import com.solvino.permission.background.widgets.ShortcutActivity;

public final class ShortcutActivityInjectorFactory implements Injector.Factory {
  public final AppComponent2 component;

  public ShortcutActivityInjectorFactory(AppComponent2 component) {
    this.component = component;
  }

  @Override public Injector create(Object target) {
    ((ShortcutActivity) target).getClass();
    // Only reached with a non-null ShortcutActivity; the cast or getClass() above throws first for
    // anything else.
    return new ShortcutActivityInjector(component);
  }
}
