// The README's start command: the app starts from LauncherActivity (MyApplication from the manifest) against the
// stand-in back end; each screen it reaches is recorded in target/start (see FromTheStart).
package start

import androidx.test.ext.junit.runners.AndroidJUnit4
import app.navigation.Screen
import com.dralevia.page365.ui.LauncherActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * Native graphics let record draw the screens into the PNG files.
 */
@RunWith(AndroidJUnit4::class)
@Config(application = HostedApplication::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartTest : FromTheStart() {
    @Test
    fun withoutSessionTheLauncherOpensLogin() {
        // With no session, two steps lead from the launcher to the login screen.
        val screens = follow(LauncherActivity::class.java, steps = 2)
        assertEquals("LoginActivity", screens.last())
    }

    @Test
    fun behindSignInTheLoginScreenOpensASessionAndStoreSelectionOpensHome() {
        record(signInAndChooseTheStore())
    }

    @Test
    fun homeShowsEachMainSection() {
        val home = signInAndChooseTheStore()
        // Each section is opened through Home itself, and the test waits until its page is
        // resumed.
        for (section in listOf(Screen.ORDERS, Screen.CUSTOMER, Screen.ANALYTICS, Screen.STOREFRONT, Screen.CONVERSATION)) {
            home.openPage(section)
            // The conversation section's page is tagged differently from its name.
            val tag = if (section == Screen.CONVERSATION) "FRAGMENT_TAG_CONVERSATION" else section.name
            waitFor { home.supportFragmentManager.findFragmentByTag(tag)?.takeIf { it.isResumed } }
            record(home)
        }
    }
}
