/*
 * Shows one coupon and lets the user turn it on or off, copy its code, edit it or delete it. The
 * coupon id comes from navigation args and is used for every view model call. Each onStart
 * observes getCoupon(id), and each emission redraws all tiles through updateUi. Switch changes go
 * to updateCouponEnabled, and a confirmed delete goes to deleteCoupon. Each updateDone emission
 * shows a snackbar and then leaves the screen.
 */
package com.dralevia.page365.ui.storefront.coupon

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.navigation.fragment.navArgs
import app.binding2.CouponDetailBinding
import app.coupon.CouponDetailFragmentArgs
import app.coupon.CouponDetailFragmentDirections
import app.coupon.CouponViewModel
import app.page.BaseFragment
import app.page.PriceFormatter
import app.ui3.copyToClipboard
import app.ui3.navigateToDirection
import app.ui3.viewLifecycleScope
import com.google.android.material.snackbar.Snackbar
import com.dralevia.page365.R
import coupon.CouponNetwork
import coupon.CouponStatus
import coupon.CouponType
import coupon.status
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import com.google.android.material.dialog.MaterialAlertDialogBuilder as AlertDialogBuilder
import org.koin.androidx.viewmodel.ext.android.viewModel

class CouponDetailFragment : BaseFragment() {

    private var binding: CouponDetailBinding? = null
    private val args by navArgs<CouponDetailFragmentArgs>()
    private val viewModel by viewModel<CouponViewModel>()
    /**
     * Throws if read outside the span from onViewCreated to onDestroyView, because binding is null
     * there.
     */
    private val requireBinding get() = binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView = inflater.inflate(R.layout.fragment_coupon_detail, container, false)
        // Without this call, onCreateOptionsMenu is never invoked, so the edit and delete actions
        // would not appear.
        setHasOptionsMenu(true)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = CouponDetailBinding.bind(view)

        observeViewModel(viewModel)

        // The emitted value is Unit and carries nothing; an emission on its own triggers the exit
        // sequence.
        viewModel.updateDone.observe(viewLifecycleOwner) {
            onCouponDeleted(view, it)
        }
    }

    override fun onStart() {
        super.onStart()

        // This runs on every start, not once in onViewCreated, so coming back from the edit screen
        // asks for the coupon again and redraws with fresh values.
        viewModel.getCoupon(args.id).observe(viewLifecycleOwner) {
            onCouponLoaded(it)
        }
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_coupon_detail, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_edit -> {
                val directions = CouponDetailFragmentDirections
                    .actionCouponDetailFragmentToEditCouponFragment(args.id)
                navigateToDirection(this, directions)
                true
            }
            // Deletion happens only through the dialog's OK button; Cancel just closes the dialog.
            R.id.action_delete -> {
                AlertDialogBuilder(requireContext())
                    .setMessage(R.string.coupon_delete_confirmation_message)
                    .setPositiveButton(R.string.ok) { _, _ -> onDeleteConfirmed() }
                    .setNegativeButton(R.string.cancel, null)
                    .show()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun onCouponLoaded(coupon: CouponNetwork) {
        updateUi(coupon)
    }

    private fun updateUi(coupon: CouponNetwork) {
        val status = coupon.status()
        // Only ACTIVE or INACTIVE coupons can be toggled; for any other status the switch is
        // disabled and shown unchecked.
        val isModifiable = status == CouponStatus.ACTIVE || status == CouponStatus.INACTIVE
        val priceFormatter = PriceFormatter

        with(requireBinding) {
            nameTile.setSummary(coupon.name)
            codeTile.setSummary(coupon.code)

            // FIXED coupons show the discount as a price. Every other type shows the raw number
            // with a percent sign, so a discount of 15.0 reads "15.0%".
            discountTile.setSummary(
                if (coupon.type == CouponType.FIXED) {
                    priceFormatter.formatDouble(coupon.discount)
                } else {
                    "${coupon.discount}%"
                }
            )

            createdAtTile.setSummary(coupon.createdAt)
            // A null minimum shows "-"; otherwise it is converted to Double and price-formatted.
            minimumTile.setSummary(
                coupon.minimum?.let { priceFormatter.formatDouble(it.toDouble()) } ?: "-"
            )

            campaignDateTile.setSummary("${coupon.startsOn} - ${coupon.endsOn}")
            // Both a null note and an empty note show "-".
            remarkTile.setSummary(coupon.note.takeUnless { it.isNullOrEmpty() } ?: "-")

            // When limit is null only the group is hidden; the usage and limit texts below are
            // still set.
            limitGroup.visibility = if (coupon.limit != null) View.VISIBLE else View.GONE
            progressBar.progress = coupon.usagePercent
            couponUsageText.text = getString(R.string.coupon_detail_used, coupon.used)
            remainingText.text = getString(R.string.coupon_detail_limit, coupon.limit)

            // The listener is detached before isChecked is set so the redraw does not call
            // onSwitchChanged and send the loaded state back to the view model as a user change.
            enabledSwitch.setOnCheckedChangeListener(null)
            enabledSwitch.isChecked = coupon.enabled == true && isModifiable
            enabledSwitch.isEnabled = isModifiable
            enabledSwitch.setOnCheckedChangeListener(::onSwitchChanged)

            codeTile.setOnClickListener(::onCopyCodeClicked)
        }
    }

    private fun onSwitchChanged(button: CompoundButton, isChecked: Boolean) {
        viewModel.updateCouponEnabled(args.id, isChecked)
    }

    private fun onCopyCodeClicked(view: View) {
        // Copies the text the tile currently shows, which updateUi set from coupon.code; nothing
        // happens if the summary is null.
        val code = requireBinding.codeTile.getSummary() ?: return
        context?.let { copyToClipboard(it, "Shopnest CouponCode", code) }
        this.view?.let {
            Snackbar.make(it, R.string.coupon_code_copied, Snackbar.LENGTH_SHORT)
                .show()
        }
    }

    private fun onDeleteConfirmed() {
        viewModel.deleteCoupon(args.id)
    }

    /**
     * The 200 ms delay lets the snackbar appear on the old view before the activity's back
     * handling removes this screen.
     */
    private fun onCouponDeleted(view: View, result: Unit) {
        viewLifecycleScope(this).launch {
            Snackbar.make(view, R.string.coupon_deleted_successfully, Snackbar.LENGTH_SHORT)
                .show()
            delay(200L)
            activity?.onBackPressed()
        }
    }
}
