/*
 * Acts as the NotificationSettingsActivity injector, whose inject only checks the target's type,
 * and as a ValueParser delegating to JsonUtils.readPoint with the given scale.
 */
package app.injection;

import injector.Injector;
import com.solvino.permission.ui.settings.notifications.NotificationSettingsActivity;
import parser.JsonUtils;
import parser.ValueParser;
import java.io.IOException;
import android.util.JsonReader;

public final class NotificationSettingsActivityInjector implements Injector, ValueParser {
  public static final NotificationSettingsActivityInjector INSTANCE =
      new NotificationSettingsActivityInjector();

  @Override public void inject(final Object target) {
    // Throws ClassCastException for a target of another type; no field is assigned.
    NotificationSettingsActivity cast = ((NotificationSettingsActivity) target);
  }

  @Override
  public Object parse(JsonReader reader, float scale)
      throws IOException {
    return JsonUtils.readPoint(reader, scale);
  }
}
