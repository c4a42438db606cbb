/*
 * Text view that applies a line height from styled attributes when the theme's line-height flag
 * resolves true, defaulting to true. At construction it first looks for a line height on the
 * view's own attributes and, failing that, in the text appearance they reference;
 * setTextAppearance repeats the text-appearance lookup. resolveLineHeight tries its attribute
 * indexes in order and returns the first non-negative pixel size, following theme attribute
 * references, or -1 when none gives one.
 */
package app.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

import com.solvino.permission.R;

import ui.attrs.FeatureFlags;
import ui.styleable.TextAppearanceStyleable;
import ui.theme.ThemeOverlayUtils;

/** An {@link AppCompatTextView} subclass that optionally applies line height. */
public final class LineHeightTextView extends AppCompatTextView {
  public LineHeightTextView(Context context, AttributeSet attrs) {
    // The context is wrapped with a theme overlay before super runs, so the reassignment below
    // reads the wrapped context back through getContext.
    super(
        ThemeOverlayUtils.wrapWithThemeOverlay(context, attrs, android.R.attr.textViewStyle, 0),
        attrs,
        android.R.attr.textViewStyle);
    context = getContext();
    if (FeatureFlags.resolveBoolean(context, R.attr.textAppearanceLineHeightEnabled, true)) {
      Resources.Theme theme = context.getTheme();
      TypedArray a =
          theme.obtainStyledAttributes(
              attrs, TextAppearanceStyleable.textView, android.R.attr.textViewStyle, 0);
      // Indexes 1 and 2 are tried in order; -1 means neither gave a size.
      int lineHeight = resolveLineHeight(context, a, 1, 2);
      a.recycle();
      boolean hasLineHeight = lineHeight != -1;
      // No line height on the view itself: take it from its text appearance.
      if (!hasLineHeight) {
        a =
            theme.obtainStyledAttributes(
                attrs, TextAppearanceStyleable.textView, android.R.attr.textViewStyle, 0);
        // Index 0 is the referenced text appearance resource; -1 when none is set.
        int resourceId = a.getResourceId(0, -1);
        a.recycle();
        if (resourceId != -1) {
          applyLineHeightStyle(resourceId, theme);
        }
      }
    }
  }

  @Override
  public final void setTextAppearance(Context context, int resId) {
    super.setTextAppearance(context, resId);
    if (FeatureFlags.resolveBoolean(context, R.attr.textAppearanceLineHeightEnabled, true)) {
      applyLineHeightStyle(resId, context.getTheme());
    }
  }

  public final void applyLineHeightStyle(int styleResId, Resources.Theme theme) {
    TypedArray a = theme.obtainStyledAttributes(styleResId, TextAppearanceStyleable.textAppearance);
    int lineHeight = resolveLineHeight(getContext(), a, 1, 2);
    a.recycle();
    // A size of 0 is still applied; only -1, meaning not found, is skipped.
    if (lineHeight >= 0) {
      setLineHeight(lineHeight);
    }
  }

  public static int resolveLineHeight(Context context, TypedArray a, int... resourceIds) {
    int dimensionPixelSize = -1;
    for (int i = 0; i < resourceIds.length && dimensionPixelSize < 0; i++) {
      int index = resourceIds[i];
      TypedValue value = new TypedValue();
      // An attribute reference is resolved against the theme.
      if (a.getValue(index, value) && value.type == 2) {
        TypedArray attributes =
            context.getTheme().obtainStyledAttributes(new int[] {value.data});
        dimensionPixelSize = attributes.getDimensionPixelSize(0, -1);
        attributes.recycle();
      } else {
        dimensionPixelSize = a.getDimensionPixelSize(index, -1);
      }
    }
    return dimensionPixelSize;
  }
}
