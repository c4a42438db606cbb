/*
 * Keeps the API 26 call Resources.getFont in its own class, so callers must check SDK_INT >= 26
 * first; the private constructor allows no instances.
 */
package apicompat;

import android.content.res.Resources;
import android.graphics.Typeface;

import androidx.annotation.RequiresApi;

import com.solvino.permission.R;

/**
 * Font resources, which Resources only loads from Android 8.0 (API 26) on.
 */
@RequiresApi(26)
public final class FontsApi26 {
    private FontsApi26() {
    }

    /** The app's bold font. */
    public static Typeface getFont(Resources resources) {
        return resources.getFont(R.font.bold);
    }
}
