/*
 * Acts as the ShutdownReceiver injector, which assigns nothing, and as a ValueParser turning the
 * next JSON value into a scaled PointF.
 */
package app.injection;

import android.graphics.PointF;
import injector.Injector;
import receivers.ShutdownReceiver;
import parser.JsonUtils;
import parser.ValueParser;
import java.io.IOException;
import android.util.JsonReader;
import android.util.JsonToken;

public final class ShutdownReceiverInjector implements Injector, ValueParser {
  public static final ShutdownReceiverInjector INSTANCE = new ShutdownReceiverInjector();

  @Override public void inject(final Object target) {
    ShutdownReceiver cast = ((ShutdownReceiver) target);
  }

  @Override
  public Object parse(JsonReader reader, float scale)
      throws IOException {
    PointF point = null;
    JsonToken next = reader.peek();
    // Tokens 1 and 3 are read as a point, token 7 as two numbers.
    if (next == JsonToken.BEGIN_ARRAY || next == JsonToken.BEGIN_OBJECT) {
      point = JsonUtils.readPoint(reader, scale);
    } else if (next == JsonToken.NUMBER) {
      // Two consecutive numbers become x then y, each times scale: positioned at the first element
      // of [1.5, 2, 9] with scale 2, the point is (3.0, 4.0).
      point =
          new PointF(
              (float) reader.nextDouble() * scale, (float) reader.nextDouble() * scale);
      // Skips the rest of the enclosing container, the 9 above; hasNext stops at its end without
      // consuming it, so the caller must close it.
      while (reader.hasNext()) {
        reader.skipValue();
      }
    } else {
      // Any other token, such as a string or null, is rejected with the token named.
      throw new IllegalArgumentException(
              "Cannot convert json to point. "
              + "Next token is "
              + next);
    }
    return point;
  }
}
