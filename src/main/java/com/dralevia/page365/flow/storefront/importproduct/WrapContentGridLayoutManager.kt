/*
 * Grid layout manager with the given span count that catches IndexOutOfBoundsException during
 * child layout instead of letting it crash the app.
 */
package com.dralevia.page365.flow.storefront.importproduct

import android.content.Context
import android.util.Log
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class WrapContentGridLayoutManager(context: Context, spanCount: Int) : GridLayoutManager(context, spanCount) {

  override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
    try {
      super.onLayoutChildren(recycler, state)// layout can throw IndexOutOfBoundsException; it is logged and ignored
    } catch (e: IndexOutOfBoundsException) {
      Log.e("probe", "meet a IOOBE in RecyclerView")
    }

  }
}
