package app.injection;

import javax.inject.Provider;

public final class ProblemsFragmentInjectorFactoryProvider implements Provider<Object> {
  public final AppComponent2 component;

  public ProblemsFragmentInjectorFactoryProvider(AppComponent2 component) {
    this.component = component;
  }

  @Override public Object get() {
    return new ProblemsFragmentInjectorFactory(component.self);
  }
}
