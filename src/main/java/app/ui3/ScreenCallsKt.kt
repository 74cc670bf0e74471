/*
 * Top-level helpers that take the fragment or context as their first argument. The JvmName fixes
 * their Java class as ScreenCallsKt, so Java calls them as ScreenCallsKt.navigateToDirection and
 * so on. viewLifecycleScope must only be called while the fragment has a view, because
 * viewLifecycleOwner throws otherwise.
 */
@file:JvmName("ScreenCallsKt")

package app.ui3

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavDirections
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import com.dralevia.page365.R

/**
 * navigateToDirection in the form the storefront and coupon screens call it, with the fragment
 * first: the same four default animations.
 */
fun navigateToDirection(fragment: Fragment, direction: NavDirections) {
    val options = NavOptions.Builder()
        .setEnterAnim(R.anim.nav_default_enter_anim)
        .setExitAnim(R.anim.nav_default_exit_anim)
        .setPopEnterAnim(R.anim.nav_default_pop_enter_anim)
        .setPopExitAnim(R.anim.nav_default_pop_exit_anim)
        .build()
    // findNavController throws if the fragment is not inside a navigation host.
    fragment.findNavController().navigate(direction, options)
}

/** copyToClipboard in the form the coupon screens call it, with the context first. */
fun copyToClipboard(context: Context, label: String, text: CharSequence) {
    // Without a clipboard service it returns without copying anything.
    val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager ?: return
    // Replaces whatever clip was there, and label becomes the clip's description.
    clipboard.setPrimaryClip(ClipData.newPlainText(label, text))
}

/** The view lifecycle's scope in the form the coupon detail screen calls it, with the fragment first. */
fun viewLifecycleScope(fragment: Fragment): LifecycleCoroutineScope = fragment.viewLifecycleOwner.lifecycleScope
