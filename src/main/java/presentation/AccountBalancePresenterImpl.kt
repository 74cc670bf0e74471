/*
 * Each action runs as a coroutine in the fragment's lifecycle scope through request, which shows
 * the busy state, calls the bank API and hands the result to the view. After a successful add,
 * edit or delete the list is fetched again, so the page shows the server's current list, and all
 * work ends with the fragment's lifecycle.
 */
package presentation

import androidx.lifecycle.lifecycleScope
import app.bank.BankApi
import app.bank2.BankAccountBody
import app.network.request.asErrorGson
import app.ui.DialogUtils
import com.dralevia.page365.R
import com.dralevia.page365.flow.storefront.accountbalance.main.AccountBalanceFragment
import com.dralevia.page365.service.settings.setting.model.BankAccountGson
import kotlinx.coroutines.launch
import retrofit2.HttpException

/**
 * The account balance page's presenter, over the bank API the bank screens use: lists the store's
 * bank accounts, adds one at a bank the user picks, saves an edited one and deletes one, listing
 * them again after each change. [userId] is the store's key in the list, bank and delete paths,
 * [accountId] its number in the add and edit paths.
 */
class AccountBalancePresenterImpl(
    private val view: AccountBalanceFragment,
    private val api: BankApi,
    private val userId: String,
    private val accountId: Long,
) : AccountBalancePresenter {

    init {
        // Registers itself with the view on construction, so the view can call it as soon as it
        // exists.
        view.setPresenter(this)
    }

    override fun start() = loadAccounts(false)

    override fun loadAccounts(refresh: Boolean) {
        request { view.showAccounts(api.getBankAccounts(userId)) }
    }

    /** Lists the banks; the one picked opens the form of a new account at it. */
    override fun addAccount() {
        request {
            // Each bank becomes a dialog item whose tap opens the account form filled with only
            // that bank.
            val banks = api.getBankNames(userId).map { bank ->
                DialogUtils.DialogItem(bank.name, bank) { view.openAccountDetails(BankAccountGson(bankName = it)) }
            }
            // The dialog opens inside the coroutine, once the bank names have arrived.
            DialogUtils.showItemList(view.getString(R.string.settings_payment_bank_add), banks, view.requireContext())
        }
    }

    /** An account without an id is new and is added; any other is edited. */
    override fun updateAccount(account: BankAccountGson) {
        request {
            val body = BankAccountBody(name = account.name, no = account.number, slug = account.bankName?.slug, accountId = accountId)
            if (account.id == 0L) {
                api.createBankAccount(accountId, body)
            } else {
                api.updateBankAccount(accountId, account.id, body)
            }
            view.showAccounts(api.getBankAccounts(userId))
        }
    }

    override fun deleteAccount(account: BankAccountGson) {
        request {
            api.deleteBankAccount(userId, account.id)
            view.showAccounts(api.getBankAccounts(userId))
        }
    }

    /** Runs [work] while the page shows it is busy; a refusal shows the server's message. */
    private fun request(work: suspend () -> Unit) {
        view.lifecycleScope.launch {
            view.setRefreshing(true)
            try {
                work()
            } catch (e: HttpException) {
                // A refusal with a readable error body shows its display message, and otherwise
                // the HTTP status message.
                view.showError(e.response()?.asErrorGson()?.displayMessage ?: e.message())
            } catch (e: java.io.IOException) {
                // Network failures show their message; other exceptions are not caught here.
                view.showError(e.message ?: e.toString())
            } finally {
                // finally clears the busy state after success, failure and cancellation alike.
                view.setRefreshing(false)
            }
        }
    }
}
