/*
 * A single accessor that hands out the seller web site's address.
 */
package app.data

/**
 * The address of the seller web site.
 */
interface WebsiteProvider {
    fun getWebsiteUrl(): String
}
