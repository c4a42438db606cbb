/*
 * Singleton RxJava error callback used by reloadApps's subscription: it prints the throwable's
 * stack trace and returns Unit, leaving the shown list untouched.
 */
package app.presenter;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;

public final class PresenterErrorLogger implements Function1<Throwable, Unit> {
    public static final PresenterErrorLogger INSTANCE = new PresenterErrorLogger();

    public PresenterErrorLogger() {
    }

    @Override
    public Unit invoke(Throwable th) {
        th.printStackTrace();
        return Unit.INSTANCE;
    }
}
