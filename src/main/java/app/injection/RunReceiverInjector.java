package app.injection;

import injector.Injector;
import com.solvino.permission.background.receivers.RunReceiver;

/**
 * Sets the bus of a RunReceiver, read from the component on every call.
 */
public final class RunReceiverInjector implements Injector {
  public final AppComponent2 component;

  public RunReceiverInjector(AppComponent2 component) {
    this.component = component;
  }

  @Override
  public final void inject(Object target) {
    RunReceiver receiver = (RunReceiver) target;
    receiver.bus = component.bus.get();
  }
}
