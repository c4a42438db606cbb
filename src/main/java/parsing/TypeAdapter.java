/*
 * Has the same shape as parser.ValueParser, but the two are separate types, so one cannot stand in
 * for the other.
 */
package parsing;

import android.util.JsonReader;

import java.io.IOException;

/**
 * Reads one value from JSON, scaled by the given factor.
 */
public interface TypeAdapter {
    Object read(JsonReader reader, float scaleMultiplier) throws IOException;
}
