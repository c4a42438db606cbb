/*
 * Builds and updates a MaterialButton's background as a RippleDrawable. Its content is an
 * InsetDrawable around a two-layer LayerDrawable, and its mask is another shape. updateBackground
 * creates the drawables from the current fields and installs them. The getters find the layers
 * again by position, so setShapeAppearance and updateColors can change the installed layers in
 * place. The layer order chosen in updateBackground is therefore what every getter relies on.
 */
package app.ui.button;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;

import com.google.android.material.button.MaterialButton;
import com.solvino.permission.R;

import g0.b0_2;

import z2.f_2;
import z2.i_2;
import z2.m_2;

/**
 * A helper to access the inner workings of a {@link MaterialButton}.
 */
public final class MaterialButtonHelper {

	public final MaterialButton button;
	public i_2 shapeAppearanceModel;
	public int insetLeft;
	public int insetRight;
	public int insetTop;
	public int insetBottom;
	public int strokeWidth;
	public boolean useSurfaceColor = false;

	public RippleDrawable rippleDrawable;
	public f_2 rippleMask;

	public boolean backgroundApplied = false;
	public int cornerRadius;
	public ColorStateList backgroundTint;
	public PorterDuff.Mode backgroundTintMode;
	public ColorStateList strokeColor;
	public ColorStateList rippleColor;
	public int elevation;
	public boolean checkable = false;
	public boolean checked;
	public boolean shouldUpdate = true;

	public MaterialButtonHelper(MaterialButton button, i_2 shapeAppearanceModel) {
		this.button = button;
		this.shapeAppearanceModel = shapeAppearanceModel;
	}

	public final m_2 getInnerShape() {
		// With the mask passed to the ripple's constructor, layer 1 is the mask; a third layer, if
		// present, is taken instead.
		if (rippleDrawable != null && rippleDrawable.getNumberOfLayers() > 1) {
			return rippleDrawable.getNumberOfLayers() > 2
				? (m_2) rippleDrawable.getDrawable(2)
				: (m_2) rippleDrawable.getDrawable(1);
		}
		return null;
	}

	public final f_2 getOuterShape(boolean strokeWidth) {
		if (rippleDrawable == null || rippleDrawable.getNumberOfLayers() <= 0) {
			return null;
		}

		// Layer 0 of the ripple wraps the layer list built in updateBackground()
		LayerDrawable rippleLayers = (LayerDrawable) ((InsetDrawable) rippleDrawable.getDrawable(0)).getDrawable();
		// The flag picks by position in the layer list: true gives layer 0, the shape built as
		// inner in updateBackground, and false gives layer 1, the shape built as outer.
		return (f_2) rippleLayers.getDrawable(strokeWidth ? 0 : 1);
	}

	public final void setShapeAppearance(i_2 shapeAppearanceModel) {
		// The model is stored for later rebuilds and also pushed into each layer already
		// installed; layers not yet built are skipped.
		this.shapeAppearanceModel = shapeAppearanceModel;
		if (this.getOuterShape(false) != null) {
			this.getOuterShape(false).setShapeAppearanceModel(shapeAppearanceModel);
		}
		if (this.getOuterShape(true) != null) {
			this.getOuterShape(true).setShapeAppearanceModel(shapeAppearanceModel);
		}
		if (this.getInnerShape() != null) {
			this.getInnerShape().setShapeAppearanceModel(shapeAppearanceModel);
		}
	}

	public final void setInsets(int top, int bottom) {
		// The old padding is read before any change, so it can be shifted by the inset difference
		// below.
		int paddingStart = b0_2.e_2.f(button);
		int paddingTop = button.getPaddingTop();
		int paddingEnd = b0_2.e_2.e(button);
		int paddingBottom = button.getPaddingBottom();

		int oldTop = this.insetTop;
		int oldBottom = this.insetBottom;
		this.insetBottom = bottom;
		this.insetTop = top;

		// The background is rebuilt only while backgroundApplied is false.
		if (!backgroundApplied) {
			updateBackground();
		}

		// Shift the padding by the change in insets so the content keeps its place
		b0_2.e_2.k(button, paddingStart, paddingTop + top - oldTop,
			paddingEnd, paddingBottom + bottom - oldBottom);
	}

