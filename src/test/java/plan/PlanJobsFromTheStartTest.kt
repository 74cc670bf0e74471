// The plan jobs as a person reaches them from Home: the upgrade-plan sheet (Screen.UPGRADE_PLAN), the
// analytics section and the events both send, and the notices of a store whose plan or Facebook permissions changed
// (AccountLoginController, run by Home), against the stand-in back end.
package plan

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.view.View
import android.webkit.WebView
import androidx.test.ext.junit.runners.AndroidJUnit4
import analytics.ui.AnalyticsFragment
import app.navigation.Screen
import app.upgrade.UpgradePlanPagerItemFragment
import app.upgradeplan.UpgradePlanFragment
import com.dralevia.page365.R
import com.facebook.AccessToken
import com.facebook.login.LoginClient
import com.facebook.login.LoginFragment
import com.smartlook.android.core.api.Smartlook
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import start.FromTheStart
import start.HostedApplication

/**
 * Runs with HostedApplication and native graphics mode, so views are drawn for real. FromTheStart
 * supplies the sign-in and store-choice steps, waitFor, next, screen, visibleText and the backend
 * every test here uses.
 */
@RunWith(AndroidJUnit4::class)
@Config(application = HostedApplication::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PlanJobsFromTheStartTest : FromTheStart() {
    /**
     * The !! fails with a NullPointerException when the view does not exist yet. visibleText gives
     * the texts shown under the view as a collection of strings.
     */
    private fun text(view: View?) = visibleText(view!!)

    /**
     * waitFor is given blocks that return null until ready. The takeIf keeps a dialog that was
     * already dismissed from ending the wait.
     */
    private fun latestDialog(): Dialog = waitFor { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } }

    @Test
    fun theUpgradeSheetShowsTheBackEndsPlansWithTheCurrentOneMarked() {
        val home = signInAndChooseTheStore()
        backend.state.putOnPlan("somchai.shop", "Pro")
        // Clearing here leaves only the sheet's own events for the checks at the end of the test.
        Smartlook.instance.events.clear()
        home.openPage(Screen.UPGRADE_PLAN)
        val sheet = home.screen<UpgradePlanFragment>()
        // Pages are created after the sheet opens. The wait ends once at least three exist and
        // each has a view.
        val pages = waitFor {
            sheet.childFragmentManager.fragments.filterIsInstance<UpgradePlanPagerItemFragment>()
                .takeIf { it.size >= 3 && it.all { page -> page.view != null } }
        }
        text(sheet.view)
        // the back end's paid plans, each with its price; the store's own plan is marked and can't be bought again
        assertEquals(listOf("Solo", "Pro", "ProLive", "SME"), pages.map { it.requireView().findViewById<android.widget.TextView>(R.id.tvUpgradePlanPagerItemTitle).text.toString() })
        val current = home.getString(R.string.dialog_upgrade_plan_current)
        val pro = pages[1].requireView()
        // The price is matched as the whole formatted string, with 780 as the number shown.
        assertTrue(text(pro).containsAll(listOf(current, "Dialog upgrade plan price monthly: 780")))
        val proButton = pro.findViewById<android.widget.Button>(R.id.btnUpgradeMonthPlanPagerItemUpgrade)
        // The current plan's button shows the current label instead of an action, and being
        // disabled it cannot start a purchase.
        assertEquals(current, proButton.text.toString())
        assertTrue(!proButton.isEnabled)
        val sme = pages.last()
        // Prices use a thousands separator, as 1,560 shows.
        assertTrue(text(sme.view).containsAll(listOf(home.getString(R.string.dialog_upgrade_actions_upgrade_now), "Dialog upgrade plan price monthly: 1,560")))
        sme.requireView().findViewById<View>(R.id.btnUpgradeMonthPlanPagerItemUpgrade).performClick()
        val confirm = latestDialog()
        assertTrue(text(confirm.window!!.decorView).any { it.endsWith("SME") })
        // android.R.id.button1 is the dialog's positive button. Pressing it goes on to the card
        // form.
        confirm.findViewById<View>(android.R.id.button1)!!.performClick()

        // paying asks for a card first: an empty form is refused field by field
        val card = home.screen<app.account2.CreditCardVerificationFragment>().requireView()
        // Submitting the empty form sets field errors rather than sending anything. Only the
        // number field's error is checked.
        card.findViewById<View>(R.id.buttonSubmit).performClick()
        val number = card.findViewById<android.widget.EditText>(R.id.editCardVerificationNumber)
        assertEquals(home.getString(R.string.error_field), number.error?.toString())
        // a filled card goes to the card service and the back end, which answer unpaid: the plan stays
        card.findViewById<android.widget.EditText>(R.id.editCardVerificationName).setText("Somchai")
        number.setText("4242424242424242")
        card.findViewById<android.widget.EditText>(R.id.editCardVerificationLastDigits).setText("123")
        card.findViewById<View>(R.id.buttonSubmit).performClick()
        // The failure arrives as a toast. It is waited for because the card and backend calls
        // answer later.
        assertEquals(home.getString(R.string.verify_credit_card_error), waitFor { org.robolectric.shadows.ShadowToast.getTextOfLatestToast() })
        // The store still has its earlier plan after the failed payment.
        assertEquals("Pro", backend.state.findStore("somchai.shop")!!.plan)
        // the choice is tracked; with nothing paid, no purchase is
        val events = Smartlook.instance.events
        // The select_package event records the chosen period. Here it is monthly, for the monthly
        // upgrade button.
        assertEquals("monthly", events.last { it.first == "select_package" }.second!!.getString("select_type"))
        assertTrue(events.none { it.first == "purchase" })
    }

    /** The dialogs shown so far (loading ones too) whose text has [title]. */
    private fun notices(title: String) = ShadowDialog.getShownDialogs().filter { title in text(it.window!!.decorView) }

    @Test
    fun aStoreWhosePlanTheBackEndChangedShowsTheMatchingNoticeOnce() {
        // signIn returns what chooseTheStore needs. Reusing that same value below reopens the
        // store without signing in again.
        val selection = signIn()
        // The plan changes before the store is first opened, so the first opening already sees the
        // change.
        backend.state.putOnPlan("somchai.shop", "Pro")
        val home = chooseTheStore(selection)
        // singleOrNull keeps the wait going while the notice is absent, and also while more than
        // one copy is shown.
        val upgraded = waitFor { notices(home.getString(R.string.swal_upgrade_paid_title)).singleOrNull() }
        assertTrue("Swal upgrade paid text: Somchai Shop" in text(upgraded.window!!.decorView))
        // opening the store again: the back end told of the change already
        chooseTheStore(selection)
        // getShownDialogs keeps every dialog ever shown. Equality with a list holding only the
        // first notice proves the second opening showed no new one.
        assertEquals(listOf(upgraded), notices(home.getString(R.string.swal_upgrade_paid_title)))
        // the paid plan runs out: the downgrade notice
        backend.state.endPlan("somchai.shop")
        // Reopening after the plan ends must show the downgrade notice instead of the upgrade one.
        chooseTheStore(selection)
        val expired = waitFor { notices(home.getString(R.string.swal_downgrade_expired_title)).singleOrNull() }
        assertTrue("Swal downgrade expired text: Somchai Shop" in text(expired.window!!.decorView))
    }

    @Test
    fun grantingAStoresMissingPermissionsSignsInToFacebookAndPostsOneSession() {
        val selection = signIn()
        val store = backend.state.findStore("somchai.shop")!!
        // A permission missing on the backend store is what makes the grant notice appear once the
        // store is opened.
        store.missingPermissions += "pages_messaging"
        val home = chooseTheStore(selection)
        com.google.firebase.messaging.registerWithFirebase("device-token-1")
        val grant = waitFor { notices(home.getString(R.string.swal_grant_permission_title)).singleOrNull() }
        // Accepting the notice starts the Facebook sign-in that facebookSignIn then returns.
        grant.findViewById<View>(android.R.id.button1)!!.performClick()
        // Facebook's sign-in screen, answered as a finished sign-in answers
        // (it comes once the login settings arrive)
        val started = facebookSignIn(home)
        // The login request is read back from the started intent, so the token below grants
        // exactly the permissions it asked for.
        val request = started.intent.getBundleExtra("com.facebook.LoginFragment:Request")!!.getParcelable<LoginClient.Request>("request")!!
        // The arguments are the token string, application id, user id and granted permissions; the
        // remaining optional fields are null.
        val token = AccessToken("token-1001", "365000", "1001", request.permissions, null, null, null, null, null, null)
        // receiveResult delivers the result as if the login activity had finished with it, which
        // resumes the app's sign-in handling.
        shadowOf(home).receiveResult(started.intent, Activity.RESULT_OK,
            Intent().putExtra(LoginFragment.RESULT_KEY, LoginClient.Result.createTokenResult(request, token)))
        // the session posted for the store granted what it lacked, and is posted once
        waitFor { store.missingPermissions.isEmpty().takeIf { it } }
        // The permission is put back so that a second session, if one were posted, would clear it
        // again.
        store.missingPermissions += "pages_messaging"
        // 40 rounds advance the looper clock by 100 ms each (4 seconds) and sleep 50 ms each (2
        // seconds of real time).
        repeat(40) { ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS); Thread.sleep(50) }
        // The permission is still missing, so no second session was posted after the first.
        assertEquals(setOf("pages_messaging"), store.missingPermissions)
    }

    @Test
    fun screensAndEventsGoToTheSessionRecorder() {
        val home = signInAndChooseTheStore()
        val recorder = Smartlook.instance
        // Both lists are cleared after sign-in, so only the page openings below are counted.
        recorder.screens.clear()
        recorder.events.clear()
        // a page of the drawer: its navigation event, then the screen the settings graph starts on
        home.openPage(Screen.SETTINGS)
        // next returns the started SettingsActivity. Its start graph reports the Settings screen
        // to the recorder.
        next(home, com.dralevia.page365.flow.settings.main.SettingsActivity::class.java)
        waitFor { recorder.screens.takeIf { "Settings" in it } }
        // the upgrade sheet tells where it was opened from
        home.openPage(Screen.UPGRADE_PLAN)
        home.screen<UpgradePlanFragment>()
        // The event may come after the sheet appears, so the last matching event is waited for.
        val opened = waitFor { recorder.events.lastOrNull { it.first == "UpgradePlanDialogueFromScreen" } }
        assertEquals("home", opened.second!!.getString("from_screen"))
        assertTrue(recorder.events.map { it.first }.containsAll(listOf("navigate_to_setting", "UpgradePlanDialogueFromScreen")))
    }

    @Test
    fun theAnalyticsSectionShowsTheStoresFiguresFromTheBackEnd() {
        // the web site the dashboard loads is the stand-in's (WebsiteConfig reads this setting)
        System.setProperty("website.url", backend.url)
        // try/finally clears the property even when an assertion fails, so later tests do not load
        // pages from this backend.
        try {
            val home = signInAndChooseTheStore()
            val store = backend.state.findStore("somchai.shop")!!
            // One paid and one unpaid order give the figures checked below: 2 orders, 1 paid, 1
            // unpaid.
            val customer = backend.state.orders.addCustomer(store.id, "Ann")
            backend.state.orders.addOrder(customer, stage = "paid")
            backend.state.orders.addOrder(customer, stage = "unpaid")
            Smartlook.instance.events.clear()
            home.openPage(Screen.ANALYTICS)
            val section = home.screen<AnalyticsFragment>()
            record(home)
            text(section.view)
            val web = section.requireView().findViewById<WebView>(R.id.webView)
            val url = waitFor { shadowOf(web).lastLoadedUrl }
            // The expected URL is backend.url followed directly by the store's username, so
            // backend.url ends with a slash.
            assertEquals("${backend.url}somchai.shop/analytics", url)
            // what the page shows, asked for with the session cookie the screen set for it
            val cookie = android.webkit.CookieManager.getInstance().getCookie(backend.url)
            // The screen must have set the session cookie for the backend's URL before loading.
            assertTrue(cookie.startsWith("_page365_session="))
            // Robolectric's WebView does not fetch pages, so OkHttp requests the page again with
            // the same cookie to read its content.
            val page = okhttp3.OkHttpClient().newCall(okhttp3.Request.Builder().url(url).header("Cookie", cookie).build()).execute().body!!.string()
            assertTrue(listOf("Somchai Shop: analytics", "<li>orders: 2</li>", "<li>paid orders: 1</li>", "<li>unpaid: 1</li>").all { it in page })
            // the section's opening went out as an event to the session recorder
            assertTrue("navigate_to_analytics" in Smartlook.instance.events.map { it.first })
        } finally {
            // This runs whether or not the test passed.
            System.clearProperty("website.url")
        }
    }

    @Test
    fun anAdminWithoutTheAnalyticsRoleSeesNoFigures() {
        // the signed-in user is an admin, without the analytics role, of another owner's store on a paid plan
        val intent = signIn()
        // A second owner and store are created, so the signed-in user is only an admin there.
        backend.state.addUser("2002", "Bob", "token-2002")
        val shop = backend.state.addStore("2002", "bob.shop", "Bob Shop")
        backend.state.putOnPlan("bob.shop", "Pro")
        // admins.add returns the admin entry, and its ability map turns manage_analytics off for
        // the signed-in user.
        backend.state.admins.add(shop, backend.state.userOf("1001")!!).ability["manage_analytics"] = false
        // SelectStoreActivity is built directly from the sign-in intent, so a store other than the
        // one chooseTheStore opens can be picked.
        val select = org.robolectric.Robolectric.buildActivity(com.dralevia.page365.flow.pre.selectstore.main.SelectStoreActivity::class.java, intent).setup().get()
        val list = select.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.include_select_store_list)
        // Rows are matched by their visible text, so the wait continues until the list has bound
        // the row showing that store's name.
        waitFor { (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { "Bob Shop" in visibleText(it).joinToString() } }.performClick()
        val home = next(select, com.dralevia.page365.flow.storeback.home.HomeActivity::class.java)
        home.openPage(Screen.ANALYTICS)
        val section = home.screen<AnalyticsFragment>()
        // The no-access view must become visible while the web content stays hidden.
        waitFor { section.requireView().findViewById<View>(R.id.couldNotAccess).takeIf { it.isShown } }
        assertTrue(!section.requireView().findViewById<View>(R.id.webViewContent).isShown)
        // No URL was ever loaded, so the figures page is not even requested.
        assertEquals(null, shadowOf(section.requireView().findViewById<WebView>(R.id.webView)).lastLoadedUrl)
    }
}

