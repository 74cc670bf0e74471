// Stand-in for Square's Cycler (com.squareup.cycler), which no registry here serves: only the
// members the app calls. A RecyclerView adapter built from row specs: each row spec matches the
// items it shows, creates their view and binds an item to it.
package com.squareup.cycler

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class Recycler<I : Any> private constructor(
    val view: RecyclerView,
    private val specs: List<StandardRowSpec<I, *, *>>,
) {
    private var data: DataSource<I> = DataSource.of(emptyList())
    private val adapter = Adapter()

    init {
        view.adapter = adapter
    }

    /** Shows [data] in place of what was shown. */
    fun submit(data: DataSource<I>) {
        this.data = data
        // Every row is rebound at once, with no diff of old and new items, unlike Cycler, which
        // diffs them when its data is updated.
        @Suppress("NotifyDataSetChanged")
        adapter.notifyDataSetChanged()
    }

    class Config<I : Any> {
        private val specs = mutableListOf<StandardRowSpec<I, *, *>>()

        fun addViewType(spec: StandardRowSpec<I, *, *>) {
            specs += spec
        }

        /** Sets up [view] with the row specs added so far. */
        fun attach(view: RecyclerView): Recycler<I> = Recycler(view, specs.toList())
    }

    private class Holder(view: View, val creator: StandardRowSpec.Creator<*, *>) : RecyclerView.ViewHolder(view)

    private inner class Adapter : RecyclerView.Adapter<Holder>() {
        override fun getItemCount(): Int = data.size

        override fun getItemViewType(position: Int): Int {
            val item = data[position]
            val index = specs.indexOfFirst { it.typeMatch(item) }
            check(index >= 0) { "No row spec for $item" }
            return index
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            val creator = specs[viewType].create(parent.context)
            creator.view.layoutParams = creator.view.layoutParams
                ?: RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            return Holder(creator.view, creator)
        }

        override fun onBindViewHolder(holder: Holder, position: Int) {
            holder.creator.bindAny(position, data[position])
        }
    }
}

/** The rows of the items [typeMatch] accepts, shown as views of type [V]. */
class StandardRowSpec<I : Any, S : I, V : View>(internal val typeMatch: (I) -> Boolean) {
    private var createBlock: (Creator<S, V>.(Context) -> Unit)? = null

    fun onCreate(block: Creator<S, V>.(Context) -> Unit) {
        createBlock = block
    }

    internal fun create(context: Context): Creator<S, V> =
        Creator<S, V>().apply { checkNotNull(createBlock) { "Row spec without onCreate" }(context) }

    /** Made once per row view: sets [view] and what binding an item to it does. */
    class Creator<S, V : View> {
        lateinit var view: V
        private var bindBlock: (Int, S) -> Unit = { _, _ -> }

        fun onBind(block: (index: Int, item: S) -> Unit) {
            bindBlock = block
        }

        @Suppress("UNCHECKED_CAST")
        internal fun bindAny(index: Int, item: Any) = bindBlock(index, item as S)
    }
}

/** The items a Recycler shows. */
class DataSource<T> private constructor(private val items: List<T>) {
    val size: Int get() = items.size

    operator fun get(index: Int): T = items[index]

    companion object {
        fun <T> of(items: List<T>): DataSource<T> = DataSource(items.toList())
    }
}
