/*
 * Creates a ProvidedInjector for an EasterEggFragment, after getClass() on the cast target rejects
 * a null fragment with NullPointerException.
 */
package app.injection;

import easteregg.EasterEggFragment;
import injector.Injector;

public final class ProvidedInjectorFactory implements Injector.Factory {
   public final AppComponent2 component;

   public ProvidedInjectorFactory(AppComponent2 component) {
      this.component = component;
   }

   @Override
   public final Injector create(Object target) {
      ((EasterEggFragment)target).getClass();
      return new ProvidedInjector(this.component);
   }
}
