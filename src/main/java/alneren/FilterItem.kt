/*
 * Every field besides viewType is nullable, so a header row can leave the folder, tag, icon and
 * name empty.
 */
package alneren

import android.graphics.drawable.Drawable
import app.inbox.filter.InboxFolder

/**
 * One row of a filter list: a header (view type 1) or a choice (view type 2) that stands for an
 * inbox folder (callType) and, for a tag, the tag itself.
 */
interface FilterItem<T> {
    val viewType: Int
    val callType: InboxFolder?
    val tag: T?
    val icon: Drawable?
    val name: String?
}
