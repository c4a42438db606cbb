/*
 * One stateless INSTANCE serves both roles, though ReceiverInjectorFactory also creates new
 * instances.
 */
package app.injection;

import receivers.ScreenReceiver;

import android.graphics.PointF;
import injector.Injector;
import android.util.JsonReader;
import android.util.JsonToken;
import java.io.IOException;
import parsing.TypeAdapter;

/**
 * Injects nothing into a ScreenReceiver; also reads a point given in percent
 * from a JSON value and scales it.
 */
public final class ReceiverInjector implements Injector, TypeAdapter {
   public static final ReceiverInjector INSTANCE = new ReceiverInjector();

   @Override
   public void inject(Object instance) {
      ScreenReceiver receiver = (ScreenReceiver)instance;
   }

   @Override
   public Object read(JsonReader reader, float scaleMultiplier) throws IOException {
      JsonToken token = reader.peek();
      // If the reader is not at an array start, the two numbers are read from the current
      // position, for example inside an array the caller already opened.
      boolean isArray = token == JsonToken.BEGIN_ARRAY;
      if (isArray) {
         reader.beginArray();
      }

      float x = (float)reader.nextDouble();
      float y = (float)reader.nextDouble();

      // Values after the first two, such as a third coordinate, are skipped so that endArray finds
      // the closing bracket.
      while (reader.hasNext()) {
         reader.skipValue();
      }

      if (isArray) {
         reader.endArray();
      }

      // Each coordinate is a percent scaled by the multiplier; for example, [50, 20] with
      // scaleMultiplier 2 gives PointF(1.0, 0.4).
      return new PointF(x / 100.0F * scaleMultiplier, y / 100.0F * scaleMultiplier);
   }
}
