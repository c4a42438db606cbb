/*
 * Creates a HelpFragmentInjector tied to the application component, after getClass() on the cast
 * target rejects a null fragment with NullPointerException.
 */
package app.injection;

import com.solvino.permission.ui.help.HelpFragment;

import injector.Injector;

public final class HelpFragmentInjectorFactory implements Injector.Factory {
   public final AppComponent2 component;

   public HelpFragmentInjectorFactory(AppComponent2 component) {
      this.component = component;
   }

   @Override
   public final Injector create(Object target) {
      ((HelpFragment)target).getClass();
      return new HelpFragmentInjector(this.component);
   }
}
