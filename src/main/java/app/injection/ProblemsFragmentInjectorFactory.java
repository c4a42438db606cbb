/*
 * Creates a ProblemsFragmentInjector bound to the application component; getClass() on the cast
 * target makes a null fragment throw NullPointerException first.
 */
package app.injection;

import com.solvino.permission.ui.help.ProblemsFragment;

import injector.Injector;

public final class ProblemsFragmentInjectorFactory implements Injector.Factory {
   public final AppComponent2 component;

   public ProblemsFragmentInjectorFactory(AppComponent2 component) {
      this.component = component;
   }

   @Override
   public final Injector create(Object target) {
      ((ProblemsFragment)target).getClass();
      return new ProblemsFragmentInjector(this.component);
   }
}
