package app.presenter;

import f6.l_2;

import kotlin.Unit;

/**
 * Error handler for reloadApps. It only prints the stack trace, so a failed load never reaches
 * showApps.
 */
public final class PresenterErrorLogger extends g6.f_2 implements l_2<Throwable, Unit> {
    public static final PresenterErrorLogger INSTANCE = new PresenterErrorLogger();

    public PresenterErrorLogger() {
    }

    @Override
    public Unit c(Throwable th) {
        th.printStackTrace();
        return Unit.INSTANCE;
    }
}
