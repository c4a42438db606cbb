/*
 * Gives a Widget two values from the component's providers, each fetched when inject runs.
 */
package app.injection;

import injector.Injector;
import com.solvino.permission.background.widgets.Widget;

public final class WidgetInjector implements Injector {
  public final AppComponent2 component;

  public WidgetInjector(AppComponent2 component) {
    this.component = component;
  }

  @Override
  public final void inject(Object target) {
    Widget widget = (Widget) target;
    widget.repository = component.removalScheduler.get();
    // Assigned after the first field, so that one stays set if this get() throws.
    widget.permissionsManager = component.appRepository.get();
  }
}
