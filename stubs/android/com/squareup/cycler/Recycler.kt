/*
 * Stand-in for Square's Cycler (com.squareup.cycler), which no registry serves: only the members
 * the app calls. A Recycler drives a RecyclerView from a DataSource; each row spec says which items
 * it shows, creates their views and binds an item to its view.
 */
package com.squareup.cycler

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class Recycler<I : Any> private constructor(
    val view: RecyclerView,
    private val specs: List<StandardRowSpec<I, *, *>>
) {
    private val adapter = Adapter()

    /** The items shown; setting it redraws the list. */
    var data: DataSource<I> = emptyList<I>().toDataSource()
        set(value) {
            field = value
            adapter.notifyDataSetChanged()
        }

    init {
        view.adapter = adapter
    }

    class Config<I : Any> {
        private val specs = mutableListOf<StandardRowSpec<I, *, *>>()

        fun row(spec: StandardRowSpec<I, *, *>) {
            specs += spec
        }

        /** Attaches the rows to [view], which must already have a layout manager. */
        fun setUp(view: RecyclerView): Recycler<I> = Recycler(view, specs.toList())
    }

    private inner class Adapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount(): Int = data.size

        override fun getItemViewType(position: Int): Int {
            val item = data[position]
            return specs.indexOfFirst { it.matches(item) }.also {
                check(it >= 0) { "No row spec for $item" }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val row = specs[viewType].createRow(parent)
            return Holder(row)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            @Suppress("UNCHECKED_CAST")
            (holder as Holder<I>).row.bind(position, data[position])
        }
    }

    private class Holder<I : Any>(val row: StandardRowSpec.Row<I>) : RecyclerView.ViewHolder(row.view)
}

/** A fixed list of items for [Recycler.data]. */
class DataSource<T>(private val items: List<T>) {
    val size: Int get() = items.size

    operator fun get(index: Int): T = items[index]
}

fun <T> List<T>.toDataSource(): DataSource<T> = DataSource(this)
