/*
 * Builds placeholder rows from a bare View. Its RecyclerView layout params fix the height and the
 * side margins, converting dp to pixels with the parent's context.
 */
package app.counting

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.DimensionUtils

/** View holders for rows that show nothing but, optionally, a thin line with side margins. */
object EmptyHolders {

    class EmptyViewHolder(view: View) : RecyclerView.ViewHolder(view)

    /** An empty row of no height. */
    @JvmStatic
    fun createEmpty(parent: ViewGroup): RecyclerView.ViewHolder = create(parent, 0, 0)

    /** A row [heightDp] high with [marginDp] on each side. */
    @JvmStatic
    fun create(parent: ViewGroup, heightDp: Int, marginDp: Int): RecyclerView.ViewHolder {
        val context = parent.context
        /**
         * The row spans the parent's full width. Its height is converted from dp, so createEmpty's
         * 0 gives a row of no height.
         */
        val params = RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            DimensionUtils.dpToPx(context, heightDp.toFloat()),
        )
        val margin = DimensionUtils.dpToPx(context, marginDp.toFloat())
        /**
         * Only the left and right margins are set; top and bottom stay 0.
         */
        params.setMargins(margin, 0, margin, 0)
        return EmptyViewHolder(View(context).apply { layoutParams = params })
    }
}
