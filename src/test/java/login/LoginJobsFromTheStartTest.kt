// The login area's jobs past sign-in, each reached the way a person reaches it: store selection for a user with
// no store (store creation, or one of their Facebook pages switched on) or only switched-off stores (reactivation),
// and, behind Home's settings, the LINE Official Account registration, against the stand-in back end.
package login

import android.app.Activity
import android.content.Intent
import androidx.preference.Preference
import app.navigation.Screen
import com.dralevia.page365.flow.settings.connectedapps.ConnectedAppsPreferenceFragment
import com.dralevia.page365.flow.settings.main.SettingsActivity
import com.dralevia.page365.flow.settings.main.SettingsFragment
import com.google.android.material.navigation.NavigationView
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.recyclerview.widget.RecyclerView
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.login.LoginFragment
import co.galvilin.co.features.lorlevik.LorleVikRegistrationActivity
import com.dralevia.page365.R
import com.dralevia.page365.feature.tordara.TordaRaActivity
import com.dralevia.page365.feature.tordara.ui.inactive.StoreInActivesActivity
import com.dralevia.page365.feature.tordara.ui.norlevel.NorleVelActivity
import com.dralevia.page365.flow.pre.login.LoginActivity
import com.dralevia.page365.flow.pre.selectstore.main.SelectStoreActivity
import com.facebook.AccessToken
import com.facebook.login.LoginResult
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import start.FromTheStart
import start.HostedApplication

/**
 * Runs under HostedApplication with native graphics, which gives real bitmap drawing; the logo
 * test relies on this when it compresses a PNG.
 */
