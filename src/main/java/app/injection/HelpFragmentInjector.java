/*
 * Sets a HelpFragment's logger and a newly built PermissionAdvisor from the application component.
 */
package app.injection;

import android.app.NotificationManager;

import app.advisor.PermissionAdvisor;
import app.preferences.PreferenceStore;
import com.solvino.permission.ui.help.HelpFragment;

import injector.Injector;

public final class HelpFragmentInjector implements Injector {
   public final AppComponent2 component;

   public HelpFragmentInjector(AppComponent2 component) {
      this.component = component;
   }

   @Override
   public final void inject(Object instance) {
      HelpFragment fragment = (HelpFragment)instance;
      AppComponent2 appComponent = this.component;
      fragment.logger = appComponent.logger.get();
      PreferenceStore store = appComponent.preferenceStore.get();
      // The advisor is created anew for each fragment injected, from the context plus the
      // preference store, package manager, app repository, notification manager, logger and backup
      // operations.
      fragment.diagnostics = new PermissionAdvisor(appComponent.context, appComponent.preferenceStore.get(), appComponent.packageManager.get(), appComponent.appRepository.get(), appComponent.notificationManager.get(), appComponent.logger.get(), appComponent.backupOperations.get());
      NotificationManager manager = appComponent.notificationManager.get();
   }
}
