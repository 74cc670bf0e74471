/*
 * Wraps a view for a list row that needs no binding.
 */
package app.chat.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class EmptyHolder(view: View) : RecyclerView.ViewHolder(view) {}
