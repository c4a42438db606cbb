/*
 * Builds the divider decoration for the list fragments from the fragment's own context.
 */
package dividers;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import app.base.BackPressHandler;

/**
 * Item decorations for the list fragments.
 */
public final class Dividers {
    private Dividers() {
    }

    /**
     * A vertical divider between the rows of the list in the given fragment, which is its own
     * back-press handler.
     */
    public static RecyclerView.ItemDecoration create(DividerConfig config, BackPressHandler fragment) {
        // The only use of config: a null config throws NullPointerException here.
        config.getClass();
        // The handler is cast to Fragment, so a non-fragment handler throws ClassCastException.
        // requireContext throws while the fragment is not attached.
        return new DividerItemDecoration(((Fragment) fragment).requireContext(), DividerItemDecoration.VERTICAL);
    }
}
