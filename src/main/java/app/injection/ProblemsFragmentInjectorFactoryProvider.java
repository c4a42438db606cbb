package app.injection;

import inject.Lazy;

public final class ProblemsFragmentInjectorFactoryProvider implements Lazy<Object> {
  public final AppComponentImpl component;

  public ProblemsFragmentInjectorFactoryProvider(AppComponentImpl component) {
    this.component = component;
  }

  @Override public Object get() {
    return new ProblemsFragmentInjectorFactory(component.self);
  }
}
