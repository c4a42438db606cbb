/*
 * Reads floats and points from a streaming android.util.JsonReader, each call consuming the value
 * it reads. readFloat takes a bare number or the first element of an array. readPoint takes three
 * shapes and reads object fields through readFloat, so a field may itself be an array. Any other
 * starting token throws IllegalArgumentException naming the token.
 */
package parser;

import android.graphics.PointF;
import android.util.JsonReader;
import android.util.JsonToken;

import java.io.IOException;

/**
 * Reads numbers and points from android.util.JsonReader values.
 */
public final class JsonUtils {
    private JsonUtils() {
    }

    /**
     * Reads a number, or the first number of an array (the rest of the array is skipped).
     */
    public static float readFloat(JsonReader reader) throws IOException {
        // peek does not consume, so the token picks the branch before anything is read.
        JsonToken token = reader.peek();
        if (token == JsonToken.NUMBER) {
            return (float) reader.nextDouble();
        }
        if (token == JsonToken.BEGIN_ARRAY) {
            reader.beginArray();
            // An empty array fails here: nextDouble meets END_ARRAY and throws
            // IllegalStateException.
            float value = (float) reader.nextDouble();
            // Example: [3, 9, 1] gives 3, skips 9 and 1, and leaves the reader past the closing
            // bracket.
            while (reader.hasNext()) {
                reader.skipValue();
            }
            reader.endArray();
            return value;
        }
        throw new IllegalArgumentException("Unknown value for token of type " + token);
    }

    /**
     * Reads a point given as two numbers, as an array [x, y, ...] or as an object {"x": .., "y": ..},
     * and multiplies both coordinates by scale.
     */
    public static PointF readPoint(JsonReader reader, float scale) throws IOException {
        JsonToken token = reader.peek();
        // Reads x and y as consecutive numbers of the container the caller already opened. It then
        // skips that container's remaining values and leaves its end for the caller to consume.
        if (token == JsonToken.NUMBER) {
            float x = (float) reader.nextDouble();
            float y = (float) reader.nextDouble();
            while (reader.hasNext()) {
                reader.skipValue();
            }
            return new PointF(x * scale, y * scale);
        }
        if (token == JsonToken.BEGIN_ARRAY) {
            reader.beginArray();
            float x = (float) reader.nextDouble();
            float y = (float) reader.nextDouble();
            // Example with scale 2: [1.5, 4, 0] gives x 1.5 and y 4, skips 0 and returns (3, 8).
            while (reader.peek() != JsonToken.END_ARRAY) {
                reader.skipValue();
            }
            reader.endArray();
            return new PointF(x * scale, y * scale);
        }
        if (token == JsonToken.BEGIN_OBJECT) {
            // A missing key leaves that coordinate 0, so {"y": 5} with scale 2 gives (0, 10).
            // Unknown keys are skipped, and a repeated key keeps its last value.
            float x = 0f;
            float y = 0f;
            reader.beginObject();
            while (reader.hasNext()) {
                String name = reader.nextName();
                if (name.equals("x")) {
                    x = readFloat(reader);
                } else if (name.equals("y")) {
                    y = readFloat(reader);
                } else {
                    reader.skipValue();
                }
            }
            reader.endObject();
            return new PointF(x * scale, y * scale);
        }
        throw new IllegalArgumentException("Unknown point starts with " + token);
    }
}
