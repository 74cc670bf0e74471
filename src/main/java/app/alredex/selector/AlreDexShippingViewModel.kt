/*
 * Builds the shipping option list once, at construction, from the stored account and exposes it
 * read-only as LiveData.
 */
package app.alredex.selector

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.common.base.BaseViewModel
import account.data.AccountPrefsStore
import com.dralevia.page365.ui.settings.alredex.data.AlreDexShippingInfo

class AlreDexShippingViewModel(
    dataSource: AccountPrefsStore
) : BaseViewModel() {
    private val _options = MutableLiveData<List<AlreDexShippingInfo>>()
    val options: LiveData<List<AlreDexShippingInfo>> get() = _options

    init {
        // No account or no options gives an empty list; a null type or name becomes an empty
        // string.
        _options.value = dataSource.getAccount()?.getShippingOptions()
            ?.map {
                AlreDexShippingInfo(
                    id = it.id,
                    type = it.type ?: "",
                    name = it.name ?: ""
                )
            }
            ?: emptyList()
    }
}
