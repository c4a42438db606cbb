/*
 * Gives a ProblemsFragment a newly built PermissionAdvisor and the shared event bus.
 */
package app.injection;

import app.advisor.PermissionAdvisor;
import com.solvino.permission.ui.help.ProblemsFragment;

import injector.Injector;

public final class ProblemsFragmentInjector implements Injector {
   public final AppComponent2 component;

   public ProblemsFragmentInjector(AppComponent2 component) {
      this.component = component;
   }

   @Override
   public final void inject(Object instance) {
      ProblemsFragment fragment = (ProblemsFragment)instance;
      AppComponent2 appComponent;
      // The advisor takes the same seven inputs as in the help fragment injector; the assignment
      // inside the argument list stores the component in appComponent, which the bus line reuses.
      fragment.diagnostics = new PermissionAdvisor((appComponent = this.component).context, appComponent.preferenceStore.get(), appComponent.packageManager.get(), appComponent.appRepository.get(), appComponent.notificationManager.get(), appComponent.logger.get(), appComponent.backupOperations.get());
      fragment.bus = appComponent.bus.get();
   }
}
