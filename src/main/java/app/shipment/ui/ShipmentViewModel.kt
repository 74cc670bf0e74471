/*
 * Holds shipment screen state: an account id and a list of normal shipping providers, each in a
 * private MutableLiveData exposed read-only as LiveData. Admin-role members are delegated to the
 * injected AdminRoleDelegate.
 */
package app.shipment.ui

import account.network.AccountInfoDataSource
import account.permission.Permission
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.adminrole.AdminRoleDelegate
import app.common.base.BaseViewModel
import com.dralevia.page365.service.settings.shipment.model.ShippingProviderNormalNetwork

class ShipmentViewModel(
    private val accountPrefs: AccountInfoDataSource,
    private val adminRoleDelegate: AdminRoleDelegate,
) : BaseViewModel(), AdminRoleDelegate by adminRoleDelegate {

    private val accountIdLiveData = MutableLiveData<Long>()

    val accountId: LiveData<Long> = accountIdLiveData

    private val itemsLiveData = MutableLiveData<List<ShippingProviderNormalNetwork>>()

    val items: LiveData<List<ShippingProviderNormalNetwork>> = itemsLiveData

    init {
        // Watching the SETTINGS permission starts at construction and runs in viewModelScope, so
        // it ends when the model is cleared.
        observeAdminRole(Permission.SETTINGS, viewModelScope, false)
    }

    /**
     * Read fresh on each access; a null account yields false.
     */
    val isThai: Boolean
        get() = accountPrefs.getAccount()?.lang == "th"

    /**
     * Both setters assign LiveData.value, so they must be called on the main thread.
     */
    fun setItems(items: List<ShippingProviderNormalNetwork>) {
        itemsLiveData.value = items
    }

    fun setAccountId(userId: Long) {
        accountIdLiveData.value = userId
    }
}
