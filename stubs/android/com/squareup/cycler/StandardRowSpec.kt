/*
 * Stand-in for Square's Cycler (com.squareup.cycler), which no registry serves: the row spec the
 * app calls. [typeMatch] picks the items of this row type; [create] makes a row's view and says how
 * an item is bound to it.
 */
package com.squareup.cycler

import android.content.Context
import android.view.View
import android.view.ViewGroup

class StandardRowSpec<I : Any, S : I, V : View>(private val typeMatch: (I) -> Boolean) {
    private var creator: (Creator<I, S, V>.(Context) -> Unit)? = null

    fun create(block: Creator<I, S, V>.(context: Context) -> Unit) {
        creator = block
    }

    internal fun matches(item: I): Boolean = typeMatch(item)

    internal fun createRow(parent: ViewGroup): Row<I> {
        val creator = Creator<I, S, V>()
        (this.creator ?: error("create { } was not called")).invoke(creator, parent.context)
        return Row(creator)
    }

    /** What a row's creation block sets up: its [view] and its [bind] step. */
    class Creator<I : Any, S : I, V : View> {
        private var _view: V? = null
        internal var binder: ((Int, S) -> Unit)? = null

        var view: V
            get() = _view ?: error("view was not set")
            set(value) {
                _view = value
            }

        fun bind(block: (index: Int, item: S) -> Unit) {
            binder = block
        }
    }

    internal class Row<I : Any>(private val creator: Creator<I, *, *>) {
        val view: View get() = creator.view

        @Suppress("UNCHECKED_CAST")
        fun bind(index: Int, item: I) {
            (creator.binder as ((Int, I) -> Unit)?)?.invoke(index, item)
        }
    }
}
