package app.injection;

import injector.Injector;
import com.solvino.permission.ui.enable.EnableActivity;

/**
 * Builds the injector of a EnableActivity.
 */
public final class EnableActivityInjectorFactory implements Injector.Factory {
  public final AppComponent2 component;

  public EnableActivityInjectorFactory(AppComponent2 component) {
    this.component = component;
  }

  /**
   * A null or wrongly typed target throws before the injector is built.
   */
  @Override public Injector create(Object target) {
    ((EnableActivity) target).getClass();
    return new EnableActivityInjector(component);
  }
}
