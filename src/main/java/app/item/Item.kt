/*
 * Base list item holding an integer type and a string id, unique per instance unless supplied.
 */
package app.item

import java.util.UUID

/**
 * The default itemId is a fresh random UUID, so two items built without an explicit id never share
 * one.
 */
open class Item constructor(val type: Int, val itemId: String = UUID.randomUUID().toString())
