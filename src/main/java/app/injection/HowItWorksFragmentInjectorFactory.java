/*
 * Creates the HowItWorksFragment injector; the component argument is ignored because that injector
 * takes no dependencies.
 */
package app.injection;

import injector.Injector;
import com.solvino.permission.ui.help.HowItWorksFragment;

public final class HowItWorksFragmentInjectorFactory implements Injector.Factory {
  public HowItWorksFragmentInjectorFactory(AppComponent2 component) {
  }

  @Override public Injector create(Object target) {
    ((HowItWorksFragment) target).getClass();
    // Reached only for a non-null HowItWorksFragment, since the cast and getClass() above throw
    // otherwise.
    return new HowItWorksFragmentInjector();
  }
}
