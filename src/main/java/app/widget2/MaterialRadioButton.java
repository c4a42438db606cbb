/*
 * A radio button that reads its tint settings through a themed context and can switch to a tint
 * built from theme colors. The constructor wraps the context in a theme overlay, applies any tint
 * given at attribute index 0 and stores the flag at index 1. onAttachedToWindow then applies the
 * theme-color tint only when that flag is set and no tint is present. The theme-color list is
 * built once and cached in tintList.
 */
package app.widget2;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

import com.solvino.permission.R;

import common.AppComponent;

import compat.ButtonTintHelper;

import resources.ResourceUtils;

import styleable.TextAppearanceStyleable;

import styling.StyledAttributes;

import ui.theme.ThemeOverlayUtils;

public final class MaterialRadioButton extends AppCompatRadioButton {
    // Enabled/checked, enabled/unchecked, disabled/checked, disabled/unchecked.
    public static final int[][] colorStates = new int[][]{
            new int[]{android.R.attr.state_enabled, android.R.attr.state_checked},
            new int[]{android.R.attr.state_enabled, -android.R.attr.state_checked},
            new int[]{-android.R.attr.state_enabled, android.R.attr.state_checked},
            new int[]{-android.R.attr.state_enabled, -android.R.attr.state_checked}
    };

    public ColorStateList tintList;
    public boolean useMaterialThemeColors;

    public MaterialRadioButton(Context context, AttributeSet attrs) {
        super(
                ThemeOverlayUtils.wrapWithThemeOverlay(
                        context, attrs, R.attr.radioButtonStyle, R.style.Widget_MaterialComponents_CompoundButton_RadioButton
                ),
                attrs
        );
        // Reads attributes from the wrapped context returned by getContext, so overlay styles
        // apply rather than the caller's original context.
        context = getContext();
        TypedArray attributes =
                StyledAttributes.obtain(
                        context,
                        attrs,
                        TextAppearanceStyleable.radioButton,
                        R.attr.radioButtonStyle,
                        R.style.Widget_MaterialComponents_CompoundButton_RadioButton);
        if (attributes.hasValue(0)) {
            ButtonTintHelper.setButtonTint(this, ResourceUtils.getColorStateList(context, attributes, 0));
        }

        this.useMaterialThemeColors = attributes.getBoolean(1, false);
        // A TypedArray must be recycled after its last read; both values are taken before this.
        attributes.recycle();
    }

    private ColorStateList getMaterialThemeColorsTintList() {
        if (tintList == null) {
            int colorControlActivated = AppComponent.getThemeColor(this, R.attr.colorControlActivated);
            int colorOnSurface = AppComponent.getThemeColor(this, R.attr.colorOnSurface);
            int colorSurface = AppComponent.getThemeColor(this, R.attr.colorSurface);
            // Colors line up with colorStates by index, and ColorStateList uses the first matching
            // state set, so enabled and checked is tested first. The checked color is passed
            // weight 1, unchecked 0.54, and both disabled states 0.38, each against colorSurface.
            int[] tintColors = new int[]{
                    AppComponent.layerColor(1f, colorSurface, colorControlActivated),
                    AppComponent.layerColor(0.54f, colorSurface, colorOnSurface),
                    AppComponent.layerColor(0.38f, colorSurface, colorOnSurface),
                    AppComponent.layerColor(0.38f, colorSurface, colorOnSurface)
            };
            tintList = new ColorStateList(colorStates, tintColors);
        }
        return tintList;
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // An existing tint, from XML or from code, takes precedence over the theme colors.
        if (this.useMaterialThemeColors && ButtonTintHelper.getButtonTint(this) == null) setUseMaterialThemeColors(true);
    }

    public void setUseMaterialThemeColors(boolean useMaterialThemeColors) {
        this.useMaterialThemeColors = useMaterialThemeColors;
        if (useMaterialThemeColors) {
            ButtonTintHelper.setButtonTint(this, getMaterialThemeColorsTintList());
            return;
        }
        // Turning the flag off clears any tint, including one set from attribute index 0.
        ButtonTintHelper.setButtonTint(this, null);
    }
}
