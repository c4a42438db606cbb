/*
 * Prints the stack trace of the Throwable it receives, so it can serve as an error callback.
 */
package app.recent;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;

public final class ErrorLogger implements Function1 {

	public static final ErrorLogger INSTANCE = new ErrorLogger();

	public ErrorLogger() {
		super();
	}

	@Override
	public final Object invoke(Object th) {
		Throwable th2 = (Throwable) th;
		th2.printStackTrace();

		return Unit.INSTANCE;
	}
}
