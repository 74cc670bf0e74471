/*
 * View holder for a row with no data; bind changes nothing on the view.
 */
package ui.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class EmptyStateViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun bind() {
    }
}
