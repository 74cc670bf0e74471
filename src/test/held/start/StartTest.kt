// Not compiled yet (src/test/held is outside the test sources): it runs once MyApplication and the core are
// in the build; then move it to src/test/java/start. It is the README's start command: the app starts from
// LauncherActivity (MyApplication from the manifest) against the stand-in back end, and each screen it
// reaches is written to target/start as <n>-<Activity>.png (what it draws) and <n>-<Activity>.txt (its
// visible text).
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
import backend.StandInBackend
import com.dralevia.page365.flow.storeback.home.HomeActivity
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
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper

@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartTest {
    private lateinit var backend: StandInBackend
    private val out = File("target/start").apply { mkdirs() }
    private var shots = 0

    @Before
    fun startBackend() {
        backend = StandInBackend().start()
        System.setProperty("backend.url", backend.url)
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
    fun behindSignInTheLauncherReachesStoreSelectionThenHome() {
        backend.state.addUser("1001", "Somchai", "token-1001")
        backend.state.addStore("1001", "somchai.shop", "Somchai Shop")
        AccessToken.setCurrentAccessToken(
            AccessToken("token-1001", "365000", "1001", listOf("email", "public_profile"), null, null, null, null, null, null)
        )
        val screens = follow(LauncherActivity::class.java, steps = 3)
        assertEquals("SelectStoreActivity", screens[1])
        assertEquals(HomeActivity::class.java.simpleName, screens.last())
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
