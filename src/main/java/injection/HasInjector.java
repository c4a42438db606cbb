/*
 * Lets common.AppComponent reach an injector without knowing the application's class.
 */
package injection;

import injector.Injector;

/**
 * An application, activity or fragment that hands out the injector of the objects it holds.
 */
public interface HasInjector {
    Injector androidInjector();
}
