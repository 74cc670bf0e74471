/*
 * RecyclerView calls getItemOffsets for each item, and it adds start and end to the left and right
 * insets, swapping them under a right-to-left layout. With start=8 and end=16 in RTL, left gets 16
 * and right gets 8.
 */
package com.dralevia.page365.ui.decoration

import android.graphics.Rect
import android.view.View
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView

/**
 * Leaves [start] and [end] pixels of space beside every item, on the sides the list's layout
 * direction names.
 */
class SpacingDecoration : RecyclerView.ItemDecoration() {
    var start = 0
    var end = 0

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val rtl = ViewCompat.getLayoutDirection(parent) == ViewCompat.LAYOUT_DIRECTION_RTL
        outRect.left += if (rtl) end else start
        outRect.right += if (rtl) start else end
    }
}
