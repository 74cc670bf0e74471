/*
 * Drives the broadcast-reply screen: the user writes a message, picks a target with a radio group
 * and sends it through BroadcastReplyViewModel. The view model's LiveData feeds back the
 * subscriber and recipient counts, a sent signal that clears the message, and a required plan tier
 * that opens the upgrade dialog. The binding exists only between onViewCreated and onDestroyView,
 * while observeAccount is started once in onCreate, before any view exists.
 */
package com.dralevia.page365.ui.broadcast

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import app.binding2.TagTargetBinding
import app.page.BaseFragment
import app.plan.PlanTier
import app.ui3.launchUpgradePlanDialog
import app.ui3.openUrl
import app.ui3.textChangesFlow
import app.ui3.textString
import app.ui3.viewLifecycleScope
import broadcast.BroadcastReplyViewModel
import com.dralevia.page365.R
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.viewmodel.ext.android.viewModel

class BroadcastReplyFragment : BaseFragment() {

    private val viewModel: BroadcastReplyViewModel by viewModel()

    private var binding: TagTargetBinding? = null
    /**
     * Throws if read before onViewCreated or after onDestroyView, so every caller must run while
     * the view exists.
     */
    private val requireBinding: TagTargetBinding get() = binding!!

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_ntn_info -> {
                context?.openUrl("https://help.example/hc/th/articles/ntn-broadcast")
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.observeAccount()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_broadcast_reply, menu)
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Without this call the fragment's onCreateOptionsMenu and onOptionsItemSelected are not
        // invoked, so the info action would never appear.
        setHasOptionsMenu(true)
        return inflater.inflate(R.layout.fragment_broadcast_reply, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = TagTargetBinding.bind(view)
        observeViewModel()

        requireBinding.listTileView.textViewSubtitle.setTextColor(ContextCompat.getColor(requireContext(), R.color.color_primary))
        // The listener is attached before the initial check, so that selection can reach
        // onTargetChanged just as a user's choice would.
        requireBinding.targetRadioGroup.setOnCheckedChangeListener(::onTargetChanged)
        requireBinding.targetRadioGroup.check(R.id.radioButtonNtnTarget)
        requireBinding.image.root.isVisible = false

        trackEvent("ntn_broadcast_selected")

        requireBinding.button.setOnClickListener(::onSendClicked)
        requireBinding.messageLayout.editText?.run {
            // Send is only enabled while the message is not empty
            textChangesFlow().onEach {
                requireBinding.button.isEnabled = !it.isNullOrEmpty()
            }.launchIn(viewLifecycleScope)
            // Sets the starting state from the text already in the field instead of waiting for
            // the flow to emit.
            requireBinding.button.isEnabled = !textString.isNullOrEmpty()
        }
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    private fun observeViewModel() {
        // Calls the base fragment's overload with the view model, which is a different method from
        // this no-argument one.
        observeViewModel(viewModel)
        viewModel.recipientCount.observe(viewLifecycleOwner, ::showRecipientCount)
        viewModel.count.observe(viewLifecycleOwner, ::showSubscribedCount)
        viewModel.sent.observe(viewLifecycleOwner, ::onMessageSent)
        viewModel.upgradeRequired.observe(viewLifecycleOwner, ::showError)
    }


    private fun showRecipientCount(recipientCount: Int?) {
        requireBinding.listTileView.summary = getString(R.string.broadcast_about_tosend_people, recipientCount)
    }

    private fun showSubscribedCount(subscribedCount: Int?) {
        requireBinding.listTileView.title = getString(R.string.broadcast_subscribed_people, subscribedCount)
    }

    private fun onMessageSent(c: Unit) {
        context?.run {
            showToast(getString(R.string.broadcast_message_sending))
        }
        trackEvent("safe_broadcast_sent")
        // Clearing the field empties the message, which the text-change flow then reports, turning
        // the send button off.
        requireBinding.messageLayout.editText?.setText("")
    }

    private fun showError(plan: PlanTier) {
        launchUpgradePlanDialog(plan)
    }

    private fun onTargetChanged(group: RadioGroup, id: Int) {
        // Loading is turned on only for the tag target; picking the Ntn target, or any other id,
        // passes false.
        viewModel.setLoading(id == R.id.radioButtonTagTarget)
        if (id == R.id.radioButtonNtnTarget) trackEvent("ntn_broadcast_selected")
    }

    private fun onSendClicked(v: View) {
        requireBinding.messageLayout.editText?.apply {
            // Only a non-null text is passed on; empty text cannot be sent by a click because the
            // button is disabled while the field is empty.
            textString?.apply(viewModel::prepareAndReply)
        }
    }
}
