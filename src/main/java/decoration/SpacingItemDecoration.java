/*
 * Gives each row of a vertical RecyclerView top and bottom insets. A detached row, a missing
 * adapter or the skipped view type gets zero. Every other row gets spacing below, except the last
 * when spaceLast is false, and the first also gets spacing above when spaceFirst is true. All four
 * settings are final.
 */
package decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Puts an even gap between the rows of a vertical list, optionally before the first row and
 * after the last one. Rows of the skipped view type (none when null) get no gap.
 */
public final class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    public final int spacing;
    public final boolean spaceFirst;
    public final Integer skippedViewType;
    public final boolean spaceLast;

    public SpacingItemDecoration(int spacing, boolean spaceFirst, Integer skippedViewType, boolean spaceLast) {
        this.spacing = spacing;
        this.spaceFirst = spaceFirst;
        this.skippedViewType = skippedViewType;
        this.spaceLast = spaceLast;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        RecyclerView.Adapter adapter = parent.getAdapter();
        // A row being removed, or not yet bound to the adapter, reports NO_POSITION and gets no
        // space.
        if (position == RecyclerView.NO_POSITION || adapter == null) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        // The Integer is unboxed for the comparison, which is why null is checked first.
        if (skippedViewType != null && adapter.getItemViewType(position) == skippedViewType) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        int top = position == 0 && spaceFirst ? spacing : 0;
        // Example with 3 rows, spacing 8 and spaceLast false: rows 0 and 1 get 8 below and row 2
        // gets 0. With spaceFirst true, row 0 also gets 8 on top. Only bottoms add up between
        // rows, so each gap is one spacing, not two.
        int bottom = position < adapter.getItemCount() - 1 || spaceLast ? spacing : 0;
        outRect.set(0, top, 0, bottom);
    }
}
