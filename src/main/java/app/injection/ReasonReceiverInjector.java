/*
 * Doubles as the ReasonReceiver injector, which assigns nothing, and as a ValueParser returning a
 * scaled float.
 */
package app.injection;

import injector.Injector;
import receivers.ReasonReceiver;
import parser.JsonUtils;
import parser.ValueParser;
import java.io.IOException;
import android.util.JsonReader;

public final class ReasonReceiverInjector implements Injector, ValueParser {
  public static final ReasonReceiverInjector INSTANCE = new ReasonReceiverInjector();

  @Override public void inject(final Object target) {
    ReasonReceiver cast = ((ReasonReceiver) target);
  }

  @Override
  public Object parse(JsonReader reader, float scale)
      throws IOException {
    // The result is an unrounded boxed Float: 1.5 with scale 2 gives 3.0.
    return JsonUtils.readFloat(reader) * scale;
  }
}
