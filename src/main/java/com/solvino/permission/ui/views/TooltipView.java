/*
 * A tooltip card with a title, an optional action button and an ArrowView below, all built in code
 * and tied together with a ConstraintSet. The view is clipped to its own outline, and setOutline
 * sizes that outline from the progress field and the arrow's offset. So progress, which animate
 * drives through its listeners, decides how much of the card shows, and setArrowPoint moves both
 * the drawn tip and the outline's horizontal anchor.
 */
package com.solvino.permission.ui.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.activity.i_2;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.solvino.permission.R;

import app.ui.animation.AnimationUpdateListener;

import easing.EasingInterpolator;

import fonts.FontLoader;

import lazy.LazyValue;

import v4.ViewUtils;

import viewsupport.BackgroundOutlineProvider;
import viewsupport.TooltipAnimatorListener;
import viewsupport.TooltipOutlineProvider;

/**
 * A view that pops up to tell you some information, with a title, an action and an arrow.
 * This uses ConstraintLayout to lay it out.
 */
public final class TooltipView extends ConstraintLayout {

    public static final int ZERO = 0;

    /**
     * Fraction that setOutline reads: at 0 the outline has zero height, and at 1 it covers the
     * full height.
     */
    public float progress = 0;

    public final ArrowView arrow;
    public final View backgroundView;
    public final TextView titleView;
    public final TextView actionView;

    public TooltipView(Context context, AttributeSet attrs) {
        super(context, attrs, ZERO);
        int padding = (int)ViewUtils.dp(20);

        arrow = new ArrowView(context);
        arrow.setId(View.generateViewId());
        addView(arrow);

        backgroundView = new View(context);
        backgroundView.setBackground(new ColorDrawable(-1));
        backgroundView.setId(View.generateViewId());
        addView(backgroundView);
        backgroundView.setOutlineProvider(new BackgroundOutlineProvider());
        backgroundView.setClipToOutline(true);

        titleView = new TextView(context);
        titleView.setId(View.generateViewId());
        titleView.setTextColor(-16777216);
        titleView.setText("");
        titleView.setTypeface(context.isRestricted() ? null
                : FontLoader.loadFont(context, R.font.bold, new TypedValue(), 0, null, false, false));
        titleView.setPaddingRelative(padding, padding, padding / 2, padding);
        addView(titleView);

        actionView = new TextView(context);
        actionView.setId(View.generateViewId());
        actionView.setTextColor(-16777216);
        actionView.setText("");
        actionView.setClickable(true);
        actionView.setFocusable(true);
        actionView.setTypeface(Typeface.create("sans-serif-black", Typeface.BOLD));
        actionView.setAllCaps(true);
        // INVISIBLE rather than GONE, so the action still takes space and the title's end
        // constraint to it keeps its width.
        actionView.setVisibility(INVISIBLE);
        actionView.setPaddingRelative(padding, padding, padding, padding);
        addView(actionView);
        actionView.setBackgroundResource(R.drawable.rounded_ripple_dark);

        ConstraintSet constraints = new ConstraintSet();
        // Side codes follow ConstraintSet: 3 is top, 4 bottom, 6 start and 7 end, and target id 0
        // is the parent. The background takes its top and bottom from the title, so its height
        // tracks the title text, and it spans the parent horizontally.
        constraints.connect(backgroundView.getId(), 3, titleView.getId(), 3);
        constraints.connect(backgroundView.getId(), 4, titleView.getId(), 4);
        constraints.connect(backgroundView.getId(), 6, 0, 6);
        constraints.connect(backgroundView.getId(), 7, 0, 7);
        constraints.connect(titleView.getId(), 6, 0, 6);
        constraints.i(titleView.getId()).d.c = -2;
        constraints.connect(titleView.getId(), 7, actionView.getId(), 6);
        constraints.connect(actionView.getId(), 7, 0, 7);
        constraints.i(actionView.getId()).d.c = -2;
        constraints.i(actionView.getId()).d.b = -2;

        // Centre the title and action vertically on the background, using the parent's edges if it has no id
        int backgroundId = backgroundView.getId();
        if (backgroundId == 0) {
            constraints.c(titleView.getId(), 0, 3, 0, 4);
        } else {
            constraints.c(titleView.getId(), backgroundId, 4, backgroundId, 3);
        }
        if (backgroundId == 0) {
            constraints.c(actionView.getId(), 0, 3, 0, 4);
        } else {
            constraints.c(actionView.getId(), backgroundId, 4, backgroundId, 3);
        }

        // The arrow hangs from the background's bottom edge and spans the parent's width, so
        // arrowOffset is measured from the tooltip's start.
        constraints.connect(arrow.getId(), 3, backgroundView.getId(), 4);
        constraints.i(arrow.getId()).d.c = (int)(ViewUtils.dp(18));
        constraints.connect(arrow.getId(), 6, 0, 6);
        constraints.connect(arrow.getId(), 7, 0, 7);
        constraints.a(this);

        // With clipping on, only what lies inside the current outline is drawn, so the visible
        // size of the card follows progress.
        this.setOutlineProvider(new TooltipOutlineProvider(this));
        this.setClipToOutline(true);
    }

