package app.recent;

import f6.l_2;

import kotlin.Unit;

public final class ErrorLogger extends g6.f_2 implements l_2 {

	public static final ErrorLogger INSTANCE = new ErrorLogger();

	public ErrorLogger() {
		super();
	}

	/**
	 * Only prints the stack trace. Nothing is rethrown.
	 */
	@Override
	public final Object c(Object th) {
		Throwable th2 = (Throwable) th;
		th2.printStackTrace();

		return Unit.INSTANCE;
	}
}
