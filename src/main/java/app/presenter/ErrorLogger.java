package app.presenter;

import f6.l_2;

import kotlin.Unit;

/**
 * Error handler for the event stream in attachView. It prints the stack trace and keeps no other
 * record.
 */
public final class ErrorLogger extends g6.f_2 implements l_2<Throwable, Unit> {
    public static final ErrorLogger INSTANCE = new ErrorLogger();

    public ErrorLogger() {
    }

    @Override
    public Unit c(Throwable th) {
        th.printStackTrace();
        return Unit.INSTANCE;
    }
}
