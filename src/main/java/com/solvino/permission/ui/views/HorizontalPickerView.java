/*
 * Builds a horizontally scrolling row of pill-shaped text buttons from a text-array attribute and
 * keeps at most one of them selected. The constructor inflates the layout, reads the styled
 * attributes, adds one TextView per title to the inflated container and selects the first. Each
 * button sends its taps to onClick on this view. Both onClick and setSelected(int) walk the shared
 * views array, but only a tap notifies clickListener.
 */
package com.solvino.permission.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvino.permission.R;

import apicompat.FontsApi26;

import collections.CollectionUtils;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;

import kotlin.Lazy;
import kotlin.LazyKt;

import util.ViewUtils;

/**
 * A view that takes in a list of titles and displays them horizontally in a row
 * of buttons which can be selected individually.
 */
public final class HorizontalPickerView extends HorizontalScrollView implements View.OnClickListener {

    /**
     * Our list of views that are added horizontally. We need reference to these so we can
     * programmatically select them.
     */
    public TextView[] views;

    /**
     * Receives the position in views of a tapped button; while it is null, taps still move the
     * selection but nobody is told.
     */
    public Function1<? super Integer, Unit> clickListener;

    /**
     * Both lookups run on first access, which the constructor makes only after inflating
     * cell_horizontal_picker, so the ids resolve inside that layout.
     */
    public final Lazy containerLazy = LazyKt.lazy(() -> findViewById(R.id.container));
    public final Lazy sortTitleLazy = LazyKt.lazy(() -> findViewById(R.id.sort_title));

    public HorizontalPickerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        LayoutInflater.from(getContext()).inflate(R.layout.cell_horizontal_picker, this, true);

        TypedArray attributes = getContext().getTheme().obtainStyledAttributes(
                attributeSet, R.styleable.HorizontalPickerView, 0, 0);

        // Index 0 holds the titles and index 1 the show-title flag, which defaults to true.
        // getTextArray gives null when the attribute is absent, so the loop needs titles set with
        // at least one entry for views[0] to exist.
        CharSequence[] titles = attributes.getTextArray(0);

        // Hiding the title also zeroes all four paddings of the container.
        if (!attributes.getBoolean(1, true)) {
            getSortTitle().setVisibility(GONE);
            getContainer().setPadding(0, 0, 0, 0);
        }
        // Called only after both values are read, since a recycled TypedArray must not be read
        // again.
        attributes.recycle();

        TextView[] views = new TextView[titles.length];

        for (int i = 0; i < views.length; i++) {
            // Create a new text view
            String title = titles[i].toString();
            TextView textView = new TextView(getContext());
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            textView.setText(title);

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.CENTER_VERTICAL;
            lp.setMarginEnd((int) (ViewUtils.dp(14)));
            textView.setLayoutParams(lp);
            textView.setTextColor(getResources().getColorStateList(R.color.state_button_text));
            textView.setBackgroundResource(R.drawable.state_pill);
            textView.setPadding(
                    (int)ViewUtils.dp(20),
                    (int)ViewUtils.dp(10),
                    (int)ViewUtils.dp(20),
                    (int)ViewUtils.dp(10));
            // API 26 and above take the font from FontsApi26, and older versions fall back to
            // monospace; both are bold.
            textView.setTypeface(
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                            ? (FontsApi26.getFont(getResources()))
                            : Typeface.MONOSPACE,
                    Typeface.BOLD);

            // Add it to the view and setup onclick listener
            getContainer().addView(textView);
            textView.setOnClickListener(this);

            views[i] = textView;
        }

        this.views = views;
        // The first button starts selected, so position 0 is the choice before any tap.
        views[0].setSelected(true);

        setHorizontalScrollBarEnabled(false);
    }

    @Override
    public final void onClick(View view) {
        // Deselect all, then select the clicked one
        for (TextView t : views) {
            t.setSelected(false);
        }
        if (view != null) {
            view.setSelected(true);
        }

        // Call the listener for anyone listening
        if (clickListener != null) {
            // The index is looked up in views, not stored per button, so it follows array order,
            // which is also the order the buttons were added.
            clickListener.invoke(CollectionUtils.indexOf(views, view));
        }
    }

    private LinearLayout getContainer() {
        return (LinearLayout)containerLazy.getValue();
    }

    private TextView getSortTitle() {
        return (TextView)sortTitleLazy.getValue();
    }

    /**
     * Selects by position without notifying clickListener. An index outside 0 to views.length - 1
     * leaves every button deselected; for example, 3 on a three-button row selects nothing.
     */
    public final void setSelected(int positionIndex) {
        int index = 0;
        for (TextView view : this.views) {
            view.setSelected(index == positionIndex);
            index++;
        }
    }

    public final Function1<Integer, Unit> getClickListener() {
        return (Function1<Integer, Unit>) this.clickListener;
    }

    public final void setClickListener(Function1<? super Integer, Unit> value) {
        this.clickListener = value;
    }

}
