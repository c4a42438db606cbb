/*
 * Kotlin one-argument function object that prints a Throwable's stack trace and returns Unit; the
 * shared INSTANCE serves as an error callback.
 */
package app.bouncer;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ErrorPrinter extends Lambda implements Function1 {
	public static final ErrorPrinter INSTANCE = new ErrorPrinter();

	public ErrorPrinter() {
		super(1);
	}

	@Override
	public final Object invoke(Object o) {
		((Throwable) o).printStackTrace();
		return Unit.INSTANCE;
	}
}
