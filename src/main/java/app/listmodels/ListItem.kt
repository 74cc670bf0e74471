/*
 * Subclasses turn the wrapped record, of any type T, into every value the row shows; only adapter
 * can be written from outside.
 */
package app.listmodels

import androidx.annotation.DrawableRes
import app.listitems.GenericBatchAdapter
import tags.TagItem

/**
 * One row of a list that shows a person: picture, name with a channel icon, a date line, a count
 * and tag chips. The chips' adapter is kept with the row, so a recycled holder reuses it.
 */
abstract class ListItem<T>(val customer: T) {

    /**
     * The field starts as null until something assigns it.
     */
    var adapter: GenericBatchAdapter? = null

    abstract val imageUrl: String?
    abstract val name: String?
    abstract val title: String?

    /** The channel icon drawn after the name; 0 for none. */
    @get:DrawableRes
    abstract val icon: Int
    abstract val count: Long
    abstract val tags: List<TagItem>
}
