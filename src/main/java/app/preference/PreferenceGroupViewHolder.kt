/*
 * Holds a preference group row. It looks up the header text and the nested list once, at
 * construction, so binding code can reuse them, and it is open for subclassing.
 */
package app.preference

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dralevia.page365.R

open class PreferenceGroupViewHolder(v: View) : RecyclerView.ViewHolder(v) {
    val header: TextView = v.findViewById(R.id.textview_preference_group_item_header)
    val recyclerView: RecyclerView = v.findViewById(R.id.recyclerview_preference_group_item)
}
