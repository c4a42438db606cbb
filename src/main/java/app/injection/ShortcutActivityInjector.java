/*
 * Gives a ShortcutActivity the event bus, fetched from the component's bus provider each time
 * inject runs.
 */
package app.injection;

import injector.Injector;
import com.solvino.permission.background.widgets.ShortcutActivity;

public final class ShortcutActivityInjector implements Injector {
  public final AppComponent2 component;

  public ShortcutActivityInjector(AppComponent2 component) {
    this.component = component;
  }

  @Override
  public final void inject(Object target) {
    // A target of another type throws ClassCastException before the component is touched.
    ShortcutActivity activity = (ShortcutActivity) target;
    activity.bus = component.bus.get();
  }
}
