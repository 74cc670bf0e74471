/*
 * Holds the product id selected for admin handling as LiveData, and on creation starts admin-role
 * observation for the product permission in the view model scope through the delegated
 * AdminRoleDelegate.
 */
package app.ui.products

import account.permission.Permission
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.adminrole.AdminRoleDelegate
import app.common.base.BaseViewModel

class ProductAdminViewModel(
    private val adminRoleDelegate: AdminRoleDelegate,
) : BaseViewModel(), AdminRoleDelegate by adminRoleDelegate {
    private val productIdState = MutableLiveData<Long>()
    val productId: LiveData<Long> = productIdState

    init {
        observeAdminRole(Permission.PRODUCT, viewModelScope, false)
    }

    fun setProductId(id: Long) {
        // postValue hands the value to the main thread later, so productId can still hold the
        // previous id right after this call.
        productIdState.postValue(id)
    }
}
