/*
 * Declares one read step that takes a reader and a scale and returns the value as an Object for
 * the caller to cast.
 */
package parser;

import android.util.JsonReader;

import java.io.IOException;

/**
 * Reads one value from JSON, scaled by the given factor.
 */
public interface ValueParser {
    Object parse(JsonReader reader, float scale) throws IOException;
}
