/*
 * Marker item that always carries type 1.
 */
package app.item

class DefaultItem : Item(1)
