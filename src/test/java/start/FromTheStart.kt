// What the start tests share: the stand-in back end for each test, the way a person reaches Home behind sign-in,
// and a record of each screen reached, written to target/start as <n>-<Activity>.png (what it draws) and
// <n>-<Activity>.txt (its visible text).
package start

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.test.core.app.ApplicationProvider
import app.login.LoginFragment
import backend.FacebookGraph
import backend.StandInBackend
import com.dralevia.page365.R
import com.dralevia.page365.flow.pre.login.LoginActivity
import com.dralevia.page365.flow.pre.selectstore.main.SelectStoreActivity
import com.dralevia.page365.flow.storeback.home.HomeActivity
import com.dralevia.page365.ui.LauncherActivity
import com.facebook.AccessToken
import com.facebook.FacebookActivity
import com.facebook.login.LoginResult
import java.io.File
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

// Retrofit instrumented here only so that the start tests get a sandbox of their own (see HostedApplication).
@Config(instrumentedPackages = ["retrofit2"])
abstract class FromTheStart {
    protected lateinit var backend: StandInBackend
    private val out = File("target/start").apply { mkdirs() }

    @Before
    fun startBackend() {
        backend = StandInBackend().start()
        System.setProperty("backend.url", backend.url)
        FacebookGraph.pointAt(backend)
    }

    @After
    fun stopBackend() {
        // Replies still in flight (a thread marks itself read after each reload) land while the back end is up,
        // rather than failing into the next test's setup once Koin is stopped.
        repeat(3) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(50) }
        backend.shutdown()
        System.clearProperty("backend.url")
        // MyApplication starts Koin once per process; each test's application starts it afresh.
        stopKoin()
    }

    /** Behind sign-in: the login screen opens a session, store selection lists the user's store, choosing it opens Home. */
    protected fun signInAndChooseTheStore(): HomeActivity = chooseTheStore(signIn())

    /** Store selection (again, when the back end changed the store) lists the user's store; choosing it opens Home on it. */
    protected fun chooseTheStore(intent: Intent? = null): HomeActivity {
        val select = Robolectric.buildActivity(SelectStoreActivity::class.java, intent).setup().get()
        val list = select.findViewById<RecyclerView>(R.id.include_select_store_list)
        waitFor { list.getChildAt(0)?.takeIf { "Somchai Shop (1002)" in visibleText(it) } }.performClick()
        record(select)
        return next(select, HomeActivity::class.java)
    }

    /** The seeded user signs in: the login screen opens a session and asks for store selection, whose intent this gives. */
    protected fun signIn(): Intent {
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
        return next
    }

    /** Starts the activity that [from] started last (or the application did), as Android would. */
    protected fun <T : Activity> next(from: Activity, type: Class<T>): T {
        val intent = waitFor {
            shadowOf(from).nextStartedActivity
                ?: shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>()).nextStartedActivity
        }
        assertEquals(type.name, intent.component!!.className)
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /** Runs the main looper (and its delayed posts) until [found] gives a value, while the back end answers. */
    protected fun <T> waitFor(found: () -> T?): T {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            found()?.let { return it }
            Thread.sleep(50)
        }
        throw AssertionError("nothing came within the wait")
    }

    /** A person's pull on [refresh]: the layout's own refresh listener runs. */
    protected fun pullToRefresh(refresh: SwipeRefreshLayout) {
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(refresh) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
    }

    /** Facebook's sign-in screen once [from] started it for its result (the list holds [from]'s other starts too). */
    protected fun facebookSignIn(from: Activity) = waitFor {
        shadowOf(from).nextStartedActivityForResult?.takeIf { it.intent.component?.className == FacebookActivity::class.java.name }
    }

    /** The shown screen of type [T], wherever the app put it (a page of a graph, a dialog over it). */
    protected inline fun <reified T : Fragment> FragmentActivity.screen(): T = waitFor {
        allOf(supportFragmentManager.fragments).filterIsInstance<T>().lastOrNull()?.takeIf { it.isResumed && it.view != null }
    }

    /** Starts [first], then each activity the shown one starts, recording every screen it reaches. */
    protected fun follow(first: Class<out Activity>, steps: Int): List<String> {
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

    protected fun record(activity: Activity) {
        val root = activity.window.decorView
        val name = "${++shots}-${activity.javaClass.simpleName}"
        if (root.width > 0 && root.height > 0) {
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            File(out, "$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        File(out, "$name.txt").writeText(visibleText(root).joinToString("\n"))
    }

    /** The first view at or below [view] that [match] accepts. */
    protected fun find(view: View, match: (View) -> Boolean): View? = when {
        match(view) -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), match) }
        else -> null
    }

    /** Taps the row that shows [text], as a person taps it. */
    protected fun tapText(root: View, text: String) {
        var target = waitFor { find(root) { it is TextView && it.isShown && it.text.toString() == text } }
        while (!target.isClickable) target = target.parent as View
        target.performClick()
    }

    protected fun visibleText(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { visibleText(view.getChildAt(it)) }
        else -> emptyList()
    }

    private companion object {
        /** Screens are numbered across the run, so that the tests of one run don't overwrite each other's. */
        var shots = 0
    }
}

/** [fragments] and every fragment they hold, at any depth. */
fun allOf(fragments: List<Fragment>): List<Fragment> = fragments + fragments.flatMap { allOf(it.childFragmentManager.fragments) }
