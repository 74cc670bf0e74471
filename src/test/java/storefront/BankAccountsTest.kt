package storefront

import android.view.LayoutInflater
import android.view.View
import androidx.test.core.app.ApplicationProvider
import app.bank.BankApi
import app.bank2.BankAccountBody
import app.bank2.toAccountInfo
import app.binding2.BankAccountItemBinding
import app.shipping.list.AccountItemViewHolder
import app.shipping.list.AccountListAdapter
import backend.StandInBackend
import com.google.gson.Gson
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import payment.PaymentSettingsApi
import pm.BankAccountUiModel
import pm.BankNameModel
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import solvilix.SolvilixAccount
import solvilix.SolvilixToken

// The payment settings' bank accounts (the list, the edit form and the bank picker's rows) through
// app.bank.BankApi, and the card payments of payment.PaymentSettingsApi, against the stand-in back
// end. Rather than MyApplication, which starts the whole app: a plain Application.
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class BankAccountsTest {
    /**
     * Built with the instance, so each test, which JUnit runs on a new instance, starts with an
     * empty back end.
     */
    private val backend = StandInBackend().start()
    private val user = backend.state.addUser("fb-1", "Ann", accessToken = "token-1")
    private val store = backend.state.addStore("fb-1", "annshop", "Ann's shop")
    private val session = backend.state.openSession(user)

    /**
     * Only a Gson converter and no Rx adapter: the calls here are suspend functions or return
     * Calls.
     */
    private val retrofit = Retrofit.Builder()
        .addConverterFactory(GsonConverterFactory.create(Gson()))
        .baseUrl(backend.url)
        .client(OkHttpClient.Builder().addInterceptor { chain ->
            chain.proceed(chain.request().newBuilder().addHeader("Cookie", "_page365_session=$session").build())
        }.build())
        .build()
    /**
     * Some paths take the store's slug and others its numeric id, store.id.
     */
    private val api = retrofit.create(BankApi::class.java)

    @After
    fun stop() = backend.shutdown()

    /**
     * Runs the call and returns the status code of the HttpException it threw; if the call
     * succeeds, the null cast fails the test.
     */
    private suspend fun refusal(call: suspend () -> Any?): Int =
        (runCatching { call() }.exceptionOrNull() as HttpException).code()

    @Test
    fun aBankAccountIsAddedEditedSwitchedOffAndDeleted() = runBlocking {
        // The bank list gives the slugs an account may use.
        val banks = api.getBankNames("annshop")
        assertTrue(banks.any { it.slug == "kbank" })

        // The account is created under the store's id, and its new id comes back under
        // bankAccount.
        val added = api.createBankAccount(store.id, BankAccountBody(name = "Ann Shop", no = "123-4-56789-0", slug = "kbank", accountId = store.id))
        val id = added.bankAccount!!.id
        // A full edit that changes the name, writes the number without dashes and picks another
        // bank.
        api.updateBankAccount(store.id, id, BankAccountBody(id = id, name = "Ann's Shop", no = "1234567890", slug = "scb"))
        // the list's switch sends only the id and the flag
        api.updateBankAccount(store.id, id, BankAccountBody(id, false))
        // A second account, so that the count and the delete below have something to tell apart.
        api.createBankAccount(store.id, BankAccountBody(name = "Ann", no = "9876543210", slug = "bbl"))

        val accounts = api.getBankAccounts("annshop")
        assertEquals(2, accounts.size)
        // toAccountInfo gives the bank's display name for the slug scb and the number as last
        // saved, without dashes.
        val edited = accounts.first { it.id == id }.toAccountInfo()
        assertEquals("scb", edited.slug)
        assertEquals("Siam Commercial Bank", edited.bankName)
        assertEquals("1234567890", edited.accountNo)
        // The switch-off that was sent after the full edit is what the list shows now.
        assertFalse(accounts.first { it.id == id }.isEnabled)

        api.deleteBankAccount("annshop", id)
        // Only the second account is left.
        assertEquals(listOf("Ann"), api.getBankAccounts("annshop").map { it.name })
    }

    @Test
    fun anAccountNeedsAKnownBankAndANumberAndOneThatReceivesCardMoneyStays() = runBlocking {
        // An unknown bank slug is refused with 422, and so is a number that contains letters.
        assertEquals(422, refusal { api.createBankAccount(store.id, BankAccountBody(name = "Ann", no = "1234567890", slug = "nobank")) })
        assertEquals(422, refusal { api.createBankAccount(store.id, BankAccountBody(name = "Ann", no = "12AB", slug = "kbank")) })
        val id = api.createBankAccount(store.id, BankAccountBody(name = "Ann", no = "1234567890", slug = "kbank")).bankAccount!!.id
        // Marks the account as receiving card money directly in back end state, which none of
        // these calls can do.
        backend.state.storefront.bankAccount(store.id, id)!!.creditCardProfile = true

        val row = api.getBankAccounts("annshop").single()
        // The list row reports the card dependency, and the dependency as locked.
        assertTrue(row.isDepenCreditcard)
        assertEquals(true, row.dependency!!.locked)
        // A locked account cannot be deleted, and the count that follows shows it is still there.
        assertEquals(422, refusal { api.deleteBankAccount("annshop", id) })
        assertEquals(1, api.getBankAccounts("annshop").size)
    }

    @Test
    fun aRowOffersEditAndDeleteOnlyToAnAccountNothingElseDependsOn() {
        val context = ApplicationProvider.getApplicationContext<android.app.Application>()
        // The app theme is set before inflating, so the row layout's theme attributes resolve.
        context.setTheme(com.dralevia.page365.R.style.AppTheme)
        val clicks = mutableListOf<String>()
        val listener = object : AccountListAdapter.AccountActionListener {
            override fun onCheckedChanged(id: Long, isChecked: Boolean) { clicks += "switch $id $isChecked" }
            override fun onItemLongClick(item: BankAccountUiModel) { clicks += "long ${item.id}" }
            override fun onDeleteClick(item: BankAccountUiModel) { clicks += "delete ${item.id}" }
            override fun onItemClick(item: BankAccountUiModel) { clicks += "edit ${item.id}" }
        }
        // Inflated against a parent without being attached, which gives the row its layout params;
        // each call binds one account.
        fun row(account: BankAccountUiModel, actionsEnabled: Boolean = true) =
            BankAccountItemBinding.inflate(LayoutInflater.from(context), android.widget.FrameLayout(context), false).also {
                AccountItemViewHolder(it).bind(account, listener, actionsEnabled)
            }
        val bank = BankNameModel("kbank", "Kasikorn Bank", "th")

        // An account nothing depends on: edit, delete and the switch each reach the listener, and
        // tapping the switch turns an enabled account off.
        val plain = row(BankAccountUiModel(1, bank, "1234567890", "Ann", enabled = true))
        assertEquals(View.VISIBLE, plain.deleteAccountButton.visibility)
        plain.cardView.performClick()
        plain.deleteAccountButton.performClick()
        plain.bankSwitch.performClick()
        assertEquals(listOf("edit 1", "delete 1", "switch 1 false"), clicks)

        clicks.clear()
        // A COD account shows its COD label and hides delete, and its tap reaches nothing, as the
        // empty list below confirms.
        val cashOnDelivery = row(BankAccountUiModel(2, bank, "1234567890", "Ann", enabled = true, isCodEnabled = true))
        assertEquals(View.VISIBLE, cashOnDelivery.codeText.visibility)
        assertEquals(View.GONE, cashOnDelivery.deleteAccountButton.visibility)
        cashOnDelivery.cardView.performClick()

        // An account that receives card money: neither its tap nor its delete button reaches the
        // listener.
        val cardMoney = row(BankAccountUiModel(3, bank, "1234567890", "Ann", enabled = true, isDepenCreditCard = true))
        cardMoney.cardView.performClick()
        cardMoney.deleteAccountButton.performClick()
        assertTrue(clicks.isEmpty())

        // With actions off, the switch is disabled and delete is hidden.
        val readOnly = row(BankAccountUiModel(4, bank, "1234567890", "Ann", enabled = true), actionsEnabled = false)
        assertFalse(readOnly.bankSwitch.isEnabled)
        assertEquals(View.GONE, readOnly.deleteAccountButton.visibility)
    }

    @Test
    fun noCardPaymentSucceeds() = runBlocking {
        val payments = retrofit.create(PaymentSettingsApi::class.java)
        // Saving a card token is refused with 422.
        val card = payments.setSolvilixToken("annshop", SolvilixToken("tok_test")).execute()
        assertEquals(422, card.code())
        // Choosing a paid plan answers 402, and the store's plan stays Free.
        val plan = payments.setSolvilixAccount("annshop", SolvilixAccount(planId = 24, period = "monthly")).execute()
        assertEquals(402, plan.code())
        assertEquals(backend.state.findStore("annshop")!!.plan, "Free")
    }
}
