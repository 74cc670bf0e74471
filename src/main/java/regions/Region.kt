/*
 * Enumerates exactly two regions: EU and US.
 */
package regions

enum class Region {
    EU, US
}
