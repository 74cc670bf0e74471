/*
 * Contract for binding one value of type T, given an Android Context.
 */
package app.binding

import android.content.Context

interface DataBinder<T> {
    fun bind(context: Context, data: T)
}
