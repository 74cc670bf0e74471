/*
 * Gives the analytics fragment its admin access state and the analytics page URL. Access state
 * comes from the delegated role helper, which is started for the analytics permission at
 * construction. The URL is built on request from the website base URL and the stored account
 * address.
 */
package analytics.ui

import account.AccountObserver
import account.network.AccountInfoDataSource
import account.permission.Permission
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import app.adminrole.AdminRoleDelegate
import app.common.base.BaseViewModel
import app.dialog.MutableLiveDataHolder
import app.data.WebsiteProvider

class AnalyticsViewModel(
    private val configurable: WebsiteProvider,
    private val accountPrefs: AccountInfoDataSource,
    accountObserver: AccountObserver,
    adminRoleDelegate: AdminRoleDelegate
) : BaseViewModel(), AdminRoleDelegate by adminRoleDelegate {

    private val analyticsUrlData = MutableLiveDataHolder<String>()

    val isAdmin: LiveData<Boolean> = getAdminRoleState()

    val analyticsUrl: LiveData<String> = analyticsUrlData

    fun getBaseUrl() = configurable.getWebsiteUrl()

    init {
        observeAdminRole(Permission.ANALYTICS, viewModelScope)
    }

    /**
     * Nothing is published when the address is null. A base B and address A give "BA/analytics",
     * because no separator is put between the two.
     */
    fun refreshAnalyticsUrl() {
        accountPrefs.getAddress()?.let {
            analyticsUrlData.value = "${getBaseUrl()}$it/analytics"
        }
    }
}
