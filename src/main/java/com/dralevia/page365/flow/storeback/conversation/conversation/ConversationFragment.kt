/*
 * Shows one account's conversations as a paged list whose rows can be opened, multi-selected and
 * acted on in bulk. The `conversations` list is the only data source for the anonymous row
 * adapter, so each change to it is followed by a notify call. Pages arrive from
 * ConversationViewModel LiveData and are appended, while conversations pushed by
 * BackgroundEventHub are put at the front. Scrolling to the end asks for the next page, using the
 * last item's lastActiveAt as the marker. Long-press or the menu turns on edit mode, and the
 * footer buttons then send bulk Retrofit calls whose shared callback reloads the first page.
 */
package com.dralevia.page365.flow.storeback.conversation.conversation

import app.prefs3.AccountStore
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.cardview.widget.CardView
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListUpdateCallback
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import api.ContentApi
import app.page.BaseFragment
import app.chat.ChatFragment
import autoreply.AutoReplyFragment as ChatBotSettingFragment
import com.dralevia.page365.R
import com.dralevia.page365.backgroundservice.BackgroundEventHub
import com.dralevia.page365.custom.view.SafeCheckBox
import com.dralevia.page365.flow.storeback.conversation.conversation.model.ConversationItemGsonViewModel
import com.dralevia.page365.flow.storeback.conversation.conversation.model.ConversationItemViewModel
import com.dralevia.page365.service.account.model.AccountResponse
import com.dralevia.page365.service.chat.model.conversation.ConversationGson
import com.dralevia.page365.service.generic.Tag
import app.conversation.AlbumNavigation as ConversationFragmentDirections
import app.conversation.ConversationViewModel
import app.conversation.IntroFeatureAdapter
import app.conversation.UnitValue
import app.conversation.ui.BaseConversationAdapter
import app.conversation.ui.ConversationDiffCallback
import app.conversation.ui.CustomerTagAdapter
import app.binding2.ConversationListBinding
import com.google.android.material.dialog.MaterialAlertDialogBuilder as AlertDialogBuilder
import dalmevex.FilterDialogFragment
import app.home.HomeFragmentViewModel
import app.inbox.filter.InboxFolder
import java.util.Observable
import kotlinx.coroutines.launch
import logging.Logger
import app.ui3.navigateToDirection
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import replymultiple.MultipleReplyFragment
import account.AccountInfoLegacyRepository
import app.model.request.EditConversationRequest as BulkRequest
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import app.navigation.Screen
import util.BadgeHelper
import app.ui.CollectionHelper
import app.ui.DialogUtils
import util.RecyclerPadding
import app.ui.TextFormatter
import app.ui.UrlOpener
import app.welcome.WelcomeDialog

/**
 * Acts as the click listener for all footer buttons and the throttle upgrade button, and receives
 * taps from the intro feature adapter.
 */
class ConversationFragment : BaseFragment(), View.OnClickListener, IntroFeatureAdapter.IntroFeatureActions {

    override val resultKey: String get() = "Conversation"

    /**
     * These view accessors go through viewBinding on every read, so they work only between
     * onViewCreated and onDestroyView; outside that window `binding!!` throws a
     * NullPointerException.
     */
    private val throttleRoot: CardView
        get() = viewBinding.throttleView.cardRoot
    private val upgradeButton: Button
        get() = viewBinding.throttleView.buttonConversationThrottleUpgrade
    private val throttleTitle: TextView
        get() = viewBinding.throttleView.textviewConversationThrottleTitle
    private val throttleSubtitle: TextView
        get() = viewBinding.throttleView.textviewConversationThrottleSubtitle
    private val cancelFilterButton: Button
        get() = viewBinding.cancelFilterButton
    private val replyAllButton: Button
        get() = viewBinding.replyAllButton
    private val editReadButton: Button
        get() = viewBinding.editReadButton
    private val editUnreadButton: Button
        get() = viewBinding.editUnreadButton
    private val editArchivedButton: Button
        get() = viewBinding.editArchivedButton
    private val editUnarchivedButton: Button
        get() = viewBinding.editUnarchivedButton
    private val footerContainer: LinearLayout
        get() = viewBinding.footerEditContainer
    private val swipeRefreshLayout: SwipeRefreshLayout
        get() = viewBinding.conversationRefresh
    /**
     * Set in onViewCreated and cleared in onDestroyView. setRefreshing and loadConversations test
     * it directly, so they can be called while no view exists.
     */
    private var binding: ConversationListBinding? = null
    private val viewBinding: ConversationListBinding
        get() = binding!!
    private val recyclerView: RecyclerView
        get() = viewBinding.conversationRecycler
    /**
     * Registered in onViewCreated. toggleNotifications launches it, and a granted result turns
     * conversation notifications on.
     */
    private lateinit var notificationPermission:
            ActivityResultLauncher<String>
    /**
     * The recycler's own bottom padding, recorded in setupRecyclerView and put back when edit mode
     * ends.
     */
    private var footerPaddingBottom = 0

    private var editMode = false
    private var menuEnabled = true
    /**
     * Cleared when the scroll listener asks for the next page and set again when a page of items
     * arrives, so a single scroll to the end sends only one request.
     */
    private var canLoadMore = true
    /**
     * Follows the view model's loadingState. It is also reset by pull-to-refresh and
     * reloadConversations, and the scroll listener will not page while it is true.
     */
    private var loadingMore = false

