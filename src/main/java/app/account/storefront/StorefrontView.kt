/*
 * setRefreshing and setLoading are separate progress flags. showError takes a possibly null
 * message, while showCallDetailError takes none; showTitle and hideTitle toggle the title.
 */
package app.account.storefront

import app.api.service.Storefront

/** The storefront edit screen (StoreManagementFragment) as its presenter drives it. */
interface StorefrontView {
    fun setPresenter(presenter: StorefrontContract?)
    fun setRefreshing(isLoading: Boolean)
    fun setLoading(isLoading: Boolean)
    fun showStorefront(storefront: Storefront?)
    fun showTitle(t: String)
    fun hideTitle()
    fun showCoverImage(path: String)
    fun showLogoImage(path: String)
    fun showSaved()
    fun showError(t: String?)
    fun showCallDetailError()
}
