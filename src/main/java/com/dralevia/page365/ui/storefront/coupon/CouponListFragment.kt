/*
 * Lists coupons with pull-to-refresh and gates viewing and creating coupons behind the SETTINGS
 * admin permission and plan limits. Data reloads on every onStart and on each swipe; each coupon
 * list fills the adapter and the empty state. Add and create clicks pass the current count to
 * checkQuantityLimit. The view model answers on one of three streams: a plan tier opens an upgrade
 * confirmation, a number opens the limit dialog, and a Unit opens the create screen. Both upgrade
 * paths show UpgradePlanFragment as a child dialog.
 */
package com.dralevia.page365.ui.storefront.coupon

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import app.binding2.CouponListBinding
import app.coupon.CouponListAdapter
import app.coupon.CouponListFragmentDirections
import app.coupon.CouponListViewModel
import app.page.BaseFragment
import app.plan.PlanTier
import app.ui.DialogUtils.showConfirmDialog
import app.ui3.copyToClipboard
import app.ui3.navigateToDirection
import app.ui3.setPrimaryColorScheme
import app.ui3.showApiErrorDialog
import app.upgradeplan.UpgradePlanFragment
import account.permission.Permission
import com.google.android.material.snackbar.Snackbar
import com.dralevia.page365.R
import coupon.CouponNetwork
import com.google.android.material.dialog.MaterialAlertDialogBuilder as AlertDialogBuilder
import org.koin.androidx.viewmodel.ext.android.viewModel

class CouponListFragment : BaseFragment() {

    private var binding: CouponListBinding? = null
    private val viewModel by viewModel<CouponListViewModel>()
    /**
     * Built once per fragment instance, so it outlives view recreation and is reattached to each
     * new RecyclerView.
     */
    private val adapter by lazy {
        CouponListAdapter(
            onItemClick = { coupon ->
                val canAccess = viewModel.hasAdminRole(Permission.SETTINGS)

                if (canAccess) {
                    val directions = CouponListFragmentDirections
                        .actionCouponListFragmentToCouponDetailFragment(coupon.id)
                    navigateToDirection(this, directions)
                } else {
                    // Users without the permission see the API error dialog instead of the detail
                    // screen.
                    context?.showApiErrorDialog()
                }
            },
            onCouponCodeClick = { code ->
                context?.let {
                    copyToClipboard(it, "Shopnest CouponCode", code)
                }

                view?.let {
                    Snackbar.make(it, R.string.coupon_code_copied, Snackbar.LENGTH_SHORT)
                        .show()
                }
            }
        )
    }

    private val requireBinding get() = binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_coupon_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = CouponListBinding.bind(view)

        observeViewModel(viewModel)

        viewModel.coupons.observe(viewLifecycleOwner) { coupons ->
            bindCoupons(coupons)
        }

        // An emitted plan tier means the current plan does not allow coupons; the dialog offers an
        // upgrade.
        viewModel.accessLevel.observe(viewLifecycleOwner) { plan ->
            showPlanInsufficientDialog(plan)
        }

        viewModel.remainingLimit.observe(viewLifecycleOwner) { remainingLimit ->
            showCouponLimitDialog(remainingLimit)
        }

        // A Unit here means the limit check passed, so the create screen opens.
        viewModel.upgradePrompt.observe(viewLifecycleOwner) { unit ->
            navigateToCreateCoupon(unit)
        }

        with(requireBinding) {
            swipeRefreshLayout.setPrimaryColorScheme()
            swipeRefreshLayout.setOnRefreshListener { viewModel.refreshData() }
            recyclerView.adapter = adapter
        }
    }

    override fun onStart() {
        super.onStart()
        // Refreshing here instead of once in onViewCreated reloads the list after returning from
        // detail, edit or create screens.
        viewModel.refreshData()
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    /**
     * The base class's loading state drives the swipe spinner, so both refreshes show the same
     * indicator.
     */
    override fun onLoadingShown() {
        requireBinding.swipeRefreshLayout.isRefreshing = true
    }

    override fun onLoadingHidden() {
        requireBinding.swipeRefreshLayout.isRefreshing = false
    }

    private fun bindCoupons(coupons: List<CouponNetwork>) {
        val canAccess = viewModel.hasAdminRole(Permission.SETTINGS)
        adapter.submitList(coupons)

        with(requireBinding) {
            emptyLayout.isVisible = coupons.isEmpty()

            // Listeners are rebound on every emission so the click uses the count of the latest
            // list. For example, with 3 coupons loaded, checkQuantityLimit(3) is called.
            addButton.setOnClickListener { onAddClicked(coupons, it) }
            createCouponButton.setOnClickListener { onCreateCouponClicked(coupons, it) }

            // Both buttons are hidden without SETTINGS permission, so the limit check is never
            // reached for those users.
            addButton.isVisible = canAccess
            createCouponButton.isVisible = canAccess
        }
    }

    private fun onAddClicked(coupons: List<CouponNetwork>, view: View) {
        viewModel.checkQuantityLimit(coupons.size)
    }

    /**
     * This does the same as onAddClicked; both entry points run the identical limit check.
     */
    private fun onCreateCouponClicked(coupons: List<CouponNetwork>, view: View) {
        viewModel.checkQuantityLimit(coupons.size)
    }

    private fun showPlanInsufficientDialog(accountPackage: PlanTier) {
        // Names the next tier in the message when next() returns one; for a tier with no next, the
        // fallback text is used.
        val description = accountPackage.next()?.let {
            requireContext().getString(R.string.current_plan_insufficient_message_generic, it.title)
        } ?: requireContext().getString(R.string.current_plan_insufficient_message_fallback)

        showConfirmDialog(
            context,
            getString(R.string.upgrade_required_default),
            description,
            getString(R.string.dialog_upgrade_actions_upgrade),
            getString(R.string.cancel),
            ContextCompat.getDrawable(requireContext(), R.drawable.ic_favorite_green_24dp)
        ) { onUpgradeConfirmed(it) }
    }

    /**
     * Only a positive answer opens the upgrade sheet; cancelling does nothing.
     */
    private fun onUpgradeConfirmed(yes: Boolean) {
        if (yes) {
            openCouponMenu()
        }
    }

    private fun openCouponMenu() {
        UpgradePlanFragment.FACTORY
            .newInstance(from = "Coupon List")
            .show(childFragmentManager, "MENU_COUPON_LIST")
    }

    private fun navigateToCreateCoupon(unit: Unit) {
        val directions = CouponListFragmentDirections
            .actionCouponListFragmentToCreateCouponFragment()
        navigateToDirection(this, directions)
    }

    /**
     * The limit value is inserted into the message. Choosing upgrade opens the same upgrade sheet
     * as the plan dialog.
     */
    private fun showCouponLimitDialog(limit: Int) {
        AlertDialogBuilder(requireContext())
            .setMessage(getString(R.string.coupon_create_exceeded_amount_message, limit))
            .setPositiveButton(R.string.go_to_upgrade_button) { _, _ ->
                onUpgradeClicked()
            }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    private fun onUpgradeClicked() {
        openCouponMenu()
    }
}