    /**
     * Worked out from the rows' isChecked flags on every read. For example, rows a (checked), b
     * and c (checked) give [a.conversation, c.conversation].
     */
    private val checkedConversations: List<ConversationGson.Conversation>
        get() = conversations.asSequence().filter { item -> item.isChecked }.map { item -> item.conversation }.toList()

    /**
     * Ids of the checked rows, used by the bulk actions. It is read in onClick before
     * setEditMode(false) clears the flags.
     */
    private val selectedConversationIds: List<Int>
        get() = conversations.asSequence().filter {
            item ->
            item.isChecked
        }.map { item -> item.id }.toList()

    /**
     * Attached to every row in onCreateViewHolder. Each long-press flips edit mode, and returning
     * true consumes the press.
     */
    private val longClickListener = View.OnLongClickListener {
        setEditMode(!editMode)
        true
    }

    /**
     * Runs after AccountInfoLegacyRepository.forceUpdate and first hides the loading indicator
     * that showTagFilterDialog showed. A null response stops there. Otherwise the account's tags
     * are copied into a new list, which is empty when the account has none, and the filter
     * dialog's choices are sent back through applySearch, applyTagFilter and setFolder.
     */
    private fun onTagFilterAccountLoaded(fragment: ConversationFragment, accountResponse: AccountResponse?) {
        fragment.hideLoading()
        if (accountResponse == null) {
            return
        }

        val tags = ArrayList<Tag>()
        if (accountResponse.getTags() != null) {
            tags.addAll(accountResponse.getTags()!!)
        }

        val filterFragment = FilterDialogFragment.newInstance(tags, object : FilterDialogFragment.FilterListener {
            override fun onSearchSubmitted(queryString: String) {
                fragment.applySearch(queryString)
            }
            override fun onTagSelected(tag: Tag) {
                fragment.applyTagFilter(tag)
            }
            override fun onFilterSelected(type: InboxFolder) {
                fragment.setFolder(type)
            }
        })

        fragment.showFragment(filterFragment)
    }

    /**
     * Reads straight from `conversations` and keeps no copy of its own, so any code that changes
     * that list must notify this adapter.
     */
    private val adapter = object : BaseConversationAdapter() {
        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): BaseConversationAdapter.ConversationViewHolder {
            // The long-press listener is set once per holder and is kept when the holder is
            // reused.
            val viewHolder = super.onCreateViewHolder(parent, viewType)
            viewHolder.itemView.setOnLongClickListener(longClickListener)

            return viewHolder
        }

        override fun getItemCount(): Int {
            return CollectionHelper.sizeOf(conversations)
        }

        override fun onBindViewHolder(holder: BaseConversationAdapter.ConversationViewHolder, index: Int) {
            // Skips binding when the position is past the end of the list.
            if (CollectionHelper.hasIndex(conversations, index)) {
                val item = conversations[index]
                bindConversation(holder, item)
            }
        }

        override fun onBindViewHolder(
            holder: BaseConversationAdapter.ConversationViewHolder,
            index: Int,
            payloads: MutableList<Any>
        ) {
            // When there are no payloads, binding is left entirely to the super call.
            super.onBindViewHolder(holder, index, payloads)
            if (payloads.isEmpty()) {
                return
            }

            // Payloads are expected to be Bundles, as setEditMode sends them, and only the first
            // one is read.
            val payload = payloads[0] as Bundle
            for (payloadKey in payload.keySet()) {
                if (TextUtils.equals(payloadKey, "CONVERSATION_DIFF_DATA")) {
                    // If the bundle gives no item, bindConversation falls back to the list entry
                    // at the holder's position.
                    val item = payload.getParcelable<ConversationItemViewModel>("CONVERSATION_DIFF_DATA")
                    bindConversation(holder, item)
                } else if (TextUtils.equals(payloadKey, "IS_EDIT_STATE")) {
                    // Switches the row between selection and normal use without a full rebind: the
                    // checkbox is shown or hidden and the row click handler is replaced.
                    val isEditState = payload.getBoolean("IS_EDIT_STATE")
                    val item = conversations[index]
                    if (isEditState) {
                        holder.checkBox.visibility = View.VISIBLE
                        holder.checkBox.run {
                            isChecked = item.isChecked
                        }
                        holder.itemView.setOnClickListener { view ->
                            val newChecked = !holder.checkBox.isChecked
                            holder.checkBox.run {
                                isChecked = newChecked
                            }
                            // The position is read when the click happens, not when the row is
                            // bound, so reused rows update the right entry. getOrNull ignores a
                            // position that is no longer valid.
                            val clickedIndex = holder.layoutPosition
                            conversations.getOrNull(clickedIndex)?.isChecked = newChecked
                        }
                    } else {
                        holder.checkBox.visibility = View.GONE
                        holder.checkBox.run {
                            isChecked = false
                        }
                        holder.itemView.setOnClickListener { view ->
                            onRowOpened(holder, view)
                        }
                    }
                }
            }
        }

        // Marks the entry read in the list only, passes its unreadCount to
        // BadgeHelper.updateUnreadBadge, rebinds the row so the unread marker goes away, and then
        // opens the chat by the id as a string.
        private fun onRowOpened(holder: BaseConversationAdapter.ConversationViewHolder, view: View) {
            val index = holder.absoluteAdapterPosition
            if (CollectionHelper.hasIndex(conversations, index)) {
                val item = conversations[index]
                item.isRead = true

                if (item.conversation != null) {
                    BadgeHelper.updateUnreadBadge(view.context, item.conversation.unreadCount)
                }
                notifyItemChanged(index)
                openChatWithId(item.id.toString())
            }
        }

