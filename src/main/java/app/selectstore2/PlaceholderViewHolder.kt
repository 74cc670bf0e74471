/*
 * Bare holder wrapping a given view for rows that need no binding.
 */
package app.selectstore2

import android.view.View
import androidx.recyclerview.widget.RecyclerView

internal class PlaceholderViewHolder(
    itemView: View,
) : RecyclerView.ViewHolder(itemView)
