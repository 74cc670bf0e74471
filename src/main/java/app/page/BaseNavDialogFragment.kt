/*
 * Shows a navigation graph inside a dialog whose toolbar acts as the graph's app bar.
 * onViewCreated binds the view, then either reuses the host fragment restored under its tag or
 * commits a new one and binds it after commit. Binding sets up up-navigation that dismisses the
 * dialog at the graph root and calls the subclass hook. On every destination change it also
 * rebuilds the toolbar menu from the child fragment now showing. The binding exists only between
 * onViewCreated and onDestroyView.
 */
package app.page

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.navigation.NavController
import androidx.navigation.Navigation
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.setupWithNavController
import app.binding2.FragmentHostBinding
import app.dialog.BaseDialogFragment
import com.dralevia.page365.R

abstract class BaseNavDialogFragment : BaseDialogFragment(R.layout.dialog_nav_graph_appbar) {
    abstract fun getNavGraphId(): Int

    private var binding: FragmentHostBinding? = null
    /**
     * Throws if read outside the view's lifetime, when binding is null.
     */
    private val bindingLazy get() = binding!!
    private val toolbar get() = bindingLazy.appBar.toolbar

    protected open fun onNavControllerReady(navController: NavController) {}

    private fun setupNavController(navController: NavController) {
        // The configuration treats the graph's start destination as top level; navigating up from
        // there has nothing to pop, so the fallback dismisses the dialog instead.
        toolbar.setupWithNavController(
            navController,
            AppBarConfiguration
                .Builder(navController.graph)
                .setOpenableLayout(null)
                .setFallbackOnNavigateUpListener(AppBarConfiguration.OnNavigateUpListener {
                    dismiss()
                    true
                })
                .build(),
        )

        // Let subclasses hook into the nav controller once the toolbar is set up.
        onNavControllerReady(navController)

        // The start destination gets the back arrow here because, as a top-level destination, it
        // would otherwise show no navigation icon.
        navController.addOnDestinationChangedListener { _, destination, _ ->
            if (destination.id == navController.graph.startDestinationId) {
                // Restore the back arrow on the start destination.
                toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp)
            }
            // The fragment swap is committed asynchronously, so read the new child after it lands.
            view?.post { if (binding != null) updateToolbarMenu() }
        }
    }

    private fun bindDialogNavFragment(navHomeFragment: NavHostFragment) {
        setupNavController(navController = navHomeFragment.navController)
    }

    private fun updateToolbarMenu() {
        val menuInflater = activity?.menuInflater ?: return
        val navHostFragment =
            childFragmentManager.findFragmentByTag("nav-host-dialog-fragment") as? NavHostFragment ?: return
        // Only the first child of the host is asked for a menu; if it is not a BaseFragment, the
        // old menu and click listener stay in place.
        val currentFragment = navHostFragment.childFragmentManager.fragments
            .getOrNull(0) as? BaseFragment
            ?: return

        // Clearing first keeps items from the previous destination from piling up.
        toolbar.menu.clear()
        currentFragment.onCreateOptionsMenu(toolbar.menu, menuInflater)
        currentFragment.onPrepareOptionsMenu(toolbar.menu)

        toolbar.setOnMenuItemClickListener { item ->
            onMenuItemClicked(currentFragment, item)
        }
    }

    private fun onMenuItemClicked(
        currentFragment: BaseFragment,
        item: MenuItem,
    ): Boolean {
        return currentFragment.onOptionsItemSelected(item)
    }

    override fun onDestroyView() {
        // Cleared before super so that posted menu rebuilds, which check for null, skip once the
        // view is gone.
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentHostBinding.bind(view)

        // Created on the first view creation; a restored host keeps its place in the graph, which
        // comes from the subclass.
        val restored = childFragmentManager.findFragmentByTag("nav-host-dialog-fragment") as? NavHostFragment
        if (restored != null) {
            bindDialogNavFragment(restored)
            return
        }
        // The tag given here is the one the restore check and updateToolbarMenu look up, so all
        // three must match.
        val navHomeFragment = NavHostFragment.create(getNavGraphId())
        childFragmentManager.beginTransaction()
            .replace(R.id.fragmentContainer, navHomeFragment, "nav-host-dialog-fragment")
            .setPrimaryNavigationFragment(navHomeFragment)
            .runOnCommit { bindDialogNavFragment(navHomeFragment) }
            .commit()
    }

    override fun isBackBlocked(): Boolean {
        val fragmentContainer = requireView().findViewById<View>(R.id.fragmentContainer)
        // Returns true when the nav controller popped a destination inside the dialog's graph, and
        // false when it is already at the start.
        return Navigation.findNavController(fragmentContainer).navigateUp()
    }
}