        private fun bindConversation(holder: BaseConversationAdapter.ConversationViewHolder, item: ConversationItemViewModel?) {
            // Uses the item passed in, or else the list entry at the holder's position. If neither
            // exists, the row is left as it was.
            val item = item ?: conversations.getOrNull(holder.absoluteAdapterPosition) ?: return
            holder.run {
                username.text = item.customerName
                latestMessage.text = item.lastMessage
                image.setImageResource(item.typeIcon)
                status.setImageResource(item.orderIcon)
                // The badge text is cleared before the unread check below, so a reused row does
                // not keep an old count.
                unreadCountBadge.text = ""
                date.text = item.messageText

                if (!item.isCustomerMissing) {
                    // The status icons become INVISIBLE rather than GONE, so the row layout does
                    // not shift when there is no customer.
                    status.visibility = View.VISIBLE
                    statusBackground.visibility = View.VISIBLE
                    statusBackground.setImageResource(item.statusIcon)
                } else {
                    status.visibility = View.INVISIBLE
                    statusBackground.visibility = View.INVISIBLE
                }

                // replyState 1 shows the reply icon and 2 shows the warning icon. Any other value
                // hides the icon and clears its resource, so a reused row shows none.
                when (item.replyState) {
                    1 -> {
                        lastMessageStatus.visibility = View.VISIBLE
                        lastMessageStatus.setImageResource(R.drawable.ic_reply_light_gray_24dp)
                    }
                    2 -> {
                        lastMessageStatus.visibility = View.VISIBLE
                        lastMessageStatus.setImageResource(R.drawable.ic_warning_gray_24dp)
                    }
                    else -> {
                        lastMessageStatus.visibility = View.INVISIBLE
                        lastMessageStatus.setImageResource(0)
                    }
                }

                /*
                 * INIT unread marker
                 */
                if (!item.isRead) {
                    // When unreadText is empty, a single space is set, so the badge stays visible
                    // as a marker with no number.
                    unreadCountBadge.visibility = View.VISIBLE
                    if (!TextUtils.isEmpty(item.unreadText)) {
                        unreadCountBadge.setText(item.unreadText.toString())
                    } else {
                        unreadCountBadge.setText(" ")
                    }
                } else {
                    unreadCountBadge.visibility = View.GONE
                }
                /*
                 * END of unread marker
                 */

                /*
                 * INIT tags data
                 */
                val adapter = tagsRecycler.adapter
                // A tag adapter is created once per holder and reused on later binds. An adapter
                // of any other type is left alone.
                if (adapter == null) {
                    val newTagAdapter = CustomerTagAdapter()
                    tagsRecycler.adapter = newTagAdapter
                    newTagAdapter.updateTags(item.tags)
                } else if (adapter is CustomerTagAdapter) {
                    adapter.updateTags(item.tags)
                }
                /*
                 * END tags data
                 */

                /*
                 * INIT order icon data
                 */
                status.setImageResource(item.orderIcon)
                /*
                 * END order icon data
                 */

                if (editMode) {
                    // In edit mode the checkbox listener writes each change into the list entry at
                    // the holder's current position. runCatching swallows an out-of-range
                    // position.
                    checkBox.visibility = View.VISIBLE
                    checkBox.run {
                        setSafeChecked(item.isChecked)
                        setOnCheckedChangeListener(object : SafeCheckBox.CheckedChangeListener {
                            override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
                                runCatching {
                                    val clickedIndex0 = holder.layoutPosition
                                    conversations[clickedIndex0].isChecked = isChecked
                                }
                            }
                            override fun onSafeCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
                            }
                        })
                    }

                    // This row tap only flips the checkbox. Unlike the payload path, it does not
                    // write the flag into `conversations` itself.
                    itemView.setOnClickListener { view ->
                        val newChecked = !checkBox.isChecked
                        checkBox.isChecked = newChecked
                    }
                } else {
                    // Outside edit mode the checkbox is hidden and cleared, and a tap opens the
                    // conversation.
                    checkBox.visibility = View.GONE
                    checkBox.run {
                        setSafeChecked(false)
                    }
                    itemView.setOnClickListener { view ->
                        onRowOpened(holder, view)
                    }
                }
            }
        }
    }

    /**
     * Starts with only the conversation adapter. setupRecyclerView may add the intro adapter at
     * index 1.
     */
    private val concatAdapter = ConcatAdapter(adapter)

    /**
     * Given this fragment as its action handler, so taps on the intro cards reach onBillClicked,
     * onStockClicked and onChatbotClicked.
     */
    private val introAdapter = IntroFeatureAdapter(this@ConversationFragment)

    private val conversationViewModel: ConversationViewModel by viewModel()
    private val messageService: ContentApi by inject()
    /**
     * Activity-scoped through Koin, so other fragments of the same activity share this instance.
     * The intro callbacks reload or refresh it.
     */
    private val accountViewModel2: HomeFragmentViewModel by activityViewModel()
    /**
     * Every list change here runs on the main thread: LiveData observers, click handlers and
     * lifecycleScope launches.
     */
    private val conversations = ArrayList<ConversationItemViewModel>()

    /**
     * The positions from DiffUtil are ignored, and each event triggers a full
     * notifyDataSetChanged. A diff with three separate inserts therefore refreshes the whole list
     * three times.
     */
    private val listUpdateCallback = object : ListUpdateCallback {
        override fun onInserted(position: Int, count: Int) {
            adapter.notifyDataSetChanged()
        }

        override fun onRemoved(position: Int, count: Int) {
            adapter.notifyDataSetChanged()
        }

        override fun onMoved(fromPosition: Int, toPosition: Int) {
            adapter.notifyDataSetChanged()
        }

        override fun onChanged(position: Int, count: Int, payload: Any?) {
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * The base accountId, or an empty string when it is null. It is passed to every API and
     * repository call here.
     */
    private val accountId2: String
        get() = accountId ?: ""

    /**
     * These text getters and cancelIcon resolve resources on each read, so they need the fragment
     * to be attached. cancelIcon calls requireContext, which throws otherwise.
     */
    private val cancelLabel: String
        get() = getStringById(android.R.string.cancel)

    private val replyLimitMessage: String
        get() = getStringById(R.string.conversations_reply_multiple_limit)

    private val invoicePdfNote: String
        get() = getStringById(R.string.invoice_pdf_note)

    private val upgradeLabel: String
        get() = getStringById(R.string.nav_upgrade)

    private val upgradeRequiredText: String
        get() = getStringById(R.string.swal_upgrade_feature_required_text_2)

    private val upgradeRequiredTitle: String
        get() = getStringById(R.string.swal_upgrade_feature_required_title)

    private val cancelIcon: Drawable?
        get() = ContextCompat.getDrawable(requireContext(), R.drawable.ic_cancel_red_24dp)

    /**
     * Brings the footer, padding, menu and archive buttons in line with editMode, and is called
     * whenever editMode changes or a list restart or load happens. The footer height is read at
     * call time, so a footer not yet laid out pads by zero.
     */
    private fun updateFooterState() {
        if (editMode) {
            footerContainer.visibility = View.VISIBLE
            RecyclerPadding.setBottomPadding(recyclerView, footerContainer.height)
        } else {
            // Leaving edit mode clears every selection, which means a later bulk action starts
            // with nothing checked. The loop runs over a copy of the list.
            for (item in ArrayList(conversations)) {
                item?.isChecked = false
            }
            footerContainer.visibility = View.GONE
            RecyclerPadding.setBottomPadding(recyclerView, footerPaddingBottom)
        }

        if (isActivityAlive) {
            // Invalidating the menu makes onCreateOptionsMenu run again and swap between the edit
            // menu and the normal menu.
            activity?.invalidateOptionsMenu()
        }

        // Only one of archive and unarchive is offered: unarchive inside the ARCHIVED folder,
        // archive everywhere else.
        if (conversationViewModel.currentConversationType == InboxFolder.ARCHIVED) {
            editUnarchivedButton.visibility = View.VISIBLE
            editArchivedButton.visibility = View.GONE
        } else {
            editUnarchivedButton.visibility = View.GONE
            editArchivedButton.visibility = View.VISIBLE
        }
    }

    /**
     * Does nothing outside edit mode. For example, with 3 of 5 rows checked, all 5 become checked,
     * and a second call unchecks all 5. An empty list counts as all checked, so nothing changes.
     */
    private fun selectAllConversations() {
        if (!editMode) {
            return
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // Unchecks every item when all are already checked, otherwise checks them all
            val allChecked = conversations.all { item -> item.isChecked }
            conversations.forEach { item ->
                item.isChecked = !allChecked
            }
            // This is a notify without a payload, so every row rebinds through bindConversation,
            // which sets the checkboxes from the flags.
            adapter.notifyItemRangeChanged(0, adapter.itemCount)
        }
    }

    private fun toggleEditMode() {
        if (!isActivityAlive) {
            return
        }
        setEditMode(!isEditMode())
    }

    /**
     * Search has no screen of its own; it opens the same dialog as tag filtering.
     */
    private fun searchConversations() {
        if (!isActivityAlive) {
            return
        }
        showTagFilterDialog()
    }

    private fun applySearch(query: String) {
        conversationViewModel.searchConversations(query)
    }

    /**
     * Opens nothing when the id is empty or the stored account has no page id. The fragment tag is
     * Screen.CHAT.keyString, then "_", then the id; for example, id 42 ends in "_42".
     */
    private fun openChatWithId(id: String) {
        if (!TextUtils.isEmpty(id)) {
            val account = this.account
            if (!TextUtils.isEmpty(account?.getPageId())) {
                showFragment(ChatFragment.newInstance(id), Screen.CHAT.keyString + "_" + id)
            }
        }
    }

    private fun showTagFilterDialog() {
        // The loading indicator is hidden in onTagFilterAccountLoaded, which shows the dialog with
        // freshly fetched tags.
        showLoading()
        AccountInfoLegacyRepository.forceUpdate(accountId2) { accountResponse: AccountResponse? ->
            onTagFilterAccountLoaded(this, accountResponse)
        }
    }

    private fun applyTagFilter(tag: Tag) {
        conversationViewModel.showConversationsByTag(tag)
    }

    private fun setLoadingMore(loadingMore: Boolean) {
        this.loadingMore = loadingMore
    }

    // type: 1 archive, 2 mark read, 3 mark unread, 4 unarchive
    private fun performBulkAction(items: List<Int>, type: Int) {
        // Leaving edit mode clears every checked flag. This is safe here because the caller has
        // already turned the selection into the id list.
        setEditMode(false)
        if (items.isEmpty()) {
            return
        }

        // The refresh indicator stays on until conversationCallback gets a response or a failure.
        setRefreshing(true)
        var request: Call<Void>? = null
        when (type) {
            1 -> request = messageService.archive(accountId2, BulkRequest(items))
            2 -> request = messageService.markRead(accountId2, BulkRequest(items))
            3 -> request = messageService.markUnread(accountId2, BulkRequest(items))
            4 -> request = messageService.unarchive(accountId2, BulkRequest(items))
        }

        if (request == null) {
            return
        }
        // Every bulk type shares one callback, which reloads the first page only when the response
        // is successful.
        request.enqueue(conversationCallback)
    }

    /**
     * Does nothing when nothing is selected. Otherwise the account is fetched again so the plan
     * limits are checked against current data.
     */
    private fun onReplyAllClick(items: List<ConversationGson.Conversation>) {
        if (!CollectionHelper.isEmpty(items)) {
            AccountInfoLegacyRepository.forceUpdate(accountId2) { accountResponse: AccountResponse? ->
                handleReplyAllAccount(items, this, accountResponse)
            }
        }
    }

    /**
     * Stops without any UI when the response or its plan is null. A blocked plan always gets the
     * upgrade dialog. Starter allows up to 30 selected conversations and Plus up to 60, while Pro
     * and any other plan have no limit here. For example, Starter with 31 selected shows the limit
     * message with "30" put in as its value, and exactly 30 opens the reply screen.
     */
    private fun handleReplyAllAccount(
        items: List<ConversationGson.Conversation>, fragment: ConversationFragment, accountResponse: AccountResponse?) {
        val plan = accountResponse?.getPlan() ?: return

        val numberOfItems = CollectionHelper.sizeOf(items)

        var message: String? = null
        var title: String? = null
        var handled = false

        if (plan.isBlocked) {
            title = fragment.upgradeRequiredTitle
            message = fragment.upgradeRequiredText
            handled = true
        } else if (plan.isStarter) {
            if (numberOfItems > 30) {
                handled = true
                title = fragment.invoicePdfNote
                message = TextFormatter
                    .formatSingleArg(fragment.replyLimitMessage, "value", "30")
                    .toString()
            }
        } else if (plan.isPlus) {
            if (numberOfItems > 60) {
                handled = true
                title = fragment.invoicePdfNote
                message = TextFormatter
                    .formatSingleArg(fragment.replyLimitMessage, "value", "60")
                    .toString()
            }
        } else if (plan.isPro) {
        }

        if (!handled) {
            // The reply screen gets its own copy of the selection, and edit mode ends when it
            // reports back, whether or not it succeeded.
            val replyFragment = MultipleReplyFragment.create(
                fragment.accountId2, ArrayList(items)) { success ->
                // Leave edit mode whatever the result.
                fragment.setEditMode(false)
            }
            fragment.showFragment(replyFragment)
        } else {
            // Only the upgrade choice acts: it opens account details and records the tap.
            DialogUtils.showConfirmDialog(
                fragment.context, title, message,
                fragment.upgradeLabel, fragment.cancelLabel,
                fragment.cancelIcon) { upgrade ->
                if (upgrade) {
                    fragment.openAccountDetail("Conversation Multiple Reply")
                    fragment.trackEvent("UpgradeAccountTappedFromChatMultipleReply", null)
                }
            }
        }
    }

    private fun onThrottleUpgradeClick() {
        // The source label passed here tells this path apart from the multiple-reply upgrade path.
        openAccountDetail("Conversation Throttled")
        trackEvent("UpgradeAccountTappedFromChatThrottled", null)
    }

    /**
     * Reads the stored account. A null account or throttle status hides the card. THROTTLED fills
     * two lines, and WARNING fills the title and hides the subtitle. Any other non-null status
     * shows the card with whatever text it last had.
     */
    private fun showThrottleState() {
        val account = AccountStore.getAccount()
        if (account?.getThrottleStatus() != null) {
            throttleRoot.visibility = View.VISIBLE
            throttleTitle.visibility = View.VISIBLE
            throttleSubtitle.visibility = View.VISIBLE
            if (account.getThrottleStatus() == AccountResponse.ThrottleStatus.THROTTLED) {
                throttleTitle.setText(R.string.conversations_throttled_text_1)
                throttleSubtitle.setText(R.string.conversations_throttled_text_2)
            } else if (account.getThrottleStatus() == AccountResponse.ThrottleStatus.WARNING) {
                throttleTitle.setText(R.string.conversations_throttled_warning)
                throttleSubtitle.text = ""
                throttleSubtitle.visibility = View.GONE
            }
        } else {
            throttleRoot.visibility = View.GONE
        }
    }

    private fun toggleNotifications() {
        // The requested state is the opposite of the current one, and an unknown (null) setting
        // counts as off, so the toggle tries to enable.
        val enable = conversationViewModel.notificationLiveData.value != true
        if (Build.VERSION.SDK_INT >= 33) {
            // From API 33 on, enabling while notifications are off for the app goes through the
            // POST_NOTIFICATIONS permission. The setting changes only when the launcher's result
            // is granted, or directly when the user is sent to app settings.
            if (enable && !NotificationManagerCompat.from(requireContext()).areNotificationsEnabled()) {
                if (!shouldShowRequestPermissionRationale("android.permission.POST_NOTIFICATIONS")) {
                    AlertDialogBuilder(requireContext())
                        .setMessage(getString(R.string.permission_notification_need_message))
                        .setPositiveButton(R.string.setting) { _, _ ->
                            UrlOpener.openAppSettings(requireContext())
                        }
                        .setNegativeButton(R.string.cancel, null)
                        .show()
                } else {
                    notificationPermission.launch("android.permission.POST_NOTIFICATIONS")
                }
            } else {
                // Disabling, or enabling when the app already may post notifications, changes the
                // setting at once.
                conversationViewModel.editConversationNotification(enable)
            }
        } else {
            conversationViewModel.editConversationNotification(enable)
        }
    }

    /**
     * Turning off the item animator means the frequent full refreshes and payload rebinds do not
     * animate. The original bottom padding is recorded here, before edit mode changes it.
     */
    private fun setupRecyclerView() {
        val layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        recyclerView.run {
            setLayoutManager(layoutManager)
            addItemDecoration(DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL))
            setAdapter(concatAdapter)
            itemAnimator = null
            footerPaddingBottom = paddingBottom
        }
        attachScrollListener(recyclerView, layoutManager)
        val account = AccountStore.getAccount()
        val greeting: CharSequence? = account?.getGreeting()
        // The intro adapter is added only when the account has no greeting, and only if it is not
        // there already. concatAdapter outlives the view, so without the size check a recreated
        // view would add it twice.
        if (greeting.isNullOrEmpty() && concatAdapter.adapters.size == 1) {
            concatAdapter.addAdapter(1, introAdapter)
        }
    }

    /**
     * Only downward scrolls are checked. totalItemCount counts every item in the ConcatAdapter,
     * intro items included. For example, with first visible 15, 5 visible children and 20 items,
     * lastInScreen is 20 and a page is requested.
     */
    private fun attachScrollListener(recyclerView: RecyclerView, layoutManager: LinearLayoutManager) {
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (dy <= 0) {
                    return
                }

                val visibleItemCount = layoutManager.childCount
                val totalItemCount = layoutManager.itemCount
                val pastVisibleItems = layoutManager.findFirstVisibleItemPosition()
                val lastInScreen = (pastVisibleItems + visibleItemCount)
                Logger.debug("onScrolled(visibleItemCount=$visibleItemCount, totalItemCount=$totalItemCount, pastVisibleItems=$pastVisibleItems, lastInScreen=$lastInScreen")
                if (lastInScreen == 0) {
                    return
                }

                // Pages only while no refresh or load is running, canLoadMore is set and the list
                // has items. canLoadMore is cleared at once so further scroll events do not repeat
                // the request.
                if (lastInScreen == totalItemCount && !swipeRefreshLayout.isRefreshing && !loadingMore && canLoadMore && conversations.isNotEmpty()) {
                    setRefreshing(true)
                    canLoadMore = false

                    val currentLast = conversations[conversations.size - 1].conversation
                    if (currentLast != null) {
                        // The marker is the last conversation's lastActiveAt. When that
                        // conversation is null, no request is sent.
                        loadConversations(currentLast.lastActiveAt)
                    }
                }
            }
        })
    }

    /**
     * All footer buttons go through onClick. The cancel-filter button starts hidden until
     * inboxFilterLiveData shows it, and pull-to-refresh resets loadingMore before reloading the
     * first page.
     */
    private fun setupListeners() {
        replyAllButton.setOnClickListener(this)
        editArchivedButton.setOnClickListener(this)
        editReadButton.setOnClickListener(this)
        editUnreadButton.setOnClickListener(this)
        cancelFilterButton.setOnClickListener(this)
        editUnarchivedButton.setOnClickListener(this)
        upgradeButton.setOnClickListener(this)
        cancelFilterButton.visibility = View.GONE
        swipeRefreshLayout.setOnRefreshListener {
            setLoadingMore(false)
            reloadConversations()
        }
    }

    private val isNotInbox: Boolean
        get() {
            val inboxType = conversationViewModel.currentConversationType
            return inboxType != InboxFolder.INBOX
        }

    private fun observeViewModel() {
        observeViewModel(conversationViewModel)
        // loadingState is observed twice: here it drives the loading overlay, and further down it
        // mirrors into loadingMore.
        conversationViewModel.loadingState.observe(viewLifecycleOwner) { isLoading -> if (isLoading) showLoading() else hideLoading() }
        conversationViewModel.refreshingState.observe(viewLifecycleOwner) { isRefreshing -> setRefreshing(isRefreshing) }
        conversationViewModel.getRefreshTrigger().observe(viewLifecycleOwner) { unit ->
            // a first page restarts the list, which its items then fill
            conversations.clear()
            adapter.notifyDataSetChanged()
            // Running the footer update after clearing also ends any selection, because edit-mode
            // state is checked again.
            updateFooterState()
        }
        conversationViewModel.loadingState.observe(viewLifecycleOwner) { loading -> setLoadingMore(loading) }
        // Without access the list area is replaced by the could-not-access view and the menu is
        // hidden. With access the first page is reloaded and the throttle card updated.
        conversationViewModel.canAccessLiveData.observe(viewLifecycleOwner) { canAccess ->
            viewBinding.couldNotAccessView.root.visibility = if (!canAccess) View.VISIBLE else View.GONE
            val refreshView: View = viewBinding.conversationRefresh
            refreshView.visibility = if (!canAccess) View.GONE else View.VISIBLE
            isMenuEnabled = canAccess
            if (canAccess) {
                reloadConversations()
                showThrottleState()
            }
        }
        // A source change empties the list, and the page that follows fills it again.
        conversationViewModel.getConversationSources().observe(viewLifecycleOwner) { unit ->
            conversations.clear()
            adapter.notifyDataSetChanged()
        }
        // Appends the new page and inserts only its range. The badge total counts just the items
        // in this emission. For example, unreadText values "3", empty and "12" give 15, because
        // empty or non-numeric text counts as 0.
        conversationViewModel.conversationItemsLiveData.observe(viewLifecycleOwner) { items ->
            var unreadCount = 0
            for (item in items) {
                unreadCount += item.unreadText?.toIntOrNull() ?: 0
            }
            BadgeHelper.setUnreadBadge(context, unreadCount)
            val currentSize = conversations.size
            this.conversations.addAll(items)
            adapter.notifyItemRangeInserted(currentSize, items.size)
            // Getting a page allows the scroll listener to request the next one.
            canLoadMore = true

            // Show the welcome message dialog after loading official conversations list.
            if (conversations.size == 1 && conversations.first().conversation.type == "OfficialConversation") {
                // Confirming the welcome dialog opens that single conversation.
                WelcomeDialog(requireContext()) {
                    openChatWithId(conversations.first().id.toString())
                }.show()
            }
        }
        conversationViewModel.inboxFilterLiveData.observe(viewLifecycleOwner) { isVisible ->
            cancelFilterButton.visibility = if (isVisible) View.VISIBLE else View.GONE
        }
        conversationViewModel.notificationLiveData.observe(viewLifecycleOwner) { enabled ->
            activity?.invalidateOptionsMenu()
        }
    }

    /**
     * The setter invalidates the menu so onPrepareOptionsMenu applies the new visibility straight
     * away.
     */
    private var isMenuEnabled: Boolean
        get() = menuEnabled
        private set(value) {
            menuEnabled = value
            activity?.invalidateOptionsMenu()
        }

    /**
     * Turns pushed conversations into view models and puts them at the front. Matching older
     * entries are removed only when every new item is already present, as judged by the view
     * models' equals. Null or empty input changes nothing.
     */
    private fun updateConversations(list: List<ConversationGson.Conversation>?) {
        if (list != null && !list.isEmpty()) {
            val newItems = ArrayList<ConversationItemViewModel>()
            for (conversation in list) {
                newItems.add(ConversationItemGsonViewModel(conversation))
            }
            if (conversations.containsAll(newItems)) {
                conversations.removeAll(newItems)
            }
            conversations.addAll(0, newItems)
            // The diff compares the updated list with the pushed list. listUpdateCallback answers
            // each reported change with a full refresh.
            val diffResult = DiffUtil.calculateDiff(ConversationDiffCallback(conversations, list))
            diffResult.dispatchUpdatesTo(listUpdateCallback)
        }
    }

    /**
     * A null marker asks for the first page. Paging passes the last item's lastActiveAt instead.
     */
    fun reloadConversations() {
        setLoadingMore(false)
        loadConversations(null)
    }

    fun loadConversations(markerDate: String?) {
        // The footer is updated only while a view exists, because it touches views. Calls from
        // EventBus can arrive when there is none.
        if (binding != null) {
            updateFooterState()
        }
        conversationViewModel.refreshConversation(markerDate)
    }

    fun setFolder(type: InboxFolder) {
        conversationViewModel.showConversationType(type)
    }

    /**
     * updateFooterState runs before the payload, so when edit mode ends the flags are already
     * cleared by the time rows hide their checkboxes.
     */
    fun setEditMode(editMode: Boolean) {
        this.editMode = editMode
        updateFooterState()

        val bundle = Bundle().apply {
            putBoolean("IS_EDIT_STATE", editMode)
        }
        // For any item related updates containing payload, the bundle will be set
        // to onBindViewHolder(VH holder, int index, List<Object> payloads)
        adapter.notifyItemRangeChanged(0, adapter.itemCount, bundle)
    }

    fun setRefreshing(refreshing: Boolean) {
        // Safe-call on binding, so responses that arrive after onDestroyView do nothing.
        val refreshLayout: SwipeRefreshLayout? = binding?.conversationRefresh
        refreshLayout?.isRefreshing = refreshing
    }

    override fun onBillClicked() {
        trackEvent("IntroduceFeatureBillClick")
        accountViewModel2.reload()
    }

    /**
     * Reading this property can change state: in edit mode it ends edit mode, in a folder other
     * than INBOX it switches to INBOX, and both cases return true. For example, in ARCHIVED with
     * edit mode on, the first read ends edit mode, the second switches to INBOX and the third
     * defers to the base class.
     */
    override val isLoadingAllowed: Boolean
        get() {
            if (isEditMode()) {
                setEditMode(false)
            } else if (isNotInbox) {
                setFolder(InboxFolder.INBOX)
            } else {
                return super.isLoadingAllowed
            }
            return true
        }

    override fun onStockClicked() {
        trackEvent("IntroduceFeatureStockClick")
        accountViewModel2.refresh()
    }

    override fun onChatbotClicked() {
        // Without an account id the tap is ignored and not tracked.
        val accountId = accountId ?: return

        trackEvent("IntroduceFeatureChatBotSettingClick")
        showFragment(ChatBotSettingFragment.create(accountId))
    }

    /**
     * The selection is read at click time, just before performBulkAction clears it.
     */
    override fun onClick(view: View) {
        when (view.id) {
            editArchivedButton.id -> performBulkAction(selectedConversationIds, 1)
            editUnarchivedButton.id -> performBulkAction(selectedConversationIds, 4)
            editReadButton.id -> performBulkAction(selectedConversationIds, 2)
            editUnreadButton.id -> performBulkAction(selectedConversationIds, 3)
            cancelFilterButton.id -> setFolder(InboxFolder.INBOX)
            replyAllButton.id -> onReplyAllClick(checkedConversations)
            upgradeButton.id -> onThrottleUpgradeClick()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // EventBus registration follows the fragment lifecycle, not the view lifecycle, so
        // onMessageEvent may run while no view exists.
        EventBus.getDefault().register(this)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Edit mode replaces the normal menu with the select-all and cancel menu.
        // updateFooterState invalidates the menu so this runs again.
        if (editMode) {
            inflater.inflate(R.menu.menu_selectall_cancel, menu)
        } else {
            inflater.inflate(R.menu.menu_conversation, menu)
        }

        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Needed for onCreateOptionsMenu and onPrepareOptionsMenu to be called for this fragment.
        setHasOptionsMenu(true)
        return inflater.inflate(R.layout.fragment_conversation_list, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroyView() {
        // Cleared before super so nothing reaches the views being destroyed. Later calls guarded
        // by `binding` then skip their view work.
        binding = null
        super.onDestroyView()
    }

    @Subscribe
    fun onMessageEvent(event: UnitValue?) {
        reloadConversations()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Handled items return true. Any other item is passed to the base class.
        when (item.itemId) {
            R.id.menuitem_selectall_cancel_selectall -> selectAllConversations()
            R.id.menuitem_selectall_cancel_cancel -> setEditMode(false)
            R.id.menu_item_conversation_edit -> toggleEditMode()
            R.id.menu_item_conversation_search -> searchConversations()
            R.id.menu_item_conversation_notification -> toggleNotifications()
            R.id.action_broadcast -> {
                trackEvent("navigate_to_safe_broadcasting_ntn")
                navigateToDirection(ConversationFragmentDirections.createReplyDirection())
            }
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    override fun onPause() {
        super.onPause()
        // Pushed conversations are received only between onResume and onPause, so updates sent
        // while paused are not applied.
        BackgroundEventHub.getInstance().deleteObserver(this)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)

        // Hide every item unless the menu is enabled
        for (menuIndex in 0 until menu.size()) {
            val menuItem = menu.getItem(menuIndex)
            menuItem.isVisible = menuEnabled
        }

        if (menuEnabled) {
            // The notification item appears only once a setting is known, meaning non-null. Its
            // icon shows active for true and off for false.
            val isNotificationOn = conversationViewModel.notificationLiveData.value
            val notificationItem1 = menu.findItem(R.id.menu_item_conversation_notification)
            notificationItem1?.isVisible = isNotificationOn != null
            val notificationItem2 = menu.findItem(R.id.menu_item_conversation_notification)
            notificationItem2?.icon = if (isNotificationOn == true) ContextCompat.getDrawable(requireContext(), R.drawable.ic_notifications_active_white_24dp) else ContextCompat.getDrawable(requireContext(), R.drawable.ic_notifications_off_white_24dp)
        }
    }

    override fun onResume() {
        super.onResume()
        BackgroundEventHub.getInstance().addObserver(this)
    }

    override fun onStart() {
        super.onStart()
        // Access and the notification setting are checked again on every start. The access result
        // then drives reloading through canAccessLiveData.
        conversationViewModel.checkCanAccessConversation()
        conversationViewModel.reloadNotificationSetting()
    }

    fun isEditMode(): Boolean = editMode

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Binding must be set before setup and observers run, because they read views through
        // viewBinding.
        binding = ConversationListBinding.bind(view)
        setupListeners()
        setupRecyclerView()
        observeViewModel()
        notificationPermission = registerForActivityResult(
            ActivityResultContracts.RequestPermission()
        ) { granted ->
            if (granted) {
                conversationViewModel.editConversationNotification(true)
            }
        }
    }

    /**
     * Handles only BackgroundEvent objects with eventId 1 and a ConversationGson payload.
     * Everything else goes only to the base class. viewLifecycleOwner is available here because
     * the observer is registered only while the fragment is resumed.
     */
    override fun update(observable: Observable, o: Any) {
        super.update(observable, o)

        if (o !is BackgroundEventHub.BackgroundEvent ||
            o.eventId != 1 ||
            o.payload !is ConversationGson) {
            return
        }

        val data = o.payload as ConversationGson
        viewLifecycleOwner.lifecycleScope.launch {
            updateConversations(data.conversations)
        }
    }

    /**
     * Shared by all bulk actions. The refresh indicator stops in both outcomes, and the list
     * reloads only when the response is successful.
     */
    private val conversationCallback: Callback<Void> = object : Callback<Void> {
        override fun onResponse(call: Call<Void>, response: Response<Void>) {
            setRefreshing(false)
            if (response.isSuccessful) {
                reloadConversations()
                Logger.info("onResponse isSuccessful")
            } else {
                Logger.info("onResponse isNotSuccessful")
            }
        }

        override fun onFailure(call: Call<Void>, t: Throwable) {
            Logger.info("onFailure")
            setRefreshing(false)
        }
    }

    companion object
}
