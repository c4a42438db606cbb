package app.injection;

import injector.Injector;
import com.solvino.permission.ui.enable.EnableActivity;

/**
 * Sets the logger of a EnableActivity, read from the component on every call.
 */
public final class EnableActivityInjector implements Injector {
  public final AppComponent2 component;

  public EnableActivityInjector(AppComponent2 component) {
    this.component = component;
  }

  @Override
  public final void inject(Object target) {
    EnableActivity activity = (EnableActivity) target;
    activity.logger = component.logger.get();
  }
}
