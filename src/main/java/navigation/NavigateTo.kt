package navigation

import android.os.Bundle
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment

/**
 * Navigates the graph that hosts the fragment to a destination or action, handing it the arguments.
 */
fun navigateTo(fragment: Fragment, @IdRes destinationId: Int, args: Bundle? = null) {
    NavHostFragment.findNavController(fragment).navigate(destinationId, args)
}
