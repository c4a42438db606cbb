package app.util

import android.widget.ListView

/**
 * Lets a preference list run edge to edge under its toolbar: no side padding, and rows scroll
 * through the top and bottom padding.
 */
fun setUpList(listView: ListView) {
    listView.setPadding(0, listView.paddingTop, 0, listView.paddingBottom)
    listView.clipToPadding = false
}
