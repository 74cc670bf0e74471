/*
 * Hosts a navigation graph in a one-container activity with an app bar. onCreate either creates a
 * NavHostFragment for the subclass's graph or finds the restored one, then wires its controller to
 * the toolbar after calling the subclass hook. While started, the activity listens on the default
 * EventBus for title-change events and writes them onto the toolbar.
 */
package app.page

import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.setupWithNavController
import app.dialog.BaseActivity
import com.dralevia.page365.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class BaseNavActivity : BaseActivity() {
    /**
     * Built with no top-level destinations, so every destination shows an up arrow; when
     * navigateUp has nothing left to pop, the fallback hands control to onBackPressed and reports
     * the event handled.
     */
    private val appBarConfig: AppBarConfiguration by lazy {
        AppBarConfiguration.Builder()
            .setFallbackOnNavigateUpListener(AppBarConfiguration.OnNavigateUpListener {
                onBackPressed()
                true
            })
            .build()
    }
    private var title: String? = null

    protected abstract fun getNavGraphId(): Int

    protected open fun getScreenTitle(): String? {
        return title
    }

    protected open fun onNavControllerReady(navController: NavController) {}

    private fun bindNavFragment(navHomeFragment: NavHostFragment) {
        bindNavController(navController = navHomeFragment.navController)
    }

    private fun bindNavController(navController: NavController) {
        onNavControllerReady(navController)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.setupWithNavController(
            navController = navController,
            configuration = appBarConfig,
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.partial_fragment_container_with_appbar)
        setSupportActionBar(findViewById(R.id.toolbar))
        getScreenTitle()?.let {
            supportActionBar?.setTitle(it)
        }

        if (savedInstanceState == null) {
            // On first launch only, the intent extras become the start destination's arguments.
            val navHomeFragment = NavHostFragment.create(getNavGraphId(), intent?.extras)

            // Binding waits for runOnCommit, which fires once the transaction has run, because
            // commit() only schedules it.
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragmentContainerView, navHomeFragment)
                .setPrimaryNavigationFragment(navHomeFragment)
                .runOnCommit { bindNavFragment(navHomeFragment) }
                .commit()
        } else {
            // After recreation the fragment manager restores the host itself; if the container
            // holds no NavHostFragment, the toolbar is left unbound.
            val navHomeFragment =
                supportFragmentManager.findFragmentById(R.id.fragmentContainerView) as? NavHostFragment
                    ?: return

            bindNavController(navHomeFragment.navController)
        }
    }

    override fun onStart() {
        super.onStart()
        // Registered only between onStart and onStop, so title events posted while the activity is
        // stopped are not delivered here.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onToolbarTitleChanged(data: TitleChangedEvent) {
        findViewById<Toolbar>(R.id.toolbar).setTitle(data.title)
    }
}
