package ui.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.solvino.permission.R;

import h.c_2;

public final class ThemeOverlayUtils {

    /**
     * Attribute that holds the theme overlay resource.
     */
    public final static int[] overlayAttrs = new int[]{R.attr.materialThemeOverlay};

    public final static int[] themeAttrs = new int[]{android.R.attr.theme, R.attr.theme};

    /**
     * Wraps the given context with a new theme wrapper if the materialThemeOverlay attribute
     * resolves to an overlay that the context does not already carry.
     * A theme set through the android:theme or theme attribute of the AttributeSet
     * is then applied on top of the wrapper.
     * Otherwise returns the original context.
     *
     * @param context          The original Context
     * @param set              The AttributeSet that contains theme attributes
     * @param defStyleAttr     The default style attribute
     * @param defStyleResource The default style resource
     */
    public static Context wrapWithThemeOverlay(
            Context context, AttributeSet set, int defStyleAttr, int defStyleResource) {
        TypedArray themeOverlayTypedArray =
                context.obtainStyledAttributes(set, overlayAttrs, defStyleAttr, defStyleResource);
        // Gives 0 when no overlay attribute resolves, and then the original context is returned.
        int themeResource = themeOverlayTypedArray.getResourceId(0, 0);
        themeOverlayTypedArray.recycle();

        // Wrapping is skipped when the context is already a c_2 whose a equals this overlay, so
        // the same overlay is not nested twice.
        boolean sameContextWrapperApplied = context instanceof c_2
                && ((c_2) context).a == themeResource;

        if (themeResource != 0 && !sameContextWrapperApplied) {
            c_2 themeContext = new c_2(context, themeResource);

            // These values are read through the original context, not the overlay wrapper.
            TypedArray typedArray = context.obtainStyledAttributes(set, themeAttrs);
            int androidThemeAttrValue = typedArray.getResourceId(0, 0);
            int themeAttrValue = typedArray.getResourceId(1, 0);
            typedArray.recycle();

            int resolvedThemeResId = 0;
            // Prefer android:theme
            if (androidThemeAttrValue != 0) {
                resolvedThemeResId = androidThemeAttrValue;
            }
            // Otherwise fall back to the app's theme attribute
            else if (themeAttrValue != 0) {
                resolvedThemeResId = themeAttrValue;
            }
            if (resolvedThemeResId != 0) {
                // Because force is true, the view's own theme overrides values the overlay set.
                themeContext.getTheme().applyStyle(resolvedThemeResId, true);
            }
            return themeContext;
        } else {
            return context;
        }
    }
}
