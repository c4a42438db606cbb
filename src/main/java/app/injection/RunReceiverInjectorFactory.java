package app.injection;

import injector.Injector;
import com.solvino.permission.background.receivers.RunReceiver;

/**
 * Builds the injector of a RunReceiver.
 */
public final class RunReceiverInjectorFactory implements Injector.Factory {
  public final AppComponent2 component;

  public RunReceiverInjectorFactory(AppComponent2 component) {
    this.component = component;
  }

  /**
   * A null or wrongly typed target throws before the injector is built.
   */
  @Override public Injector create(Object target) {
    ((RunReceiver) target).getClass();
    return new RunReceiverInjector(component);
  }
}