	public final void updateBackground() {
		// The outer shape takes the background tint, and the tint mode only when one is set.
		f_2 outer = new f_2(shapeAppearanceModel);
		outer.i(button.getContext());
		a0.a_2.b_2.h(outer, backgroundTint);
		if (backgroundTintMode != null) {
			a0.a_2.b_2.i(outer, backgroundTintMode);
		}

		float cornerRadius = this.cornerRadius;
		ColorStateList strokeColor = this.strokeColor;
		f_2.b_2 outerState = outer.c;
		outerState.k = strokeWidth;
		outer.invalidateSelf();
		// The state is refreshed only when a different ColorStateList reference is stored, which
		// avoids needless redraw work.
		if (outerState.d != strokeColor) {
			outerState.d = strokeColor;
			outer.onStateChange(outer.getState());
		}

		f_2 inner = new f_2(shapeAppearanceModel);
		inner.setTint(Color.TRANSPARENT);

		float innerCornerRadius = this.cornerRadius;
		// The inner shape is filled with the theme's colorSurface when useSurfaceColor is set and
		// is transparent otherwise.
		int backgroundColor = useSurfaceColor ? a2.i_2.H(button, R.attr.colorSurface) : Color.TRANSPARENT;
		f_2.b_2 innerState = inner.c;
		innerState.k = strokeWidth;
		inner.invalidateSelf();
		ColorStateList backgroundColor2 = ColorStateList.valueOf(backgroundColor);
		// valueOf builds a new object, so this comparison is by reference.
		if (innerState.d != backgroundColor2) {
			innerState.d = backgroundColor2;
			inner.onStateChange(inner.getState());
		}

		f_2 mask = new f_2(shapeAppearanceModel);
		a0.a_2.b_2.g(mask, 0xFFFFFFFF);
		this.rippleMask = mask;

		ColorStateList rippleColorStateList = w2.a_2.b(rippleColor);

		// The inner shape goes first, so it is drawn beneath the outer one; all four insets are
		// applied around both.
		rippleDrawable = new RippleDrawable(
			rippleColorStateList,
			new InsetDrawable(new LayerDrawable(new Drawable[]{inner, outer}), insetLeft, insetTop, insetRight, insetBottom),
			mask
		);

		button.setInternalBackground(rippleDrawable);

		// Elevation and the button's current drawable state go to the outer layer only after the
		// ripple is installed, because the getter finds it through rippleDrawable.
		f_2 outerShape = getOuterShape(false);
		if (outerShape != null) {
			outerShape.j(elevation);
			outerShape.setState(button.getDrawableState());
		}
	}

	public final void updateColors() {
		// Nothing is built here; without an installed ripple both getters return null and nothing
		// changes. The stroke and colour steps repeat those in updateBackground.
		f_2 outer = getOuterShape(false);
		f_2 inner = getOuterShape(true);
		if (outer != null) {

			float cornerRadius = this.cornerRadius;
			ColorStateList strokeColor = this.strokeColor;
			f_2.b_2 outerState = outer.c;
			outerState.k = strokeWidth;
			outer.invalidateSelf();
			if (outerState.d != strokeColor) {
				outerState.d = strokeColor;
				outer.onStateChange(outer.getState());
			}

			if (inner != null) {
				float innerCornerRadius = this.cornerRadius;
				int backgroundColor = useSurfaceColor ? a2.i_2.H(button, R.attr.colorSurface) : Color.TRANSPARENT;
				f_2.b_2 innerState = inner.c;
				innerState.k = strokeWidth;
				inner.invalidateSelf();
				ColorStateList backgroundColor2 = ColorStateList.valueOf(backgroundColor);
				if (innerState.d != backgroundColor2) {
					innerState.d = backgroundColor2;
					inner.onStateChange(inner.getState());
				}
			}
		}
	}
}
