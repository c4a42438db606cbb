/*
 * Fills a FailedReceiver's fields from the application component, calling get() on each shared
 * lazy at the moment inject runs.
 */
package app.injection;

import app.advisor.PermissionAdvisor;
import com.solvino.permission.background.receivers.FailedReceiver;

import injector.Injector;

public final class FailedReceiverInjector implements Injector {
    public final AppComponent2 component;

    public FailedReceiverInjector(AppComponent2 component) {
        this.component = component;
    }

    @Override
    public final void inject(Object instance) {
        FailedReceiver receiver = (FailedReceiver)instance;
        AppComponent2 appComponent = this.component;
        receiver.repository = appComponent.removalScheduler.get();
        receiver.logger = appComponent.logger.get();
        receiver.bus = appComponent.bus.get();
        PermissionAdvisor advisor;
        // A new PermissionAdvisor is built on each injection from the context and six shared
        // services; it is the one value here not taken directly from a component lazy.
        advisor = new PermissionAdvisor(appComponent.context, appComponent.preferenceStore.get(), appComponent.packageManager.get(), appComponent.appRepository.get(), appComponent.notificationManager.get(), appComponent.logger.get(), appComponent.backupOperations.get());
        receiver.deviceDiagnostics = advisor;
        receiver.notifications = appComponent.notifier.get();
        // permissionManager gets the same app repository lazy that was passed to the advisor
        // above.
        receiver.permissionManager = appComponent.appRepository.get();
    }
}
