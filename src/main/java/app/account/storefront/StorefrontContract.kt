/*
 * The view calls these in response to the user: load the storefront, pass on the edited
 * description text, and hand over newly picked cover or logo images.
 */
package app.account.storefront

import com.dralevia.page365.util.imagepicker.viewmodel.ImageEntryEntity

/** What the storefront edit screen asks of its presenter. */
interface StorefrontContract {
    fun loadStorefront()
    fun onKeywordChanged(s: String)
    fun setCoverImage(imageEntry: ImageEntryEntity)
    fun setLogoImage(imageEntry: ImageEntryEntity)
}
