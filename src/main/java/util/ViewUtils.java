/*
 * Static view helpers with no shared state. They convert dp to pixels with the system display
 * density, round an image's corners through an outline, force a relayout and redraw, and match a
 * list label against a search query.
 */
package util;

import android.content.res.Resources;
import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;

import java.util.Locale;

/**
 * Small view helpers: density-independent sizes, rounded image corners, relayout, and the
 * label search used by the lists.
 */
public final class ViewUtils {
    private ViewUtils() {
    }

    /** The given dp value in pixels, on the device's display density. */
    public static float dp(int dp) {
        // Uses the system resources, so no Context is needed: dp(8) on a display with density 2.0
        // gives 16.0 pixels.
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }

    /** Clips the image view to a rectangle with corners of the given radius in pixels. */
    public static void setCornerRadius(ImageView view, final float radius) {
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View v, Outline outline) {
                // The outline is built from the view's current width and height each time it is
                // asked for, so the corners still fit after a resize.
                outline.setRoundRect(0, 0, v.getWidth(), v.getHeight(), radius);
            }
        });
        // Without clipping, the outline only shapes the shadow; with it, the image's drawn content
        // is cut to the rounded rectangle.
        view.setClipToOutline(true);
    }

    /** Measures and lays the view out again, after its content changed. */
    public static void refresh(View view) {
        // requestLayout makes the view measure and place itself again, for when its size may have
        // changed.
        view.requestLayout();
        // invalidate asks for a redraw, for when only the content changed and the size stayed the
        // same.
        view.invalidate();
    }

    /** True when the label holds the query, ignoring case and surrounding blanks; a blank query matches every label. */
    public static boolean matchesQuery(String label, String query) {
        // A null query becomes an empty needle, so it matches every label. For example, " Cam "
        // becomes "cam", using the default locale.
        String needle = query == null ? "" : query.trim().toLowerCase(Locale.getDefault());
        // With a non-empty needle, a null label never matches; "Camera app" contains "cam" once
        // both are lowercased, so it matches.
        return needle.isEmpty() || (label != null && label.toLowerCase(Locale.getDefault()).contains(needle));
    }
}
