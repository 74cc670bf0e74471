/*
 * Fragment helpers for a view-bound coroutine scope, the upgrade-plan prompt and animated
 * navigation. The prompt builds its message from the plan tier. On confirm it opens
 * UpgradePlanFragment as a child dialog keyed by pageId. Both navigate helpers apply the same four
 * default enter, exit and pop animations through the fragment's NavController.
 */
@file:JvmName("FragmentNavKt")

package app.ui3

import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavDirections
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import app.plan.PlanTier
import app.ui.DialogUtils
import app.upgradeplan.UpgradePlanFragment
import com.dralevia.page365.R
import com.dralevia.page365.service.account.model.AccountResponse

/**
 * Reading viewLifecycleOwner throws if the fragment has no view yet, so use this only between view
 * creation and destruction.
 */
val Fragment.viewLifecycleScope: LifecycleCoroutineScope get() = viewLifecycleOwner.lifecycleScope

/**
 * Shows the upgrade-required dialog and opens the upgrade plan sheet when the user confirms.
 */
fun Fragment.launchUpgradePlanDialog(planAvailable: PlanTier?, pageId: String? = null, accountId: String? = null, response: AccountResponse? = null) {
    // A null tier falls back to the generic insufficient-plan text; otherwise the tier's title is
    // inserted.
    val message = planAvailable?.let { planTier ->
        requireContext().getString(R.string.current_plan_insufficient_message_generic, planTier.title)
    } ?: requireContext().getString(R.string.current_plan_insufficient_message_fallback)

    DialogUtils.showConfirmDialog(context,
        getString(R.string.upgrade_required_default),
        message,
        getString(R.string.dialog_upgrade_actions_upgrade), getString(R.string.cancel),
        ContextCompat.getDrawable(
            requireContext(),
            R.drawable.ic_favorite_green_24dp)
    ) { yes ->
        if (yes) {
            // Shown in childFragmentManager, so it belongs to this fragment; the tag is
            // "upgrade-plan-dialogue-" plus pageId, or nothing after the dash when pageId is null.
            UpgradePlanFragment.newInstance(response, accountId, pageId)
                .show(childFragmentManager, "upgrade-plan-dialogue-${pageId ?: ""}")
        }
    }
}

fun Fragment.navigateTo(id: Int, args: Bundle? = null) {
    val options = NavOptions.Builder()
        .setEnterAnim(R.anim.nav_default_enter_anim)
        .setExitAnim(R.anim.nav_default_exit_anim)
        .setPopEnterAnim(R.anim.nav_default_pop_enter_anim)
        .setPopExitAnim(R.anim.nav_default_pop_exit_anim)
        .build()
    // Navigates by destination or action id with args; the id must be reachable from the current
    // destination.
    findNavController().navigate(id, args, options)
}

fun Fragment.navigateToDirection(direction: NavDirections) {
    val options = NavOptions.Builder()
        .setEnterAnim(R.anim.nav_default_enter_anim)
        .setExitAnim(R.anim.nav_default_exit_anim)
        .setPopEnterAnim(R.anim.nav_default_pop_enter_anim)
        .setPopExitAnim(R.anim.nav_default_pop_exit_anim)
        .build()
    // Same animations as navigateTo, with arguments carried by the NavDirections object.
    findNavController().navigate(direction, options)
}
