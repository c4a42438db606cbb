/*
 * Singleton RxJava error callback used by attachView's bus subscription: it prints the throwable's
 * stack trace and returns Unit.
 */
package app.presenter;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;

public final class ErrorLogger implements Function1<Throwable, Unit> {
    public static final ErrorLogger INSTANCE = new ErrorLogger();

    public ErrorLogger() {
    }

    @Override
    public Unit invoke(Throwable th) {
        th.printStackTrace();
        return Unit.INSTANCE;
    }
}
