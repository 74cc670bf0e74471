/*
 * A Context comes with each tapped item, so a listener needs none of its own.
 */
package listener

import android.content.Context

/**
 * Told when an item of a list is tapped.
 */
interface BaseItemClickListener<T> {
    fun onItemClick(context: Context, item: T)
}
