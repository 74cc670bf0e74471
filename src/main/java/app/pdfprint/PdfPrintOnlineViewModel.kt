/*
 * Turns print-menu choices into one-shot UI events and runs the PDF upload request. The menu lists
 * each PrintOption title and then a settings entry. onMenuItemSelected matches the chosen text
 * back to an option and sends tax invoice options through an account plan check before signalling.
 * requestPdfFile calls PdfPrintService off the main thread, calls showLoading and hideLoading
 * around the request, and reports failures through postErrorMessage.
 */
package app.pdfprint

import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import app.common.base.BaseViewModel
import app.dialog.MutableLiveDataHolder
import app.page.ResourceProvider
import app.ui3.parseAccountResponse
import account.network.AccountInfoDataSource
import com.dralevia.page365.R
import com.dralevia.page365.service.account.model.AccountResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.*

class PdfPrintOnlineViewModel(
    private val service: PdfPrintService,
    private val accountPrefs: AccountInfoDataSource,
    private val resources: ResourceProvider,
) : BaseViewModel() {
    private val settingsTrigger = MutableLiveDataHolder<Unit>()
    val settingsEvents: LiveData<Unit> = settingsTrigger

    // The settings entry is appended after the seven options in PrintOption.item, giving eight
    // entries. onMenuItemSelected tells them apart only by their localized text.
    fun getMenuOptions(): List<String> {
        val menuItems = PrintOption.item.map { resources.getString(it.titleRes) }.toMutableList()
        menuItems.add(resources.getString(R.string.orders_print_setting))
        return menuItems.toList()
    }

    // This is posted with the caller's openOrderDocument flag when an upload returns, rather than
    // with a loading flag.
    private val loadingState2 = MutableLiveDataHolder<Boolean>()
    val loadingEvents: LiveData<Boolean> = loadingState2


    private val upgradeTrigger = MutableLiveDataHolder<Unit>()
    val upgradeEvents: LiveData<Unit> = upgradeTrigger

    private val accountState = MutableLiveDataHolder<AccountResponse>()
    val accountInfo: LiveData<AccountResponse> = accountState

    private val optionSelectedState = MutableLiveDataHolder<PrintOption>()
    val optionSelectedEvents: LiveData<PrintOption> = optionSelectedState

    private val premiumOptionState = MutableLiveDataHolder<PrintOption>()
    val premiumOptionEvents: LiveData<PrintOption> = premiumOptionState


    // Matching is by localized title, so an unknown string does nothing. Two options with the same
    // title text would resolve to the one listed first.
    fun onMenuItemSelected(menuString: String) {
        if (menuString == resources.getString(R.string.orders_print_setting)) {
            settingsTrigger.call()
            return
        }
        val option = PrintOption.item.firstOrNull { resources.getString(it.titleRes) == menuString } ?: return

        // Of the tax invoice group, only TaxInvoicesOption is in the menu list, so it is the only
        // variant this branch receives from menu text.
        if (option is PrintOption.TaxInvoiceOption) {
            val accInfo = parseAccountResponse(accountPrefs)
            val plan = accInfo?.getPlan()
            when {
                // A missing account, a missing plan or an invalid plan posts the account value,
                // which may be null, and sends no option event.
                accInfo == null || plan == null || !plan.isValid -> {
                    accountState.postValue(accInfo)
                    return
                }

                else -> {
                    // Only premium plans get the option event; any other valid plan gets the
                    // upgrade event instead.
                    if (plan.isPremium) {
                        premiumOptionState.postValue(option)
                    } else {
                        upgradeTrigger.call()
                    }
                    return
                }
            }
        } else {
            optionSelectedState.postValue(option)
            return
        }

    }


    // Wraps the single upload call in a one-element flow launched in viewModelScope, so the call
    // is cancelled with the view model. catch turns a failure into an error message and ends the
    // flow, so onEach runs only after a successful response. onCompletion runs hideLoading whether
    // the call succeeds or fails.
    fun requestPdfFile(orderIdList: List<Long>, option: PrintOption, openOrderDocument: Boolean = false) {
        suspend {
            // A null address is replaced by an empty string before it is used as the pageId path
            // value.
            val pageId = accountPrefs.getAddress() ?: ""
            service.uploadPdf(
                pageId = pageId,
                params = option.apiFormat,
                printFormat = option.printFormat,
                body = option.toRequestBody(orderIdList)
            )
        }.asFlow()
            .flowOn(Dispatchers.IO)
            .onStart { showLoading() }
            .onCompletion { hideLoading() }
            .catch { postErrorMessage(resources.getErrorMessage(it)) }
            .onEach { loadingState2.postValue(openOrderDocument) }
            .launchIn(viewModelScope)
    }

}
