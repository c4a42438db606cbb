/*
 * Makes an EasterEggInjector for an EasterEggActivity without using the component it is given;
 * getClass() on the cast target makes a null target throw.
 */
package app.injection;

import com.solvino.permission.ui.settings.easter.EasterEggActivity;

import injector.Injector;

public final class EasterEggInjectorFactory implements Injector.Factory {
   public EasterEggInjectorFactory(AppComponent2 component) {
   }

   @Override
   public final Injector create(Object target) {
      ((EasterEggActivity)target).getClass();
      return new EasterEggInjector();
   }
}
