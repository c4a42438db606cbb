/*
 * Shared one-argument Kotlin function used as an Rx error consumer: it prints the throwable's
 * stack trace and returns Unit.
 */
package app.ui.info;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ErrorLogger extends Lambda implements Function1 {
  public static final ErrorLogger INSTANCE = new ErrorLogger();

  public ErrorLogger() {
    super(1);
  }

  @Override
  public final Object invoke(Object object) {
    Throwable th = (Throwable) object;
    th.printStackTrace();
    return Unit.INSTANCE;
  }
}
