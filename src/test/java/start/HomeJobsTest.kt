// Home's own jobs from the start: the launcher's routing by session, the drawer, the link back from the card
// registration page, and an expired session.
package start

import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.navigation.Screen
import com.dralevia.page365.R
import com.dralevia.page365.SchemaActivity
import com.dralevia.page365.flow.generic.page365assistant.content.service.Page365AssistantService
import com.dralevia.page365.flow.pre.login.LoginActivity
import com.dralevia.page365.ui.LauncherActivity
import com.google.android.material.navigation.NavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/**
 * Runs with HostedApplication and native graphics, so record draws the real screens.
 */
@RunWith(AndroidJUnit4::class)
@Config(application = HostedApplication::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class HomeJobsTest : FromTheStart() {
    /**
     * A getter, so it is read each time from the running test's application.
     */
    private val app get() = ApplicationProvider.getApplicationContext<android.app.Application>()

    @Test
    fun theLauncherOpensStoreSelectionForASessionWithoutAChosenStore() {
        // After signIn there is a session but no chosen store.
        signIn()
        assertEquals("SelectStoreActivity", follow(LauncherActivity::class.java, steps = 2).last())
    }

    @Test
    fun theLauncherOpensHomeOnceAStoreIsChosen() {
        // The chosen store is kept, so a fresh launch goes straight to Home.
        signInAndChooseTheStore()
        assertEquals("HomeActivity", follow(LauncherActivity::class.java, steps = 2).last())
    }

    @Test
    fun eachDrawerEntryOpensItsScreen() {
        val home = signInAndChooseTheStore()
        val menu = home.findViewById<NavigationView>(R.id.navigationview_home).menu
        // Android creates a bound service and hands its binder on; Robolectric leaves that to the host.
        val assistant = Robolectric.buildService(Page365AssistantService::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, Page365AssistantService::class.java), assistant.onBind(Intent()))
        // Collects the drawer entries that opened nothing, so that a single run reports all of
        // them.
        val nothing = mutableListOf<String>()
        // Each entry is tried in turn; the draining loop below ends because each nextStarted call
        // removes the entry it returns.
        for (screen in Screen.entries) {
            // What Home started before this entry doesn't count for it.
            while (shadowOf(home).nextStartedActivity != null || shadowOf(app).nextStartedActivity != null ||
                shadowOf(app).nextStartedService != null) continue
            // a section's own graph shows its pages among its children
            fun shown() = home.supportFragmentManager.fragments.flatMap { listOf(it) + it.childFragmentManager.fragments }
            // A snapshot taken before the tap, so a fragment counts as opened only if it is new.
            val fragments = shown().toSet()
            val dialog = ShadowDialog.getLatestDialog()
            // Each menu item's id is its entry's ordinal, so the entry is tapped by that number.
            menu.performIdentifierAction(screen.ordinal, 0)
            // The first of these to be found counts as opened: the entry's own page by its tag,
            // with the conversation page under its own tag; an activity or service that was
            // started; a new resumed fragment; or a dialog other than the one shown before.
            // runCatching turns a timed-out wait into null and prints the reason.
            val opened = runCatching {
                waitFor {
                    home.supportFragmentManager.findFragmentByTag(screen.name.takeIf { screen.inContainer && screen != Screen.CONVERSATION } ?: "FRAGMENT_TAG_CONVERSATION")
                        ?.takeIf { screen.inContainer && it.isResumed }
                        ?: shadowOf(home).nextStartedActivity ?: shadowOf(app).nextStartedActivity
                        ?: shadowOf(app).nextStartedService
                        ?: shown().firstOrNull { it !in fragments && it.isResumed }
                        ?: ShadowDialog.getLatestDialog()?.takeIf { it !== dialog && it.isShowing }
                }
            }.onFailure { it.printStackTrace() }.getOrNull()
            // A dialog that opened is then dismissed, so it does not stay over Home for the next
            // entry.
            if (opened == null) nothing += screen.name
            (opened as? Dialog)?.dismiss()
            record(home)
        }
        // Comparing with an empty list makes a failure name every entry that opened nothing.
        assertEquals(emptyList<String>(), nothing)
    }

    @Test
    fun theCardRegistrationLinkHandsItsChainOnAndAnEmptyOneNothing() {
        val chains = mutableListOf<String>()
        // Catches every local broadcast of the chain registration action and collects its chainId
        // extra.
        LocalBroadcastManager.getInstance(app).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                chains += intent.getStringExtra("chainId")!!
            }
        }, IntentFilter("solvilix-chain-registration"))
        // One link carries a chain id, and the other carries an empty one.
        for (link in listOf("page365app://_/solvilix_chains?chain_id=chain-7", "page365app://_/solvilix_chains?chain_id=")) {
            val view = Intent(Intent.ACTION_VIEW, Uri.parse(link))
            // The link reaches the activity the manifest names for it.
            assertEquals(SchemaActivity::class.java.name, app.packageManager.resolveActivity(view, 0)!!.activityInfo.name)
            // The activity finishes at once for either link.
            assertTrue(Robolectric.buildActivity(SchemaActivity::class.java, view).setup().get().isFinishing)
        }
        // Only the non-empty chain id was broadcast.
        assertEquals(listOf("chain-7"), chains)
    }

    @Test
    fun anExpiredSessionReturnsToLogin() {
        val home = signInAndChooseTheStore()
        // Home is ready once the conversation page is resumed.
        waitFor { home.supportFragmentManager.findFragmentByTag("FRAGMENT_TAG_CONVERSATION")?.takeIf { it.isResumed } }
        // Ends every session on the back end, so the next account request is refused.
        backend.state.endSessions()
        // Searching the conversations reloads the account, which the back end now refuses.
        shadowOf(home).clickMenuItem(R.id.menu_item_conversation_search)
        next(home, LoginActivity::class.java)
        // Home finishes as the login screen starts.
        assertTrue(home.isFinishing)
    }
}
