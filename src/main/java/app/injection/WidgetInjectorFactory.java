/*
 * Builds a new WidgetInjector per create call, all sharing one component.
 */
package app.injection;

import injector.Injector;
import com.solvino.permission.background.widgets.Widget;

public final class WidgetInjectorFactory implements Injector.Factory {
  public final AppComponent2 component;

  public WidgetInjectorFactory(AppComponent2 component) {
    this.component = component;
  }

  @Override public Injector create(Object target) {
    ((Widget) target).getClass();
    // Only reached with a non-null Widget, since the cast and getClass() above throw otherwise.
    return new WidgetInjector(component);
  }
}