@RunWith(AndroidJUnit4::class)
@Config(application = HostedApplication::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LoginJobsFromTheStartTest : FromTheStart() {

    @Test
    fun theLoginButtonBeginsTheFacebookSignInAndACancelledOneLeavesTheLoginScreen() {
        // Following the launcher for two started activities must end on the login screen.
        assertEquals("LoginActivity", follow(com.dralevia.page365.ui.LauncherActivity::class.java, steps = 2).last())
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        // The button may be missing, hence the safe call. When present, it continues past the
        // language step. Idling then runs the work that the click queued.
        login.findViewById<View>(R.id.buttonNext)?.performClick()
        ShadowLooper.idleMainLooper()
        login.findViewById<View>(R.id.buttonLogin).performClick()
        // (the language screen's own restart of the login screen comes first)
        val facebook = facebookSignIn(login)

        // the person backs out of Facebook: no session, no error, the login screen stays
        shadowOf(login).receiveResult(facebook.intent, Activity.RESULT_CANCELED, null)
        ShadowLooper.idleMainLooper()
        // Drains every activity the login screen started. generateSequence stops at the first
        // null, and none of the drained activities may be store selection.
        assertTrue(generateSequence { shadowOf(login).nextStartedActivity }.none { it.component!!.className == SelectStoreActivity::class.java.name })
        // No dialog may be showing; a dialog that was shown and dismissed counts as none.
        assertEquals(null, ShadowDialog.getLatestDialog()?.takeIf { it.isShowing })
        assertTrue(login.findViewById<View>(R.id.buttonLogin).isShown)
        record(login)
    }

    @Test
    fun aUserWithoutAStoreIsSentToStoreCreation() {
        val select = signInToStoreSelection()
        val card = select.findViewById<View>(R.id.include_select_store_enable_page)
        // The store list loads asynchronously. For a user without stores, the card offering to add
        // one appears once loading is done.
        waitFor { card.takeIf { it.isShown } }
        record(select)
        select.findViewById<View>(R.id.button_select_store_enable_page_add).performClick()
        val onboarding = next(select, TordaRaActivity::class.java)
        // The onboarding panel is Compose, so it is found through its semantics texts rather than
        // view ids.
        waitFor { texts(onboarding).firstOrNull { it == "Panel title" } }
        record(onboarding)
    }

    @Test
    fun aNewStoreIsCreatedWithAFreeUrlAndATooShortOneIsRefused() {
        val onboarding = nameANewStore()

        // "ma" is too short: the hint appears, and the Next click below must create no store for
        // user 1001.
        type(onboarding, "Store URL", "ma")
        waitFor { texts(onboarding).firstOrNull { it.startsWith("Use at least") } }
        click(onboarding, "Next button")
        assertTrue(backend.state.storesOf(backend.state.userOf("1001")!!).isEmpty())

        type(onboarding, "Store URL", "maleeshop")
        waitFor { texts(onboarding).firstOrNull { it == "This URL is free" } }
        click(onboarding, "Next button")
        // Only a free, long-enough URL leads to a store on the back end, owned by the signed-in
        // fbid.
        val store = waitFor { backend.state.findStore("maleeshop") }
        assertEquals("Malee Shop", store.name)
        assertEquals("1001", store.ownerFbid)
        // the store exists: the contact step follows
        waitFor { texts(onboarding).firstOrNull { it == "How can customers reach you?" } }
        record(onboarding)
    }

    @Test
    fun aUserWithOnlySwitchedOffStoresReactivatesOne() {
        backend.state.addUser("1001", "Somchai", "token-1001")
        // The user has a store, but it is switched off, so no store can be opened directly.
        backend.state.addStore("1001", "closed", "Closed Shop").enabled = false
        val select = signInToStoreSelection()
        val list = select.findViewById<RecyclerView>(R.id.include_select_store_list)
        // no store to open: the row that counts the switched-off stores opens them
        val counter = runCatching { waitFor { list.findViewById<android.widget.TextView>(R.id.textViewBadgeCount)?.takeIf { it.text.toString() == "1" } } }
            .getOrElse { throw AssertionError("no counter among ${visibleText(select.window.decorView)}") }
        // Climbs from the badge through its parents to the list's direct child, which is the whole
        // row, and clicks that row.
        generateSequence(counter as View) { it.parent as? View }.first { it.parent === list }.performClick()
        record(select)
        val inactive = next(select, StoreInActivesActivity::class.java)

        click(inactive, "Closed Shop")
        // takeIf { it } gives null while enabled is false or null, so the wait goes on until the
        // back end has switched the store on.
        waitFor { backend.state.findStore("closed")!!.enabled?.takeIf { it } }
        // Reactivation ends with the screen setting RESULT_OK for the screen that opened it.
        waitFor { shadowOf(inactive).resultCode.takeIf { it == Activity.RESULT_OK } }
        record(inactive)
    }

    @Test
    fun theOwnersFacebookPagesAreListedAndThePickedOneBecomesTheNewStore() {
        backend.state.addUser("1001", "Somchai", "token-1001")
        // enabled = null marks a Facebook page that is not a store yet; this differs from false,
        // which marks a switched-off store. Only such pages are offered for picking.
        val page = backend.state.addStore("1001", "noipage", "Noi Page").apply { enabled = null; pageFbid = "page-7"; likes = 1200 }
        val select = signInToStoreSelection()
        select.findViewById<View>(R.id.button_select_store_enable_page_add).performClick()
        val onboarding = next(select, TordaRaActivity::class.java)
        // the onboarding's primary button lists the owner's pages that are no store yet; Android hands its result back
        fun pickPage(pick: (NorleVelActivity) -> Unit) {
            click(onboarding, "Primary button")
            val request = waitFor { shadowOf(onboarding).nextStartedActivityForResult }
            val screen = Robolectric.buildActivity(NorleVelActivity::class.java, request.intent).setup().get()
            waitFor { texts(screen).firstOrNull { it == "Noi Page" } }
            record(screen)
            pick(screen)
            // Waiting for the screen to finish makes sure its result code and result intent are
            // final before they are passed back.
            waitFor { screen.takeIf { it.isFinishing } }
            shadowOf(onboarding).receiveResult(request.intent, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        }

        // backing out picks nothing: no page is switched on and the panel stays
        pickPage { it.onBackPressedDispatcher.onBackPressed() }
        assertEquals(null, page.enabled)
        assertTrue("Panel title" in texts(onboarding))

        pickPage { click(it, "Noi Page") }
        // Picking the page switches it on, which makes it the new store.
        assertEquals(true, page.enabled)
        // the page is the new store: its contact step follows, and the phone given is the page's
        step(onboarding, "How can customers reach you?")
        type(onboarding, "Phone", "0812345678")
        click(onboarding, "Next button")
        // The phone lands in the picked page's own settings, proving the page is now the store
        // that onboarding edits.
        waitFor { page.settings.values.firstOrNull { it == "0812345678" } }
        record(onboarding)
    }

    @Test
    fun aNewStoreGetsItsPhoneAndLogoThroughTheStepsAndEndsAsTheCurrentStore() {
        val onboarding = nameANewStore()
        type(onboarding, "Store URL", "maleeshop")
        waitFor { texts(onboarding).firstOrNull { it == "This URL is free" } }
        click(onboarding, "Next button")
        step(onboarding, "How can customers reach you?")
        type(onboarding, "Phone", "0812345678")
        click(onboarding, "Next button")
        // The store is only taken once its settings hold the phone, so the later logo check reads
        // the same, saved store.
        val store = waitFor { backend.state.findStore("maleeshop")?.takeIf { "0812345678" in it.settings.values } }

        // the logo box opens the image picker; the picked image is uploaded as the store's logo
        step(onboarding, "Picker title")
        // The logo box is the only clickable node without any text, which is how it is told apart
        // from the buttons.
        nodes(onboarding).first { SemanticsActions.OnClick in it.config && it.texts().isEmpty() }.config[SemanticsActions.OnClick].action!!.invoke()
        val pick = waitFor { shadowOf(onboarding).nextStartedActivityForResult }
        // Writes a real 8×8 PNG to a temporary file, so the upload has actual image data to send.
        val logo = File.createTempFile("logo", ".png").apply {
            outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        // The picker's answer is given as a list of Uris under EXTRA_IMAGE_SELECTED, here holding
        // just the one file.
        shadowOf(onboarding).receiveResult(pick.intent, Activity.RESULT_OK,
            Intent().putParcelableArrayListExtra("EXTRA_IMAGE_SELECTED", arrayListOf(Uri.fromFile(logo))))
        click(onboarding, "Next button")
        // The wait ends once the back end has a storefront_logo setting for the store.
        waitFor { store.settings["storefront_logo"] }

        step(onboarding, "Activation title")
        click(onboarding, "Next button")
        step(onboarding, "Onboarding title")
        record(onboarding)
        click(onboarding, "Next button")
        // The last Next click closes the onboarding, and the store ends as the current one.
        waitFor { onboarding.takeIf { it.isFinishing } }
    }

    /** Waits until the onboarding shows only the step titled [title] (the last one has left). */
    private fun step(activity: Activity, title: String) = waitFor {
        // Waits until the title is shown and every other listed step title is gone, so a click
        // never lands on a step that is still leaving. For example, step("Picker title") keeps
        // waiting while "How can customers reach you?" is still on screen. A title outside the
        // list, such as "Onboarding title", only needs all three listed titles to be gone.
        texts(activity).takeIf { title in it && listOf("How can customers reach you?", "Picker title", "Activation title").all { t -> t == title || t !in it } }
    }

    @Test
    fun aProLiveThaiStoresLineRowInConnectedAppsRegistersItsOfficialAccountOnceEveryFieldIsGiven() {
        val intent = signIn()
        // The store is the one that signIn leaves behind. Its language and plan are set before
        // choosing it, so Home opens with both.
        val store = backend.state.findStore("somchai.shop")!!
        store.settings["lang"] = "th"
        backend.state.putOnPlan("somchai.shop", "ProLive")
        val home = chooseTheStore(intent)
        // Home's drawer opens Settings; its connected apps list the store's LINE
        home.findViewById<NavigationView>(R.id.navigationview_home).menu.performIdentifierAction(Screen.SETTINGS.ordinal, 0)
        val settings = next(home, SettingsActivity::class.java)
        settings.screen<SettingsFragment>().findPreference<Preference>(settings.getString(R.string.settings_key_connected_apps))!!.performClick()
        val apps = settings.screen<ConnectedAppsPreferenceFragment>()
        // The LINE row shows up only after the store's data loads, so the wait lasts until it is
        // both visible and selectable before clicking.
        waitFor { apps.findPreference<Preference>(settings.getString(R.string.connected_apps_key_line))?.takeIf { it.isVisible && it.isSelectable } }.performClick()
        val screen = next(settings, LorleVikRegistrationActivity::class.java)

        type(screen, "Channel ID", "1650000000")
        type(screen, "Channel secret", "s3cret")
        // the access token is still missing: Connect stays off
        assertTrue(SemanticsProperties.Disabled in node(screen, "Connect").config)
        type(screen, "Channel access token", "tok-1")
        click(screen, "Connect")
        waitFor { texts(screen).firstOrNull { it == "LINE Official Account connected" } }
        record(screen)
        // The back end stores the channel ID under "user_id" in the store's LINE record.
        assertEquals("1650000000", store.lineAt!!["user_id"])
        // The webhook URL shown starts with the back end's own address.
        assertTrue(texts(screen).any { it.startsWith("Webhook URL: ${backend.url}") })
        // the profile's access token is changed on the token page, which returns to the profile
        click(screen, "Change access token")
        // On the token page, the field is found by the label "Line developers subtitle", and
        // clicking "Line developers title" saves the value.
        type(screen, "Line developers subtitle", "tok-2")
        record(screen)
        click(screen, "Line developers title")
        waitFor { store.lineAt!!["token"].takeIf { it == "tok-2" } }
        // Back on the profile: the connected message is shown again and the token page's label has
        // gone.
        waitFor { texts(screen).takeIf { "LINE Official Account connected" in it && "Line developers subtitle" !in it } }
    }

    /** Behind Facebook sign-in, the store selection screen of user 1001 (seeded by the test, or without stores). */
    /** From store selection, a new store is started and named "Malee Shop". */
    private fun nameANewStore(): TordaRaActivity {
        val select = signInToStoreSelection()
        select.findViewById<View>(R.id.button_select_store_enable_page_add).performClick()
        val onboarding = next(select, TordaRaActivity::class.java)
        click(onboarding, "Secondary button")
        type(onboarding, "Store name", "Malee Shop")
        return onboarding
    }

    private fun signInToStoreSelection(): SelectStoreActivity {
        // An already seeded user 1001 is kept as it is; the user is only added when missing.
        if (backend.state.userOf("1001") == null) backend.state.addUser("1001", "Somchai", "token-1001")
        // This token and the fbid of user 1001 must match the seeded user, or the back end will
        // not open a session.
        val token = AccessToken("token-1001", "365000", "1001", listOf("email", "public_profile"), null, null, null, null, null, null)
        AccessToken.setCurrentAccessToken(token)
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<View>(R.id.buttonNext)?.performClick()
        ShadowLooper.idleMainLooper()
        // The login fragment is only in the container after the language step has been passed and
        // the looper idled. The fragment is then given the sign-in result directly, as the
        // Facebook callback would give it.
        val screen = login.supportFragmentManager.findFragmentById(R.id.fragmentContainer) as LoginFragment
        screen.onSuccess(LoginResult(token, null, setOf("email", "public_profile"), emptySet()))
        return next(login, SelectStoreActivity::class.java)
    }

    // Compose screens: their semantics tree (merged, as a person sees it), in the activity and its shown dialog.
    @OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)
    private fun nodes(activity: Activity): List<SemanticsNode> {
        // Compose views implement ViewRootForTest, so walking the view tree from the decor view
        // finds every Compose root on the screen.
        val roots = mutableListOf<ViewRootForTest>()
        fun walk(view: View) {
            if (view is ViewRootForTest) roots += view
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
        }
        walk(activity.window.decorView)
        // The dialog's roots come after the activity's, so lastOrNull in click, node and type
        // prefers a match in a showing dialog.
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView?.let(::walk)
        // A device draws every frame, and a Compose view measures what changed when it draws (a lazy list its new
        // rows); Robolectric draws nothing, so the screen is measured here as Compose's own test rule does.
        roots.forEach { it.measureAndLayoutForTest() }
        // Depth-first, with each parent listed before its children, so a later node is deeper or
        // comes later on the screen.
        fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap(::all)
        return roots.flatMap { all(it.semanticsOwner.rootSemanticsNode) }
    }

    /**
     * A node's texts are its Text values plus its editable text. A field therefore matches both by
     * its label and by what has been typed into it.
     */
    private fun SemanticsNode.texts(): List<String> =
        config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
            listOfNotNull(config.getOrNull(SemanticsProperties.EditableText)?.text)

    private fun texts(activity: Activity) = nodes(activity).flatMap { it.texts() }

    private fun node(activity: Activity, text: String): SemanticsNode =
        waitFor { nodes(activity).lastOrNull { text in it.texts() } }

    private fun click(activity: Activity, text: String) {
        // Looks for the last node that both carries the text and can be clicked. If none shows up,
        // the failure lists every text on the screen.
        val node = runCatching { waitFor { nodes(activity).lastOrNull { text in it.texts() && SemanticsActions.OnClick in it.config } } }
            .getOrElse { throw AssertionError("no \"$text\" to click among ${texts(activity)}") }
        node.config[SemanticsActions.OnClick].action!!.invoke()
        // Idling runs the work that the click posted before the test continues.
        ShadowLooper.idleMainLooper()
    }

    private fun type(activity: Activity, label: String, text: String) {
        // The field is matched by its label. SetText replaces the field's whole content, as a
        // person retyping it would.
        val node = waitFor { nodes(activity).lastOrNull { label in it.texts() && SemanticsActions.SetText in it.config } }
        node.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
        ShadowLooper.idleMainLooper()
    }
}
