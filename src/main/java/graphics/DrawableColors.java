/*
 * Finds a representative colour for a drawable by rendering it into a 24 by 24 bitmap and
 * averaging the mostly opaque pixels.
 */
package graphics;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

/**
 * Colours taken from drawables, such as the accent colour of an app's icon.
 */
public final class DrawableColors {
    private static final int SIZE = 24;

    private DrawableColors() {
    }

    /**
     * The average colour of the drawable's opaque pixels, drawn at a small size; null when the
     * drawable is missing or fully transparent.
     */
    public static Integer extractColor(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
        // A mutated copy is drawn so that setBounds does not resize the drawable views may be
        // showing. A drawable without constant state is drawn, and rebounded, itself.
        Drawable copy = drawable.getConstantState() != null ? drawable.getConstantState().newDrawable().mutate() : drawable;
        copy.setBounds(0, 0, SIZE, SIZE);
        copy.draw(new Canvas(bitmap));
        long red = 0, green = 0, blue = 0;
        int count = 0;
        int[] pixels = new int[SIZE * SIZE];
        bitmap.getPixels(pixels, 0, SIZE, 0, 0, SIZE, SIZE);
        // The pixels are already in the array, so the bitmap is freed at once.
        bitmap.recycle();
        for (int pixel : pixels) {
            // Pixels below half alpha are left out, so transparent corners do not pull the average
            // toward black.
            if (Color.alpha(pixel) < 128) {
                continue;
            }
            red += Color.red(pixel);
            green += Color.green(pixel);
            blue += Color.blue(pixel);
            count++;
        }
        if (count == 0) {
            return null;
        }
        // Example: opaque pixels (200,0,0) and (100,50,0) give (150,25,0). Division floors, and
        // the result is fully opaque. Long sums cannot overflow for 576 pixels.
        return Color.rgb((int) (red / count), (int) (green / count), (int) (blue / count));
    }
}
