package app.dialog

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * The row of a list that shows a spinner while the next page loads; it binds nothing.
 */
class ProgressBarViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
