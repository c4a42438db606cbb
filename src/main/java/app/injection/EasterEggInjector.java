/*
 * Gives EasterEggActivity a binding whose inject returns at once after the cast, leaving every
 * field of the activity as it was.
 */
package app.injection;

import com.solvino.permission.ui.settings.easter.EasterEggActivity;

import injector.Injector;

/**
 * Injects nothing into an EasterEggActivity; the cast rejects any other target.
 */
public final class EasterEggInjector implements Injector {
   @Override
   public final void inject(Object instance) {
      EasterEggActivity activity = (EasterEggActivity)instance;
   }
}
