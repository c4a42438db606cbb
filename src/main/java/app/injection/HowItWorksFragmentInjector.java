/*
 * Serves as the HowItWorksFragment injector, which assigns nothing, and as a ValueParser that
 * reads one float and scales it to a rounded whole number.
 */
package app.injection;

import injector.Injector;
import com.solvino.permission.ui.help.HowItWorksFragment;
import parser.JsonUtils;
import parser.ValueParser;
import java.io.IOException;
import android.util.JsonReader;

public final class HowItWorksFragmentInjector implements Injector, ValueParser {
  public static final HowItWorksFragmentInjector INSTANCE = new HowItWorksFragmentInjector();

  @Override public void inject(final Object target) {
    HowItWorksFragment cast = ((HowItWorksFragment) target);
  }

  @Override
  public Object parse(JsonReader reader, float scale)
      throws IOException {
    // Math.round on a float yields an int, so a read value of 1.3 with scale 2 gives 2.6, returned
    // as Integer 3.
    return Math.round(JsonUtils.readFloat(reader) * scale);
  }
}