    public static final void applyOutline(TooltipView view, Outline outline) {
        view.setOutline(outline);
    }

    private final void setOutline(Outline outline) {
        // With height h and progress p, top = (1 - p)·h and bottom = h; for h = 100 and p = 0.5
        // the rect runs from 50 to 100, revealing the card from the bottom up. Left and right come
        // from i_2.e using the arrow point and the width, and the corners are rounded by 4dp.
        float arrowPoint = this.arrow.arrowOffset;
        float left = i_2.e(1.0F, this.progress, arrowPoint, 0.0F * this.progress);
        float right = i_2.e(1.0F, this.progress, arrowPoint, (float)this.getWidth() * this.progress);
        int top = (int)((1.0F - this.progress) * (float)this.getHeight() + 0.0F * this.progress);
        int bottom = (int)((1.0F - this.progress) * (float)this.getHeight() + (float)this.getHeight() * this.progress);
        outline.setRoundRect((int)left, top, (int)right, bottom, ViewUtils.dp((int)4));
    }

    /**
     * Animates 0 to 1 when showing and 1 to 0 when hiding, over 450ms with the easing
     * interpolator. Showing waits 200ms first, while hiding starts at once.
     */
    public final void animate(final boolean visible) {
        ValueAnimator anim;
        if (visible) {
            anim = ValueAnimator.ofFloat(new float[]{0.0F, 1.0F});
        } else {
            anim = ValueAnimator.ofFloat(new float[]{1.0F, 0.0F});
        }

        anim.addUpdateListener(new AnimationUpdateListener(2, this));
        anim.addListener(new TooltipAnimatorListener(visible, this));
        anim.setInterpolator(new EasingInterpolator());
        anim.setDuration(450L);
        anim.setStartDelay(visible ? (long)200 : 0L);
        anim.start();
    }

    /**
     * Requests no redraw; onDraw and setOutline read the new value the next time they run.
     */
    public final void setArrowPoint(float point) {
        this.arrow.arrowOffset = point;
    }

    public final void setText(String title) {
        this.titleView.setText((CharSequence) title);
    }

    /**
     * Custom view for drawing the tooltip's little arrow.
     */
    public static final class ArrowView extends View {

        public final LazyValue arrowPath;
        public final Paint paint;
        /**
         * X position of the arrow tip from the view's start, 24dp by default.
         */
        public float arrowOffset;

        public ArrowView(final Context context) {
            super(context);

            this.arrowOffset = ViewUtils.dp((int)24);

            // Triangle 24dp wide whose top edge sits 3dp above the view and whose tip is at x =
            // 12dp, y = view height. getHeight() is read when this lambda runs, so the path takes
            // the height of that moment.
            this.arrowPath = new LazyValue<>(() -> {
                Path path = new Path();
                path.moveTo(0F, -ViewUtils.dp((int)3));
                path.lineTo(ViewUtils.dp((int)24), -ViewUtils.dp((int)3));
                path.lineTo(ViewUtils.dp((int)12), getHeight());
                path.close();
                return path;
            });
            Paint p = new Paint();
            p.setAntiAlias(true);
            p.setPathEffect(new CornerPathEffect(ViewUtils.dp((int)6)));
            p.setStyle(Paint.Style.FILL);
            this.paint = p;
        }

        @Override
        public final void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // Shifts by arrowOffset minus half the arrow's width so the tip lands on arrowOffset;
            // with the default 24dp the path moves 12dp and the tip sits at 24dp.
            canvas.translate(this.arrowOffset - ViewUtils.dp((int)12), 0.0F);
            canvas.drawPath((Path)this.arrowPath.getValue(), this.paint);
        }
    }
}
