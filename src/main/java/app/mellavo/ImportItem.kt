/*
 * List row with a view type and id, random UUID by default.
 */
package app.mellavo

import java.util.UUID

open class ImportItem(
    val type: Int,
    val itemId: String = UUID.randomUUID().toString())
