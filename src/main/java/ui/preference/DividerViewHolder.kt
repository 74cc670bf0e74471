/*
 * A RecyclerView view holder for the preference divider row.
 */
package ui.preference

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.dralevia.page365.R

class DividerViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
    /**
     * Inflates the divider layout with attachToRoot false, because RecyclerView attaches item
     * views itself.
     */
    constructor(parent: ViewGroup): this(LayoutInflater.from(parent.context).inflate(R.layout.item_preference_divider_list, parent, false))
}
