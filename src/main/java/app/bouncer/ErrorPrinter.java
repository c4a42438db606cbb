package app.bouncer;

import kotlin.Unit;

/**
 * Shared error callback that prints the Throwable's stack trace and returns Unit.
 */
public final class ErrorPrinter extends g6.f_2 implements f6.l_2 {
	public static final ErrorPrinter INSTANCE = new ErrorPrinter();

	@Override
	public final Object c(Object o) {
		((Throwable) o).printStackTrace();
		return Unit.INSTANCE;
	}
}
