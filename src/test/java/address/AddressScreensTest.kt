/*
 * Each test starts its own back end, points website.url at it and fills its address files before
 * Koin starts. Whichever address book is opened first seeds from that data. Screens are driven on
 * Robolectric's main looper: await advances its clock so that debounced lookups fire, and polls
 * the DAOs or views until the expected state appears. The popup tests check the suggestion and the
 * saved text. The picker test walks three dependent drop-downs and checks the address handed to
 * the host fragment.
 */
package address

import address.picker.PhAddressPickerDialog
import address.picker.PhStructuralAddressInfo
import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatAutoCompleteTextView
import androidx.fragment.app.Fragment
import androidx.test.core.app.ApplicationProvider
import app.core.WebsiteConfig
import app.data.WebsiteProvider
import backend.StandInBackend
import com.google.gson.Gson
import app.ui.AppLocaleManager
import com.dralevia.page365.R
import com.google.android.material.textfield.TextInputLayout
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.runBlocking
import org.junit.After
import phaddressdao.PhAddressDao
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import okhttp3.OkHttpClient
import org.koin.android.ext.koin.androidContext
import org.koin.java.KoinJavaComponent
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import widget.address.AddressEditPopupDialog
import java.time.Duration

// The address screens as the app shows them: the address edit popup completing a typed Thai
// address from the address book, and the Philippine address picker walking province, city and
// barangay and handing the address to its delegate. Both address books come from the app's
// AddressModule, seeded from the web site's files on the stand-in back end when first opened.
// Rather than MyApplication, which starts the whole app: a plain Application hosts these tests.
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AddressScreensTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val backend = StandInBackend().start()

    @Before
    fun koin() {
        System.setProperty("website.url", backend.url)
        // One Thai sub-district and four barangays: two cities in Cebu and one in Bohol.
        backend.state.addresses.apply {
            addThai("ขอนแก่น", "เมืองขอนแก่น", "ในเมือง", "40000")
            addBarangay("Cebu", "Cebu City", "Lahug")
            addBarangay("Cebu", "Cebu City", "Apas")
            addBarangay("Cebu", "Mandaue", "Banilad")
            addBarangay("Bohol", "Tagbilaran", "Cogon")
        }
        // the app's address module, with the shared definitions the core's module list gives it
        startKoin {
            androidContext(context)
            // The extra module supplies OkHttp, Gson, the website provider and a coroutine scope
            // to the address module's definitions.
            modules(AddressModule.modules + module {
                single { OkHttpClient() }
                single { Gson() }
                single<WebsiteProvider> { WebsiteConfig() }
                // factory gives a fresh scope for each lookup; SupervisorJob keeps one failed
                // child from cancelling the rest of that scope.
                factory { CoroutineScope(Dispatchers.Main + SupervisorJob()) }
            })
        }
    }

    @After
    fun stop() {
        stopKoin()
        System.clearProperty("website.url")
        backend.shutdown()
    }

    @Test
    fun theAddressPopupSuggestsTheFullAddressAndSavesIt() {
        // address suggestions are for Thai accounts
        AppLocaleManager.setLanguageCode(context, "th")
        // opening the address book seeds it from the web site's file
        await { runBlocking { KoinJavaComponent.get<AddressDao>(AddressDao::class.java).countAddresses() } == 1 }
        // Set by the popup's save callback.
        var saved: String? = null
        val dialog = popupSuggesting("99/1 ต.ในเมือง อ.เมืองขอนแก่น", "99/1 ต.ในเมือง อ.เมืองขอนแก่น จ.ขอนแก่น 40000") { saved = it }

        // Tapping the suggestion puts the full address into the field, which the positive button
        // then saves.
        dialog.findViewById<View>(R.id.suggestContainer)!!.performClick()
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Runs the click handlers queued on the main looper before the saved text is checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("99/1 ต.ในเมือง อ.เมืองขอนแก่น จ.ขอนแก่น 40000", saved)
    }

    @Test
    fun theAddressPopupSuggestsABangkokAddressTypedWithTheCapitalsFullName() {
        AppLocaleManager.setLanguageCode(context, "th")
        // Added before anything opens the book, so the first seed takes both addresses.
        backend.state.addresses.addThai("กรุงเทพมหานคร", "ปทุมวัน", "ลุมพินี", "10330")
        await { runBlocking { KoinJavaComponent.get<AddressDao>(AddressDao::class.java).countAddresses() } == 2 }
        // The typed text already names the capital in full, so the suggestion adds only the post
        // code.
        popupSuggesting("แขวงลุมพินี เขตปทุมวัน กรุงเทพมหานคร", "แขวงลุมพินี เขตปทุมวัน กรุงเทพมหานคร 10330")
    }

    /** The address popup (saving to [onSave]) with [typed] in its field, once it shows the suggestion [suggested]. */
    private fun popupSuggesting(typed: String, suggested: String, onSave: (String) -> Unit = {}): AddressEditPopupDialog {
        // A bare AppCompatActivity, created, started and resumed, hosts the dialog.
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val dialog = AddressEditPopupDialog(activity, "Shipping address", null, onSave)
        dialog.show()
        shadowOf(Looper.getMainLooper()).idle()

        // Setting the text starts the lookup; await then moves the clock past its debounce.
        dialog.findViewById<TextView>(R.id.editText)!!.text = typed
        val suggestion = dialog.findViewById<TextView>(R.id.suggestionText)!!
        await { suggestion.text.toString() == suggested }
        // The container is visible once the suggestion text is filled in.
        assertEquals(View.VISIBLE, dialog.findViewById<View>(R.id.suggestContainer)!!.visibility)
        return dialog
    }

    /**
     * Keeps the picked address so the test can compare it.
     */
    class Host : Fragment(), PhAddressPickerDialog.Delegate {
        var picked: PhStructuralAddressInfo? = null
        override fun onAddressPicked(info: PhStructuralAddressInfo?) {
            picked = info
        }
    }

    @Test
    fun thePhilippinePickerWalksProvinceCityAndBarangay() {
        // Four barangay rows mean the Philippine book is seeded.
        await { runBlocking { KoinJavaComponent.get<PhAddressDao>(PhAddressDao::class.java).countAddresses() } == 4 }
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val host = Host()
        // commitNow attaches the host at once. parentFragmentManager fails on an unattached
        // fragment, and it is read next.
        activity.supportFragmentManager.beginTransaction().add(host, "host").commitNow()
        // Street "12 Rizal St" and post code "6000" are passed in, and the three nulls leave the
        // remaining fields unset for picking.
        val picker = PhAddressPickerDialog.newInstance("Store address", "12 Rizal St", null, null, null, "6000")
        picker.show(host.parentFragmentManager, "picker")
        shadowOf(Looper.getMainLooper()).idle()
        val view = picker.requireView()
        // Each level is an auto-complete field inside a TextInputLayout.
        fun input(id: Int) = view.findViewById<TextInputLayout>(id).editText as AppCompatAutoCompleteTextView

        // The third field lists provinces: two, Bohol and Cebu.
        await { input(R.id.thirdInputLayout).adapter?.count == 2 }
        input(R.id.thirdInputLayout).setText("Cebu")
        // Choosing Cebu loads its two cities into the second field, sorted so that Cebu City comes
        // first.
        await { input(R.id.secondInputLayout).adapter?.count == 2 }
        assertEquals("Cebu City", input(R.id.secondInputLayout).adapter.getItem(0))
        input(R.id.secondInputLayout).setText("Cebu City")
        // The first field then lists Cebu City's two barangays.
        await { input(R.id.firstInputLayout).adapter?.count == 2 }
        input(R.id.firstInputLayout).setText("Lahug")

        view.findViewById<View>(R.id.button).performClick()
        // The delegate gets street, province, city, barangay and post code, in that order.
        assertEquals(PhStructuralAddressInfo("12 Rizal St", "Cebu", "Cebu City", "Lahug", "6000"), host.picked)
    }

    /** Lets time pass on the main thread (debounces) and Room's executor run until [done] holds. */
    private fun await(done: () -> Boolean) {
        // Up to 200 rounds, each advancing the main clock 50 ms (ten seconds of looper time in
        // all) and sleeping 10 ms so that Room's executor can run.
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (done()) return
            Thread.sleep(10)
        }
        fail("timed out")
    }
}
