/*
 * Hosts the slip verification settings navigation graph in a fragment container, with a toolbar
 * that serves as the action bar. On a fresh start it adds a new NavHostFragment as the primary
 * navigation fragment. After recreation it reuses the host that was restored instead. Either way,
 * the toolbar is bound to the host's navController with a lazily built app bar configuration.
 */
package com.dralevia.page365.ui.settings

import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.navigation.fragment.NavHostFragment
import app.dialog.BaseActivity
import com.dralevia.page365.R
import androidx.navigation.ui.AppBarConfiguration as d_2
import androidx.navigation.ui.NavigationUI as l_2

class SlipVerificationSettingActivity : BaseActivity() {

    // Navigating up from the start destination falls back to the activity's back handling.
    private val navConfig: d_2 by lazy {
        d_2.Builder()
            .setFallbackOnNavigateUpListener(BackPressedListener(this))
            .build()
    }

    private fun getToolbar(): Toolbar {
        return this.findViewById(R.id.toolbar)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.partial_fragment_container_with_appbar)
        setSupportActionBar(getToolbar())
        supportActionBar?.setTitle(getString(R.string.settings_slip_verification_title))
        val restored = supportFragmentManager.findFragmentById(R.id.fragmentContainerView) as? NavHostFragment
        // Both checks are needed: if the saved state has no host in the container, the code falls
        // through and creates a new one, so the screen is never left without a graph.
        if (savedInstanceState != null && restored != null) {
            setupToolbarWithNavController(this, restored)
            return
        }
        val fragment = NavHostFragment.create(
            R.navigation.navigation_slip_verification_settings
        )
        val activity = this
        supportFragmentManager.beginTransaction()
            .add(R.id.fragmentContainerView, fragment)
            .setPrimaryNavigationFragment(fragment)
            .runOnCommit {
                setupToolbarWithNavController(activity, fragment)
            }
            .commit()
    }

    companion object {
        /**
         * Kept in one place so the restore path and the fresh path bind the toolbar with the same
         * configuration.
         */
        private fun setupToolbarWithNavController(activity: SlipVerificationSettingActivity, fragment: NavHostFragment) {
            l_2.setupWithNavController(activity.getToolbar(), fragment.navController, activity.navConfig)
        }
    }
}
