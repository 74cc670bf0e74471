// The README's start command: the app starts from LauncherActivity (MyApplication from the manifest) against the
// stand-in back end, and each screen it reaches is written to target/start as <n>-<Activity>.png (what it draws)
// and <n>-<Activity>.txt (its visible text).
package start

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import backend.FacebookGraph
import backend.StandInBackend
import android.os.Looper
import app.navigation.Screen
import androidx.recyclerview.widget.RecyclerView
import com.dralevia.page365.flow.storeback.home.HomeActivity
import app.login.LoginFragment
import com.dralevia.page365.R
import com.dralevia.page365.flow.pre.login.LoginActivity
import com.dralevia.page365.flow.pre.selectstore.main.SelectStoreActivity
import com.facebook.login.LoginResult
import java.time.Duration
import com.dralevia.page365.ui.LauncherActivity
import com.facebook.AccessToken
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper

@RunWith(AndroidJUnit4::class)
@Config(application = HostedApplication::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartTest {
    private lateinit var backend: StandInBackend
    private val out = File("target/start").apply { mkdirs() }
    private var shots = 0

    @Before
    fun startBackend() {
        backend = StandInBackend().start()
        System.setProperty("backend.url", backend.url)
        FacebookGraph.pointAt(backend)
    }

    @After
    fun stopBackend() {
        backend.shutdown()
        System.clearProperty("backend.url")
        // MyApplication starts Koin once per process; each test's application starts it afresh.
        stopKoin()
    }

    @Test
    fun withoutSessionTheLauncherOpensLogin() {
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
        for (section in listOf(Screen.ORDERS, Screen.CUSTOMER, Screen.ANALYTICS, Screen.STOREFRONT, Screen.CONVERSATION)) {
            home.openPage(section)
            val tag = if (section == Screen.CONVERSATION) "FRAGMENT_TAG_CONVERSATION" else section.name
            waitFor { home.supportFragmentManager.findFragmentByTag(tag)?.takeIf { it.isResumed } }
            record(home)
        }
    }

    /** Behind sign-in: the login screen opens a session, store selection lists the user's store, choosing it opens Home. */
    private fun signInAndChooseTheStore(): HomeActivity {
        backend.state.addUser("1001", "Somchai", "token-1001")
        backend.state.addStore("1001", "somchai.shop", "Somchai Shop")
        val token = AccessToken("token-1001", "365000", "1001", listOf("email", "public_profile"), null, null, null, null, null, null)
        AccessToken.setCurrentAccessToken(token)
        assertEquals("LoginActivity", follow(LauncherActivity::class.java, steps = 2).last())

        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        // Until a language is saved, the language screen comes before the login screen.
        login.findViewById<View>(R.id.buttonNext)?.performClick()
        ShadowLooper.idleMainLooper()
        val screen = login.supportFragmentManager.findFragmentById(R.id.fragmentContainer) as LoginFragment
        // What a finished Facebook sign-in hands the login screen.
        screen.onSuccess(LoginResult(token, null, setOf("email", "public_profile"), emptySet()))
        val next = waitFor { shadowOf(login).nextStartedActivity }
        assertEquals(SelectStoreActivity::class.java.name, next.component!!.className)

        // Store selection lists the user's store; choosing it opens Home on it.
        val select = Robolectric.buildActivity(SelectStoreActivity::class.java, next).setup().get()
        val list = select.findViewById<RecyclerView>(R.id.include_select_store_list)
        waitFor { list.getChildAt(0)?.takeIf { "Somchai Shop (1002)" in visibleText(it) } }.performClick()
        record(select)
        val home = waitFor { shadowOf(select).nextStartedActivity }
        assertEquals(HomeActivity::class.java.name, home.component!!.className)
        return Robolectric.buildActivity(HomeActivity::class.java, home).setup().get()
    }

    /** Runs the main looper (and its delayed posts) until [found] gives a value, while the back end answers. */
    private fun <T> waitFor(found: () -> T?): T {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            found()?.let { return it }
            Thread.sleep(50)
        }
        throw AssertionError("nothing came within the wait")
    }

    /** Starts [first], then each activity the shown one starts, recording every screen it reaches. */
    private fun follow(first: Class<out Activity>, steps: Int): List<String> {
        val names = mutableListOf<String>()
        var intent: Intent? = Intent(ApplicationProvider.getApplicationContext(), first)
        while (intent != null && names.size < steps) {
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(intent.component!!.className) as Class<Activity>
            val activity = Robolectric.buildActivity(type, intent).setup().get()
            ShadowLooper.idleMainLooper()
            names += type.simpleName
            record(activity)
            intent = shadowOf(activity).nextStartedActivity
                ?: shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>()).nextStartedActivity
        }
        return names
    }

    private fun record(activity: Activity) {
        val root = activity.window.decorView
        val name = "${++shots}-${activity.javaClass.simpleName}"
        if (root.width > 0 && root.height > 0) {
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            File(out, "$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        File(out, "$name.txt").writeText(visibleText(root).joinToString("\n"))
    }

    private fun visibleText(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { visibleText(view.getChildAt(it)) }
        else -> emptyList()
    }
}
