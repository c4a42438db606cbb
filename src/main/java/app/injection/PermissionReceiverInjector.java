/*
 * Fills five PermissionReceiver fields from the component's providers, calling get() on each at
 * inject time rather than in the constructor.
 */
package app.injection;

import injector.Injector;
import com.solvino.permission.background.receivers.PermissionReceiver;

public final class PermissionReceiverInjector implements Injector {
  public final AppComponent2 component;

  public PermissionReceiverInjector(AppComponent2 component) {
    this.component = component;
  }

  @Override
  public final void inject(Object target) {
    PermissionReceiver receiver = (PermissionReceiver) target;
    receiver.repository = component.removalScheduler.get();
    receiver.logger = component.logger.get();
    receiver.notifications = component.notifier.get();
    receiver.preferences = component.preferenceStore.get();
    // Assignments run in this order; if any get() throws, the fields set before it stay assigned.
    receiver.permissionsManager = component.appRepository.get();
  }
}
