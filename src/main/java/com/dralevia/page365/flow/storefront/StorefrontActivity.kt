/*
 * Hosts the storefront navigation graph, built from the resource returned by getNavGraphId. When
 * launched with the edit flag, it swaps the graph's start destination to store management and
 * navigates there. It also pops the old start, so store management becomes the only screen on the
 * stack. onFinished later closes the activity only in that same edit-launched case.
 */
package com.dralevia.page365.flow.storefront

import android.content.Context
import android.content.Intent
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import app.page.BaseNavActivity
import app.tour.TourCallback
import com.dralevia.page365.R

class StorefrontActivity : BaseNavActivity(), TourCallback {
    override fun getScreenTitle(): String = getString(R.string.storefront_details_header)

    override fun getNavGraphId() = R.navigation.navigation_storefront_home

    override fun onNavControllerReady(navController: NavController) {
        super.onNavControllerReady(navController)
        intent?.let {
            val canNavigateToEditScreen = it.getBooleanExtra(NAVIGATE_TO_EDIT_PARAM, false)
            if (canNavigateToEditScreen) {
                // setPopUpTo(start, inclusive = true, saveState = false) removes the home screen
                // and does not keep its state. Pressing back from store management therefore
                // leaves the activity instead of returning to home.
                navController.graph.startDestinationId.let { startDestinationId ->
                    val destinationOptions = NavOptions.Builder().setPopUpTo(
                        startDestinationId,
                        true,
                        false
                    ).build()
                    // The start destination is changed before navigating, so the graph treats
                    // store management as its root from now on.
                    navController.graph.setStartDestination(R.id.storeManagementFragment)
                    navController.navigate(R.id.storeManagementFragment, null, destinationOptions)
                }
            }
        }
    }

    /** Store management saved the store's details: the tour that opened on it is done and closes. */
    override fun onFinished() {
        // When the activity was opened without the edit flag, it stays open after the tour
        // finishes.
        if (intent.getBooleanExtra(NAVIGATE_TO_EDIT_PARAM, false)) finish()
    }

    companion object {
        private const val NAVIGATE_TO_EDIT_PARAM = "navigateToEditScreen"

        fun start(
            context: Context,
            navigateToEditScreen: Boolean? = null
        ) {
            val startActivityIntent = Intent(context, StorefrontActivity::class.java)
            // The default null is boxed, not stored as true. The missing flag then reads as false
            // through getBooleanExtra's default, which opens the normal home start.
            startActivityIntent.putExtra(NAVIGATE_TO_EDIT_PARAM, navigateToEditScreen)
            context.startActivity(startActivityIntent)
        }
    }
}
