// The auto refill of SMS credit as a person reaches it: Home's SETTINGS entry, then Bill and SMS. In a process of its
// own, as choosing a plan first reloads the account through AccountInfoLegacyRepository, which keeps the Koin lookups
// (and so the back end) of the first test that used it.
package settings

import androidx.navigation.fragment.NavHostFragment
import androidx.preference.Preference
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.navigation.Screen
import com.dralevia.page365.R
import com.dralevia.page365.flow.settings.billandsms.BillAndSmsFragment
import com.dralevia.page365.flow.settings.main.SettingsActivity
import com.dralevia.page365.flow.settings.main.SettingsFragment
import com.google.android.material.navigation.NavigationView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import start.FromTheStart
import start.HostedApplication

@RunWith(AndroidJUnit4::class)
@Config(application = HostedApplication::class)
class SmsRefillJobsFromTheStartTest : FromTheStart() {
    @Test
    fun cancellingTheAutoRefillPlansKeepsTheAmount() {
        val intent = signIn()
        val store = backend.state.findStore("somchai.shop")!!
        store.settings["payment_method"] = mapOf("status" to "verified")
        val sms = backend.state.settings.of(store).sms
        sms.putAll(mapOf("auto_refill_enabled" to true, "auto_refill_amount" to 500L))
        val home = chooseTheStore(intent)
        home.findViewById<NavigationView>(R.id.navigationview_home).menu.performIdentifierAction(Screen.SETTINGS.ordinal, 0)
        val settings = next(home, SettingsActivity::class.java)
        val list = waitFor {
            (settings.supportFragmentManager.findFragmentById(R.id.fragmentContainerView) as NavHostFragment)
                .childFragmentManager.primaryNavigationFragment as? SettingsFragment
        }
        list.findPreference<Preference>(settings.getString(R.string.settings_key_bill_and_sms))!!.performClick()
        val bill = settings.screen<BillAndSmsFragment>()
        // the auto refill row, which shows the amount
        tapText(bill.requireView(), "500 " + settings.getString(R.string.settings_account_sms_unit))
        val plans = waitFor { (ShadowDialog.getLatestDialog() as? androidx.appcompat.app.AlertDialog)?.takeIf { it.isShowing } }
        // Cancel, the list's last item, closes it
        plans.listView.performItemClick(null, plans.listView.adapter.count - 1, 0L)
        repeat(10) { org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100)); Thread.sleep(50) }
        assertEquals(500L, sms["auto_refill_amount"])
    }
}
