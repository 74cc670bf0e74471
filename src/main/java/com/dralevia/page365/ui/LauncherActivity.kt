/*
 * Acts as the startup router: it observes three events from LauncherViewModel and, whichever
 * fires, opens the matching screen as the root of a fresh task, so the launcher and any earlier
 * screens are gone from the back stack afterwards.
 */
package com.dralevia.page365.ui

import android.content.Intent
import android.os.Bundle
import app.dialog.BaseActivity
import app.launcher.LauncherViewModel
import com.dralevia.page365.flow.pre.login.LoginActivity
import com.dralevia.page365.flow.pre.selectstore.main.SelectStoreActivity
import com.dralevia.page365.flow.storeback.home.HomeActivity
import org.koin.androidx.viewmodel.ext.android.viewModel

class LauncherActivity : BaseActivity() {

    private val viewModel: LauncherViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // homeEvent opens HomeActivity, loginEvent opens SelectStoreActivity and setupEvent opens
        // LoginActivity; observing with this activity ties delivery to its lifecycle.
        viewModel.homeEvent.observe(this, ::openHome)
        viewModel.loginEvent.observe(this, ::openSelectStore)
        viewModel.setupEvent.observe(this, ::openLogin)
    }

    // Starts the target screen as a new task and clears the existing back stack
    private fun launchActivity(c: Class<*>) {
        val intent = Intent(this, c)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(intent)
    }

    /**
     * The Unit argument is unused; it exists only so the method reference fits the observer's
     * signature.
     */
    private fun openHome(c: Unit) {
        launchActivity(HomeActivity::class.java)
    }

    private fun openSelectStore(c: Unit) {
        launchActivity(SelectStoreActivity::class.java)
    }

    private fun openLogin(c: Unit) {
        launchActivity(LoginActivity::class.java)
    }
}
