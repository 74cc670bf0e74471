/*
 * Exercises SettingsApi's credit card and KYC profile calls against a StandInBackend. Each
 * response body is wrapped in ProfileState to check what the screen would show. The fields seed
 * Ann, her store, a session and one bank account on that store, and every call runs synchronously
 * through execute() with the session cookie attached. form builds the text fields with
 * RequestBodyFactory.updateStoreProfile, and documentParts adds the documents. The first test
 * takes a profile from none through pending, rejected, resent and deleted. The second checks that
 * bad forms are refused with 422 and leave no KYC state behind.
 */
package storefront

import app.bank.SettingsApi
import app.document.EvidenceItem
import app.network.request.RequestBodyFactory
import backend.StandInBackend
import com.dralevia.page365.R
import com.google.gson.Gson
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import verification.ProfileState
import java.io.File

// The account balance verification: the credit card profile form sent through app.bank.SettingsApi
// with RequestBodyFactory's parts, read back as the screen's verification.ProfileState, against the
// stand-in back end. Rather than MyApplication, which starts the whole app: a plain Application.
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class VerifyAccountTest {
    private val backend = StandInBackend().start()
    private val user = backend.state.addUser("fb-1", "Ann", accessToken = "token-1")
    private val store = backend.state.addStore("fb-1", "annshop", "Ann's shop")
    private val session = backend.state.openSession(user)
    /**
     * The slug and number set here come back in ProfileState.bankAccount as a bank name followed
     * by the number.
     */
    private val bankAccount = backend.state.storefront.addBankAccount(store.id).apply {
        slug = "kbank"; number = "1234567890"; name = "Ann"
    }

    private val api = Retrofit.Builder()
        .addConverterFactory(GsonConverterFactory.create(Gson()))
        .baseUrl(backend.url)
        .client(OkHttpClient.Builder().addInterceptor { chain ->
            chain.proceed(chain.request().newBuilder().addHeader("Cookie", "_page365_session=$session").build())
        }.build())
        .build()
        .create(SettingsApi::class.java)

    @After
    fun stop() = backend.shutdown()

    /**
     * Every response is read through ProfileState with the same fixed second and third arguments,
     * so only the profile differs between checks.
     */
    private fun state(profile: account2.SellerProfile) = ProfileState(profile, "Business", LinkedHashMap())

    /**
     * mapValues with !! makes every field value non-null and would throw if updateStoreProfile
     * returned a null value. The second test calls form(null, …) and expects a 422 rather than an
     * exception, so that path leaves no null value.
     */
    private fun form(profileType: String?, bankId: Long?) =
        RequestBodyFactory.updateStoreProfile(profileType, bankId, "Clothes", "Shirts", "https://annshop.example", "Returns in 7 days")
            .mapValues { it.value!! }

    @Test
    fun theDocumentsAreSentCheckedAgainWhenRejectedAndTheProfileDeleted() {
        // Before any upload, the profile reads as docsStateCode -404 with the EMPTY_STRING text,
        // and it lists the store's one bank account.
        val fresh = state(api.getCreditCardProfile("annshop").execute().body()!!)
        assertEquals(-404, fresh.docsStateCode)
        assertEquals(R.string.EMPTY_STRING, fresh.docsStateText)
        assertEquals(listOf(bankAccount.id), fresh.profile.bankAccounts.map { it.id })

        // The ID card is a three-byte temp file wrapped by picked, so it is sent as a local image.
        // The lease already has a URL. The assertions show that the lease comes back unchanged as
        // the additional document with its name, and that the ID card ends up with a non-empty
        // idCard.
        val photo = File.createTempFile("idcard", ".jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        val documents = listOf(
            EvidenceItem(2, "ID card", null, "").apply { image = picked(photo) },
            EvidenceItem(8, "Shop lease", "https://files.example/lease.jpg"),
        )
        // After the upload, docsStateCode 1 gives the pending button text and the process tooltip.
        // kycState stays -404 because only the credit card profile was sent. The "business" type
        // reads as profileTypeCode 1, and the bank account is now flagged with creditCardProfile.
        val sent = state(api.uploadCreditCardDocs("annshop", form("business", bankAccount.id),
            RequestBodyFactory.documentParts(documents)).execute().body()!!)
        assertEquals(1, sent.docsStateCode)
        assertEquals(-404, sent.kycState)
        assertEquals(R.string.storefront_credit_card_profile_button_pending, sent.docsStateText)
        assertEquals(R.string.storefront_credit_card_profile_tooltip_process, sent.stateDescriptionAltRes)
        assertEquals(1, sent.profileTypeCode)
        assertEquals("business", sent.profileTypeKey)
        assertEquals("Kasikorn Bank 1234567890", sent.bankAccount)
        assertEquals(bankAccount.id, sent.bankId)
        assertEquals("Returns in 7 days", sent.returnPolicy)
        assertEquals("Shop lease", sent.profile.additionalDocumentName)
        assertEquals("https://files.example/lease.jpg", sent.profile.additionalDocument)
        assertTrue(sent.profile.idCard.isNotEmpty())
        assertTrue(bankAccount.creditCardProfile)

        // a profile being checked can't be sent again
        assertEquals(422, api.uploadCreditCardDocs("annshop", form("business", bankAccount.id), emptyList()).execute().code())

        // Setting the stored docsState straight in the back end stands in for a review outcome.
        // Reading the profile back then gives docsStateCode 2 and the rejected description.
        backend.state.storefront.cardProfileOf(store.id)!!.docsState = "rejected"
        val rejected = state(api.getCreditCardProfile("annshop").execute().body()!!)
        assertEquals(2, rejected.docsStateCode)
        assertEquals(R.string.storefront_credit_card_profile_description_rejected, rejected.stateDescriptionAltRes)
        // Once the profile is rejected, a resend is accepted even with no documents, and it
        // returns to pending. The "personal" type reads as profileTypeCode 2.
        val resent = state(api.uploadCreditCardDocs("annshop", form("personal", bankAccount.id), emptyList()).execute().body()!!)
        assertEquals(1, resent.docsStateCode)
        assertEquals(2, resent.profileTypeCode)
        // a personal profile keeps no business papers
        assertNull(resent.profile.additionalDocument)

        // Deleting uses the accountId from the earlier response. Afterwards the state is back to
        // -404 with no profile type, and the bank account's creditCardProfile flag is cleared.
        val deleted = state(api.deleteCreditCardProfile("annshop", sent.accountId).execute().body()!!)
        assertEquals(-404, deleted.docsStateCode)
        assertNull(deleted.profileTypeKey)
        assertEquals(false, bankAccount.creditCardProfile)
    }

    @Test
    fun aFormWithoutAProfileTypeOrWithAnotherStoresBankAccountIsRefused() {
        // The first refusal comes from a form with no profile type.
        assertEquals(422, api.uploadKycDocs("annshop", form(null, bankAccount.id), emptyList()).execute().code())
        // Bob's store supplies a bank account that belongs to a different store from the "annshop"
        // in the URL, and the form that uses it is refused too.
        backend.state.addUser("fb-2", "Bob", accessToken = "token-2")
        val other = backend.state.addStore("fb-2", "bobshop", "Bob's shop")
        val otherAccount = backend.state.storefront.addBankAccount(other.id)
        assertEquals(422, api.uploadKycDocs("annshop", form("personal", otherAccount.id), emptyList()).execute().code())
        // kycState is still -404 after both refusals, so neither rejected upload stored anything.
        assertEquals(-404, state(api.getCreditCardProfile("annshop").execute().body()!!).kycState)
    }

    /**
     * A minimal ImageEntryEntity for the temp file: only the path and the gif flag carry data, and
     * writeToParcel writes nothing.
     */
    private fun picked(file: File) = object : com.dralevia.page365.util.imagepicker.viewmodel.ImageEntryEntity {
        override fun isGif() = false
        override fun getPath() = file.path
        override fun describeContents() = 0
        override fun writeToParcel(dest: android.os.Parcel, flags: Int) = Unit
    }
}
