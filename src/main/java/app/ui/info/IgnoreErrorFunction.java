/*
 * One shared instance is kept in INSTANCE and passed wherever an error should be dropped.
 */
package app.ui.info;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/** No-op error handler for Rx onError callbacks. */
public final class IgnoreErrorFunction extends Lambda implements Function1 {
  public static final IgnoreErrorFunction INSTANCE = new IgnoreErrorFunction();

  public IgnoreErrorFunction() {
    super(1);
  }

  @Override
  public final Object invoke(Object object) {
    // The cast is the only work done, so a non-Throwable argument raises ClassCastException; a
    // throwable is discarded and Unit returned.
    Throwable throwable = (Throwable) object;
    return Unit.INSTANCE;
  }
}
