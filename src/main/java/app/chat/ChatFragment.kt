/*
 * Runs the chat screen for one conversation as a dialog fragment. It reads the conversation id
 * from its arguments, asks ChatViewModel to load the conversation, and when a loaded Conversation
 * arrives it fills the header, builds day-grouped list items off the main thread and hands them to
 * ChatMessageAdapter. Outgoing actions go through Retrofit clients built in onCreate, and most of
 * them show and hide the shared loading indicator around the request: sending or replying to text,
 * deleting a message, marking the conversation read, creating a draft order and adding photos to
 * an order. Live updates arrive in two ways: BackgroundEventHub events between onResume and
 * onPause, and EventBus activity-result events between onCreateView and onDestroyView. A cached
 * templates list backs the short-key sheet, and the footer switches between button mode and input
 * mode through inputFocused.
 */
package app.chat

import account.AccountInfoLegacyRepository as AccountRepository
import activityresult.ActivityResultEvent
import cytevex.CyteVexFragment
import analytics.NewUserBillTracker
import analytics.AnalyticsTracker as OrderAnalytics
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.dralevia.page365.service.ErrorGson.Companion as ErrorParser
import app.dialog.BaseDialogFragment
import api.ContentApi
import app.conversation.UnitValue
import app.counting.CountProvider
import app.inbox.model.ConversationInfoImpl as ConversationInfoItem
import item.AccountListItem
import item.ListItem
import item.TextListItem
import app.chat.adapter.ChatMessageAdapter
import model.ConversationUpdate as ChatData
import app.chat3.Conversation
import app.chat3.OrderUpdate
import app.chat3.OutgoingMessage
import app.chat.main.ChatViewModel
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.dralevia.page365.R
import com.dralevia.page365.backgroundservice.BackgroundEventHub
import com.dralevia.page365.flow.settings.connectedapps.ConnectedAppsFragment
import com.dralevia.page365.flow.settings.shortkey.main.contract.ShortkeySettingsContract
import com.dralevia.page365.flow.storeback.conversation.chat.cytevex.CyteVexUiModel
import com.dralevia.page365.flow.storeback.conversation.chat.main.presentation.ChatHeaderView
import com.dralevia.page365.flow.storeback.conversation.chat.main.presentation.chatitem.ChatItemUiModelImpl
import com.dralevia.page365.flow.storeback.conversation.chat.review.ChatReviewActivity
import com.dralevia.page365.flow.storeback.conversation.chat.shortkey.ChatShortKeyBottomSheetDialog
import com.dralevia.page365.flow.storeback.orders.orderslist.model.CustomerOrdersUiModel
import com.dralevia.page365.flow.storeback.orders.orderslist.model.OrdersItemUiModel
import com.dralevia.page365.service.ErrorGson
import com.dralevia.page365.service.account.model.AccountResponse
import com.dralevia.page365.service.chat.model.chat.Attachment
import com.dralevia.page365.service.chat.model.chat.Customer
import com.dralevia.page365.service.chat.model.chat.Message
import com.dralevia.page365.service.chat.model.chat.Order
import com.dralevia.page365.service.customer.model.detail.CustomerDetailGson
import com.dralevia.page365.service.generic.Tag
import com.dralevia.page365.service.orders.model.OrdersRefreshGson as OrderStatus
import com.dralevia.page365.service.settings.setting.model.MessageTemplatesGson
import com.dralevia.page365.service.settings.setting.model.MessageTemplatesGson.Template
import com.dralevia.page365.util.imagepicker.viewmodel.ImageEntryEntity
import customer.api.CustomerApi
import ui.customerdetail.CustomerDetailFragment
import app.binding2.FragmentChatBinding
import com.google.android.material.dialog.MaterialAlertDialogBuilder as AlertDialogBuilder
import app.page.ResourceProvider as OrderErrorMapper
import app.ui3.getInsufficientPlanMessage
import app.ui3.showMessageDialog
import app.ui3.viewLifecycleScope
import app.imagepicker3.ImagePickers
import app.imagepreview.ImagePreviewDialog
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import livedata.LiveDataUtils.nonNull
import settings.messagetemplate.SettingsMessageTemplateFragment
import app.orders.api.VoteService
import ui.orderschooser.OrdersChooserFragment as OrderChooserDialog
import state.StateChangeGson as OrderUpdateEvent
import app.orders.model.DraftOrderResponse as OrderResult
import app.model.request.PhotoOrderRequest as OrderRequest
import app.orders.OrderStages as ItemTypes
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import account.permission.Permission
import account.permission.PermissionChecker
import app.prefs3.AccountStore as AppPreferences
import app.productpicker.ProductPickerFragment
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import app.bank.SettingsApi
import app.ui.CollectionHelper
import app.ui.DateTimeUtils
import app.ui.DialogUtils
import app.ui.TextFormatter as StringArgs
import app.ui.ViewUtils
import app.ui.UrlOpener as WebUtils
import app.ui.ViewUtils.hide
import app.ui.ViewUtils.show as display
import java.util.Calendar
import java.util.Collections
import java.util.Comparator
import java.util.Locale
import java.util.Observable
import java.util.SortedMap
import kotlin.coroutines.resume

/**
 * Fragment/dialog that displays the chat conversation UI.
 */
class ChatFragment : BaseDialogFragment(), View.OnClickListener,
        ProductPickerFragment.Delegate {
    // --- UI: Views / binding ---
    private lateinit var imgProfile: ImageView // header profile photo
    /**
     * The title shows the customer name. updateHeader hides it when the name is empty, and that
     * visibility decides whether the profile container is shown.
     */
    private lateinit var tvTitle: TextView
    /**
     * updateHeader sets this to the conversation type but hides the view on each call.
     */
    private lateinit var tvSubTitle: TextView
    /**
     * Receives the chat menu in setupToolbar. Its context is also used to reach the chat
     * preferences when toggling mute.
     */
    private lateinit var toolbar: Toolbar  // Toolbar at the top
    /**
     * A vertical list bound to chatAdapter in setupRecyclerView. scrollToLatest moves it to the
     * last position after full loads and after live messages.
     */
    private lateinit var recyclerView: RecyclerView // chat list
    private lateinit var footerCardView: CardView
    /**
     * Sends the input text as a normal message through sendInputMessage and onSendClicked.
     */
    private lateinit var btnSend: ImageView // send button
    /**
     * Opens the short-key sheet once loadTemplates answers. It is hidden while the footer is in
     * input mode.
     */
    private lateinit var imgShortKey: ImageView // "short key templates" button
    /**
     * Opens the product picker, whose chosen url is appended to the input. It is hidden in input
     * mode.
     */
    private lateinit var imgProduct: ImageView // product picker button
    /**
     * Visible only in input mode. Clicking it returns the footer to button mode.
     */
    private lateinit var imgInputBack: ImageView // back button shown while the input is focused
    /**
     * Starts the multi-image picker. It is hidden in input mode.
     */
    private lateinit var imgViewChoostImage: ImageView // pick image button
    /**
     * Hidden during setup and shown by updateHeader only for PublicConversation. It sends the
     * input as a reply instead of a message.
     */
    private lateinit var imgInbox: ImageView // "reply from inbox" button
    /**
     * Text changes and focus changes both drive updateAdminState. sendInputMessage reads the text
     * and clears it after building a message.
     */
    private lateinit var editTextInput: EditText // message input field
    /**
     * Shown only when the title or subtitle is visible. A click opens the chat menu.
     */
    private lateinit var profileContainer: ViewGroup // header profile container
    /**
     * Holds the new-order banner and the admin permission header that bindHeader fills.
     */
    private lateinit var chatHeaderView: ChatHeaderView //  header with "new order banner"
    /**
     * Receives the layout transition from ViewUtils, which applies when updateAdminState shows or
     * hides buttons in this row.
     */
    private lateinit var layoutFooter: LinearLayout // footer row holding message + buttons
    /**
     * Pull-to-refresh reloads the conversation through refreshConversation with no callback.
     */
    private lateinit var refreshLayout: SwipeRefreshLayout // pull-to-refresh
    // String operations
    private val requiredFieldError: String
        get()=getStringRes(R.string.This_field_is_required)
    /**
     * Like requiredFieldError above, this getter and the ones after it look the resource up on
     * every read instead of storing it. closeLabel is the negative button of the connect-channel
     * dialog.
     */
    private val closeLabel: String
        get()=getStringRes(R.string.close)
    /**
     * A template with a name placeholder. showCreateOrderDialog fills it with the customer name
     * through formatSingleArg.
     */
    private val newOrderConfirmText: String
        get()=getStringRes(R.string.mobile_alerts_ask_confirm_new_order_for)
    /**
     * Inserted into instagramLoginText under the login placeholder. It is also the positive button
     * label of the connect-channel dialog, for both Instagram and Line.
     */
    private val instagramLoginTitle: String
        get()=getStringRes(R.string.notify_ig_disabled_login)
    private val instagramLoginText: String
        get()=getStringRes(R.string.notify_ig_disabled_text)
    /**
     * Inserted into lineLoginText under the login placeholder when the channel is Line.
     */
    private val lineLoginTitle: String
        get()=getStringRes(R.string.notify_line_disabled_login)
    private val lineLoginText: String
        get()=getStringRes(R.string.notify_line_disabled_text)
    /**
     * Toast text shown after an attachment is successfully added to an order.
     */
    private val addItemNotice: String
        get()=getStringRes(R.string.noty_order_add_item)
    /**
     * Title of the create-order confirmation dialog.
     */
    private val createInvoiceLabel: String
        get()=getStringRes(R.string.orders_invoice_create)

    // --- API / repository: Backed by generated API clients ---
    private var chatApi: ContentApi? = null // messages, read state, delete

    /**
     * All four clients are created in onCreate and stay null before that. Every call site uses ?.,
     * so a null client sends nothing.
     */
    private var orderApi: VoteService? = null // create order from chat
    /**
     * Used only by openCustomerDetail, which returns early when it is null.
     */
    private var customerApi: CustomerApi? = null // customer detail
    /**
     * Source of the templates list. Requests need a non-empty userId.
     */
    private var templateApi: SettingsApi? = null // templates (shortkeys)

    // values / models: State or domain values
    private val templates = ArrayList<Template>()

    /**
     * Read once in onCreate from AppPreferences and passed to ConversationInfoItem when the list
     * is built.
     */
    private var account3: AccountResponse? = null // account data used by the conversation info item
    /**
     * Read from the KEY_CONVERSATION_ID argument. It scopes every chat API call, the view model's
     * chatId, the notification preference key and which hub messages are accepted.
     */
    private var conversationId = ""
    /**
     * Tracks the footer mode, so updateAdminState can skip repeated calls that carry the same
     * value.
     */
    private var inputFocused = false
    /**
     * Set to true by any successful add-item response and never reset in this class.
     */
    internal var attachmentSent = false // set once a photo was added to an order

    // ui components: Adapters, list logic, internal UI helpers
    private val itemComparator: Comparator<CountProvider> = object : Comparator<CountProvider> {
        // Orders the entries within a day by date when both are ListItem. Any other pair, or a
        // null date on the left, compares as equal. Collections.sort is stable, so those items
        // keep their insertion order.
        override fun compare(countProvider: CountProvider, other: CountProvider): Int {
            return if (countProvider is ListItem<*> && other is ListItem<*>) {
                countProvider.date?.compareTo(other.date) ?: 0
            } else 0
        }
    }
    private val dateComparator: Comparator<Calendar> = object : Comparator<Calendar> {
        // Compares by calendar day only. The year decides first, then DAY_OF_YEAR, so hours and
        // minutes never matter. For example, two times on the same day return 0 and share one map
        // key, while any date in a later year returns 1 whatever its day.
        override fun compare(calendar: Calendar, other: Calendar): Int {
            return if (calendar.get(Calendar.YEAR) == other.get(Calendar.YEAR)) calendar.get(
                    Calendar.DAY_OF_YEAR
            ).compareTo(other.get(Calendar.DAY_OF_YEAR)) else if (calendar.get(Calendar.YEAR) > other.get(
                            Calendar.YEAR
                    )
            ) 1 else -1
        }
    }
    // templates callback
    private val templatesCallback: Callback<MessageTemplatesGson> = object : Callback<MessageTemplatesGson> {
        // Replaces the cached templates only when the call succeeded and the body has a templates
        // list. An empty list clears the cache, and a missing list keeps it.
        override fun onResponse(call: Call<MessageTemplatesGson>, response: Response<MessageTemplatesGson>) {
            if (response.isSuccessful && response.body() != null) {
                if (response.body()?.templates != null) {
                    templates.clear()
                    val newTemplates: ArrayList<Template>? = response.body()?.templates
                    if (newTemplates != null) {
                        templates.addAll(newTemplates)
                    }
                }
            }
        }

        // Failures are ignored, so the previous templates stay in place.
        override fun onFailure(call: Call<MessageTemplatesGson>, t: Throwable) {}
    }
    // callback for send / reply / mark-as-read requests
    private val refreshCallback: Callback<Void> = object : Callback<Void> {
        // Shared by send, reply and mark-as-read. A response of any status only hides loading, so
        // an HTTP error status is not reported here.
        override fun onResponse(call: Call<Void>, response: Response<Void>) {
            hideLoading()
        }

        // Network or conversion failures hide loading and toast the text that errorMapper maps
        // from the throwable.
        override fun onFailure(call: Call<Void>, t: Throwable) {
            hideLoading()
            showToast(errorMapper.getErrorMessage(t))
        }
    }
    // presentation / viewmodel
    private val chatViewModel: ChatViewModel by inject()
    /**
     * Injected through Koin. It counts bill creation for new users when an order is created from
     * chat.
     */
    private val analyticsTracker: NewUserBillTracker by inject()
    /**
     * Turns failures into toast text in the send, delete, add-item and create-order failure
     * handlers.
     */
    private val errorMapper: OrderErrorMapper by inject()

    /**
     * The adapter is created with false as its first argument. Its listener routes attachment
     * selection, message selection, image taps and the close action back into the fragment. Each
     * path ends by hiding the keyboard and clearing input focus, for attachments inside
     * handleAttachments.
     */
    private val chatAdapter = ChatMessageAdapter(false, object : ChatMessageAdapter.ChatActionListener {
        override fun onAttachmentsSelected(view: View, attachments: List<Attachment>) {
            handleAttachments(attachments)
        }

        override fun onMessageSelected(data: ListItem<*>) {
            // Selecting a message deletes it on the server. A message with no id is sent as "0".
            deleteMessage(data.message?.id?.toString() ?: "0")
            hideKeyboardAndClearFocus()
        }

        override fun onImageClick(imageUrl: String) {
            // The preview opens only while the fragment has a context.
            val context = context
            if (context != null) {
                adjustDialog(ImagePreviewDialog.newInstance(context, imageUrl))
            }
            hideKeyboardAndClearFocus()
        }

        override fun onCloseClick() {
            // The close action opens the customer detail, which first checks the customer
            // permission.
            openCustomerDetail()
            hideKeyboardAndClearFocus()
        }
    })

    /**
     * Gaining focus switches the footer to input mode, and losing focus switches it back.
     */
    private val focusChangeListener: View.OnFocusChangeListener =
            View.OnFocusChangeListener { _: View?, focused: Boolean -> updateAdminState(focused) }
    /**
     * Every text change forces input mode, including the clear after sending. This watcher never
     * switches the footer back.
     */
    private val textWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            onInputTextChanged(true)
        }

        override fun afterTextChanged(s: Editable) {}
    }

    companion object {
        /**
         * Stores the id under the same key that onCreate reads. A null id becomes an empty
         * conversationId there, because Bundle.getString returns the default for a null value.
         */
        fun newInstance(conversationId: String?): ChatFragment {
            val bundle: Bundle = Bundle()
            val fragment: ChatFragment = ChatFragment()
            bundle.putString("KEY_CONVERSATION_ID", conversationId)
            fragment.setArguments(bundle)
            return fragment
        }
    }

    /**
     * Runs before any view exists. It reads the conversation id and the account, and creates the
     * Retrofit clients that later calls use through ?..
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        conversationId = arguments?.getString("KEY_CONVERSATION_ID", "") ?: ""
        account3 = AppPreferences.getAccount()
        chatApi = apiService.create(ContentApi::class.java)
        orderApi = apiService.create(VoteService::class.java)
        templateApi = apiService.create(SettingsApi::class.java)
        customerApi = apiService.create(CustomerApi::class.java)
    }

    /**
     * Assigns every lateinit view reference from FragmentChatBinding, which onViewCreated then
     * relies on. It registers for EventBus here; onDestroyView unregisters, so a recreated view
     * registers again.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        val binding: FragmentChatBinding = FragmentChatBinding.inflate(inflater)
        imgProfile = binding.imageviewGenericCircleProfile
        tvTitle = binding.textviewMainAppbarCustomTextviewTitle
        tvSubTitle = binding.textviewMainAppbarCustomTextviewSubtitle

        profileContainer = binding.toolbarProfileContainer
        btnSend = binding.includeViewFooterChat.sendButton
        imgShortKey = binding.includeViewFooterChat.shortkeyButton
        imgProduct = binding.includeViewFooterChat.productButton
        imgInbox = binding.includeViewFooterChat.inboxButton
        imgInputBack = binding.includeViewFooterChat.inputBackButton
        editTextInput = binding.includeViewFooterChat.messageInput
        imgViewChoostImage = binding.includeViewFooterChat.chooseImageButton
        footerCardView = binding.includeViewFooterChat.card
        layoutFooter = binding.includeViewFooterChat.container
        chatHeaderView = binding.chatheaderviewChat
        refreshLayout = binding.swiperefreshlayoutChat
        toolbar = binding.toolbarMain
        recyclerView = binding.recyclerChatConversation
        EventBus.getDefault().register(this)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Runs on the main thread and forwards activity results posted on EventBus to
     * onActivityResult.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: ActivityResultEvent) {
        onActivityResult(event.requestCode, event.resultCode, event.data)
    }

    /**
     * Stops hub events while the fragment is paused. onResume adds the observer back.
     */
    override fun onPause() {
        super.onPause()
        BackgroundEventHub.getInstance().deleteObserver(this)
    }

    override fun onResume() {
        super.onResume()
        // Loads only when no conversation is cached. A failed first load closes the dialog.
        if (chatResponse == null) {
            refreshConversation { loaded: Boolean ->
                if (!loaded) {
                    dismiss()
                }
            }
        }
        // Hub events are accepted only while the fragment is resumed.
        BackgroundEventHub.getInstance().addObserver(this)
        // Refreshes the template cache, with no callback, each time the screen resumes.
        loadTemplates(null)
    }

    /**
     * Wires the toolbar, listeners, LiveData observers and list once the view exists. The
     * observers use viewLifecycleOwner, which is valid only from this point on.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar()
        view.setOnClickListener(this)
        setupClickListeners()
        setupObservers()
        setupRecyclerView()
    }

    override fun getScreenName(): String {
        return "Chat"
    }

    // ---------------------------------
    override fun update(observable: Observable, o: Any) {
        // java.util.Observable delivers on the thread that notifies, so UI work here is wrapped in
        // runOnUi. Event 3 handles a ChatData, event 6 an order id string, event 7 an order status
        // and event 17 an order update event.
        super.update(observable, o)
        if (o is BackgroundEventHub.BackgroundEvent) {
            val event: Int = o.eventId
            // Messages for other conversations are ignored.
            if (event == 3 && o.payload is ChatData) {
                val data = o.payload as ChatData?
                if (TextUtils.equals(data?.id, conversationId)) {
                    runOnUi { addMessage(data?.message) }
                }
            } else if (event == 6) {
                // Refreshes only when containsOrder finds the order on this conversation's
                // customer.
                val orderId: String? = o.payload as String?
                runOnUi { onOrderIdReceived(orderId) }
            } else if (event == 7) {
                // Passed straight to onOrderStatusChanged, which launches the reload in the view
                // lifecycle scope.
                onOrderStatusChanged(o.payload as OrderStatus?)
            } else if (event == 17 && o.payload is OrderUpdateEvent) {
                val orderUpdateEvent: OrderUpdateEvent? = o.payload as OrderUpdateEvent?
                if (chatResponse != null) {
                    val eventId: Long? = orderUpdateEvent?.id
                    // The conversation id is parsed to a number and compared with the event id.
                    // The event is skipped while no conversation is loaded.
                    val conversationOrderId: Long? = chatResponse?.conversationId?.toLong()
                    if (eventId == conversationOrderId) {
                        runOnUi { openWebPage(orderUpdateEvent?.orderId?.toString()) }
                    }
                }
            }
        }
    }

    // Private method(s)
    private fun setupToolbar() {
        // Applies the base toolbar setup before adding the chat menu.
        setupToolbar(toolbar)
        toolbar.inflateMenu(R.menu.menu_chat)
        toolbar.setOnMenuItemClickListener(object : Toolbar.OnMenuItemClickListener {
            // Returns true only for a handled item. The order item without a loaded customer falls
            // through to false.
            override fun onMenuItemClick(item: MenuItem): Boolean {
                if (item.itemId == R.id.menu_item_chat_order) {
                    if (chatResponse != null && chatResponse?.customer != null) {
                        openCustomerOrder(
                                context, chatResponse?.customer
                        )
                        return true
                    }
                } else if (item.itemId == R.id.menu_item_chat_create_order) {
                    showCreateOrderDialog(context)
                    return true
                }
                return false
            }
        })
    }

    // Open existing customer order(s)
    private fun openCustomerOrder(context: Context?, customer: Customer?) {
        // Customers with existing orders get a chooser first. Customers with none go straight to
        // the create-order confirmation.
        if (context != null && customer != null)
        {
            if (customer.orders != null && !customer.orders.isEmpty()) {
                showOrderChooser(customer)
            } else {
                showCreateOrderDialog(context)
            }
        }
    }

    // all of onClickListener(s)
    private fun setupClickListeners() {
        // All footer buttons share onClick, which dispatches by view id.
        btnSend.setOnClickListener(this)
        imgViewChoostImage.setOnClickListener(this)
        imgShortKey.setOnClickListener(this)
        imgProduct.setOnClickListener(this)
        imgInputBack.setOnClickListener(this)
        // Closing the banner only hides it. updateNewOrderBanner may show it again on the next
        // chat update.
        chatHeaderView.setOnClickClose { _: View ->
            hideNewOrderBanner()
            OrderAnalytics.trackEvent2("CloseNewOrderBanner")
        }
        // The banner's create button opens the same confirmation as the toolbar item.
        chatHeaderView.setOnClickCreateOrder { view: View ->
            showCreateOrderDialog(view.context)
            trackEvent("CreateOrderCTAViaBanner")
        }
        imgInbox.setOnClickListener(this)
        // Starts hidden. updateHeader shows it only for PublicConversation.
        hide(imgInbox)
        layoutFooter.setLayoutTransition(ViewUtils.getLayoutTransition())
        // Swipe refresh reloads without a callback, so a failed reload does not close the dialog,
        // unlike the reload in onResume.
        setupSwipeRefresh(refreshLayout) { refreshConversation() }
        editTextInput.setOnFocusChangeListener(focusChangeListener)
        editTextInput.addTextChangedListener(textWatcher)
    }

    // Set up all the LiveDatas
    private fun setupObservers() {
        // Each observer is tied to viewLifecycleOwner, so it is removed with the view and set up
        // again when the view is recreated.
        val viewModel: ChatViewModel = chatViewModel
        viewModel.chatId = conversationId
        observeViewModel(viewModel)
        // Any new conversation value refreshes the header, the list and the banner.
        nonNull(viewModel.chatResponseLiveData).observe(viewLifecycleOwner, Observer { onChatUpdated() })
        nonNull(viewModel.headerLiveData).observe(viewLifecycleOwner, Observer { state -> bindHeader(state) })
        nonNull(viewModel.cyteVexLiveData).observe(viewLifecycleOwner, Observer { admins -> showCyteVex(admins) })
        // An admin action event closes the chat through onCloseRequested.
        viewModel.adminActionEvent.observe(viewLifecycleOwner, Observer { onCloseRequested() })
        // Error messages from this stream are shown as a plan upgrade prompt.
        viewModel.errorMessage2.observe(viewLifecycleOwner, Observer { message -> showUpgradeDialog(message) })
    }

    // Set up templates API
    private fun loadTemplates(callback: Consumer<List<Template>>?) {
        // Nothing is requested without a userId, and in that case the callback is never called.
        if (!TextUtils.isEmpty(userId))
        {
            val call: Call<MessageTemplatesGson>? = templateApi?.getMessageTemplates(userId)
            // With templates cached, the callback gets the cached list at once, and a background
            // request refreshes it for next time. With an empty cache, the callback waits for the
            // request and then receives whatever is cached, which may still be empty.
            if (!templates.isEmpty()) {
                if (callback != null) {
                    try {
                        callback.accept(templates)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                call?.enqueue(templatesCallback)
            } else {
                call?.enqueue(object : Callback<MessageTemplatesGson> {
                    override fun onResponse(call: Call<MessageTemplatesGson>, response: Response<MessageTemplatesGson>) {
                        // Only bodies with a templates list update the cache. The callback runs
                        // either way.
                        if (response.body() != null && response.body()?.templates != null) {
                            templatesCallback.onResponse(call, response)
                        }
                        if (callback != null) {
                            try {
                                callback.accept(templates)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }

                    // On failure the callback still runs with the current, possibly empty, list,
                    // so showShortKeys can hide its loading and open the sheet.
                    override fun onFailure(call: Call<MessageTemplatesGson>, t: Throwable) {
                        templatesCallback.onFailure(call, t)
                        if (callback != null) {
                            try {
                                callback.accept(templates)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                })
            }
        }
    }

    // Upgrade plan dialog
    private fun showUpgradeDialog(message: String?) {
        val context = context
        // getInsufficientPlanMessage turns the raw message into the dialog text. Without a
        // context, no dialog is shown.
        val messageToDisplay: String? = if (context != null) context.getInsufficientPlanMessage(message) else null
        val dialogContext = this.context
        if (dialogContext != null) {
            AlertDialogBuilder(dialogContext).setTitle(R.string.Please_upgrade_before_using_this_feature)
                    .setMessage(
                            messageToDisplay
                    ).setIcon(R.drawable.ic_favorite_green_24dp).setPositiveButton(
                            R.string.dialog_upgrade_actions_upgrade
                    ) { dialog: DialogInterface, _: Int ->
                        dialog.dismiss()
                        openUserPage("Chat Admin Management")
                    }.setNegativeButton(
                            R.string.cancel
                    ) { dialog: DialogInterface, _: Int -> dialog.dismiss() }
                    .show()
        }
    }

    // Throttled account dialog
    private fun showThrottledAccountDialog() {
        // Accepting opens the upgrade page, and declining only closes. No dialog appears when
        // createDialogWithButtons returns null.
        val dialog: Dialog? = DialogUtils.createDialogWithButtons(
                context,
                R.string.swal_orders_throttled_account_title,
                R.string.swal_orders_throttled_account_text,
                R.string.swal_orders_throttled_account_confirm,
                R.string.swal_orders_throttled_account_cancel
        ) { accept: Boolean? ->
            if (accept == true) {
                openUserPage("UpgradeAccountTappedFromThrottledOrders")
            }
        }
        if (dialog != null) {
            dialog.show()
        }
    }

    /**
     * Parses the error body once and picks one dialog, checking in order: throttled orders, then
     * forbidden, then the server's display message. A body that does not parse, or one without a
     * message, shows nothing.
     */
    private fun handleApiError(response: Response<OrderResult>) {
        val error: ErrorGson? = ErrorGson.parse(response)
        if (error != null && error.isOrdersThrottled) {
            showThrottledAccountDialog()
        } else if (error != null && error.isForbidden) {
            val context = context
            if (context != null) showMessageDialog(
                    context, context.getString(R.string.error_api_could_not_access_content)
            )
        } else if (error != null) {
            val message: String? = error.displayMessage
            if (message != null) {
                val context = context
                if (context != null) showMessageDialog(
                        context, message
                )
            }
        }
    }

    private fun onChatUpdated() {
        // Both steps read the current LiveData value, not the value handed to the observer.
        updateHeader(chatResponse)
        updateNewOrderBanner(chatResponse)
    }

    private fun bindHeader(state: ChatHeaderView.ChatAdminPermissionUiModel) {
        // The two lambdas let the header ask the view model for admin choices and report an admin
        // action click.
        chatHeaderView.bind5(state, { chatViewModel.loadAdminChoices() }, { chatViewModel.onAdminActionClick() })
    }

    // Helpers (logic)
    internal val chatResponse: Conversation?
        get() = chatViewModel.chatResponseLiveData.value

    // Build the list items for the conversation, grouped by day
    private fun buildChatItems(chatResponse: Conversation?): List<CountProvider> {
        // Runs on an io thread when called from updateHeader. The list starts with a
        // ConversationInfoItem only for Instagram and public conversations. After it come all day
        // groups in date order, each holding its date item and its sorted entries.
        val chatItems: MutableList<CountProvider> = ArrayList()
        if (chatResponse != null) {
            // get the messages grouped by date
            val messages: SortedMap<Calendar, ArrayList<CountProvider>> =
                    groupMessagesByDate(chatResponse)
            if (TextUtils.equals(chatResponse.type, "InstagramConversation")
                    || TextUtils.equals(chatResponse.type, "PublicConversation")
            ) {
                chatItems.add(ConversationInfoItem(chatResponse, account3))
            }
            for (entry in messages.entries) {
                chatItems.addAll(entry.value)
            }
        }
        return chatItems
    }

    // Switch the footer between input mode and button mode
    private fun updateAdminState(chooser: Boolean) {
        // skip if the state did not change
        if (inputFocused == chooser) return
        // true hides the short-key, product and image buttons and shows the back button, and false
        // reverses this.
        inputFocused = chooser
        if (chooser)
        {
            hide(imgShortKey)
            hide(imgProduct)
            hide(imgViewChoostImage)
            display(imgInputBack)
        } else
        {
            display(imgShortKey)
            display(imgProduct)
            display(imgViewChoostImage)
            hide(imgInputBack)
        }
    }

    private fun toggleMute(context: Context) {
        // Flips the per-conversation notification flag stored for this user. showChatMenu reads
        // the same flag to pick its label.
        val store = AppPreferences.ChatPrefs.create(context, userId)
        val isSoundEnabled: Boolean = store.isChatNotificationEnabled(conversationId)
        store.setChatNotificationEnabled(conversationId, !isSoundEnabled)
    }

    private fun onCloseRequested() {
        // Posts UnitValue for other EventBus subscribers, then dismisses even if state was already
        // saved.
        EventBus.getDefault().post(UnitValue)
        dismissAllowingStateLoss()
    }

    private fun onOrderIdReceived(orderId: String?) {
        if (containsOrder(orderId)) {
            refreshConversation()
        }
    }

    // check whether the order belongs to this conversation's customer
    private fun containsOrder(orderId: String?): Boolean {
        val chatResponse: Conversation? = chatResponse
        if (chatResponse != null) {
            val customer: Customer? = chatResponse.customer
            if (customer != null) {
                // When lastOrderId is positive, only that id is compared and the orders list is
                // ignored. For example, with lastOrderId 42, "42" matches but "41" does not, even
                // if order 41 is in the list. With lastOrderId 0 or null, the list is scanned
                // instead.
                if ((customer.lastOrderId?:0L) > 0) {
                    return TextUtils.equals(
                            orderId, customer.lastOrderId.toString()
                    )
                } else {
                    // check the list of orders instead
                    if (customer.orders != null && !customer.orders.isEmpty()) {
                        for (order: Order in customer.orders) {
                            if (TextUtils.equals(order.id.toString(), orderId)) {
                                return true
                            }
                        }
                    }
                }
            }
        }

        val chatResponse2: Conversation = this.chatResponse ?: return false
        chatResponse2.customer ?: return false
        return false
    }

    // Add a chat / message item
    private fun addMessage(message: Message?) {
        // Skips a message whose id is already in the loaded conversation. Otherwise it appends to
        // both the conversation's list and the adapter, so a later rebuild keeps the message.
        // Nothing happens before the first load.
        if (chatResponse != null && message != null) {
            var contains = false
            val current: Conversation? = chatResponse
            if (current != null && current.messages != null) {
                for (msg: Message? in current.messages) {
                    if (msg?.id == message.id) {
                        contains = true
                        break
                    }
                }
            }
            if (!contains) {
                chatResponse?.messages?.add(message)
                chatAdapter.addItem(ChatItemUiModelImpl(message))
                // Live messages scroll smoothly. Full loads jump without animation.
                scrollToLatest(true)
            }
        }
    }

    private fun showOrderChooser(customer: Customer?) {
        // Each order becomes a CustomerOrdersUiModel tied to its customer. A null customer or
        // order list gives an empty chooser.
        val orders: ArrayList<OrdersItemUiModel<*>> = ArrayList()
        if (customer != null && customer.orders != null) {
            for (order: Order in customer.orders) {
                orders.add(CustomerOrdersUiModel(customer, order))
            }
        }
        tracker.trackScreen("OrderChooserPopup")
        pushFragment(
                OrderChooserDialog.newInstance(
                        orders,
                        object : OrderChooserDialog.OrdersChooserListener {
                            // A choice made in the chooser opens the create-order confirmation
                            // with the chooser's context.
                            override fun onOrderChosen(context: Context) {
                                showCreateOrderDialog(context)
                            }
                        }
                )
        )
    }

    // updateHeader
    private fun updateHeader(response: Conversation?) {
        if (response == null) {
            return
        }
        // Loading stays shown while the list is rebuilt. Success hides it and marks the
        // conversation read.
        showLoading()

        // Title
        val name: String? = response.customer?.name
        // Title visibility follows the name alone. The text is set only when the name is
        // non-empty, and in bottom-sheet mode Glide also loads the profile photo.
        tvTitle.visibility =
                if (TextUtils.isEmpty(name)) View.GONE else View.VISIBLE
        if (response.customer != null) {
            val title: String? = response.customer?.name
            if (!TextUtils.isEmpty(title)) {
                tvTitle.text = title
                if (isBottomSheet) {
                    Glide.with(imgProfile.context)
                            .load(
                                    response.customer?.profilePictureUrl
                            ).apply(
                                    RequestOptions.placeholderOf(R.drawable.ic_person_gray_24dp)
                            )
                            .into(imgProfile)
                }
            }
        }
        tvSubTitle.visibility = View.GONE
        // Subtitle
        if (!TextUtils.isEmpty(response.type)) {
            tvSubTitle.text = response.type
        }
        // The subtitle was hidden just above, so in practice the profile container's visibility
        // follows the title.
        val hasTitle = tvTitle.visibility == View.VISIBLE
        val hasSubtitle = tvSubTitle.visibility == View.VISIBLE
        val hasContent = hasTitle || hasSubtitle
        profileContainer.setVisibility(if (hasContent) View.VISIBLE else View.GONE)
        profileContainer.setOnClickListener { showChatMenu() }
        // The list is built on an io thread and delivered on the main thread. Each full load
        // replaces the adapter items, jumps to the end and sends a mark-as-read request through
        // refreshCallback. A failure toasts the error's cause.
        Single.fromCallable { buildChatItems(response) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ items: List<CountProvider> ->
                    chatAdapter.setItems(items)
                    scrollToLatest(false)
                    hideLoading()
                    markConversationRead()
                }, { error: Throwable -> showToast(error.cause.toString()) })
        // The reply-from-inbox button appears for public conversations and stays visible
        // afterwards.
        if (TextUtils.equals(response.type, "PublicConversation")) {
            display(imgInbox)
        }
    }

    // Show the new order banner for accounts with few orders
    private fun updateNewOrderBanner(conversation: Conversation?) {
        // The banner is considered only when the conversation has no order updates, and then the
        // cached account decides. For example, an orders count of 2, or a missing count read as 0,
        // shows it, while 3 or more hides it. A null account leaves the banner as it is.
        if (conversation != null && conversation.orderUpdates.isEmpty()) {
            AccountRepository.getCachedAccount(userId) { response: AccountResponse? ->
                if (response != null) {
                    if ((response.getOrdersCount() ?: 0L) < 3L) {
                        showNewOrderBanner()
                    } else {
                        hideNewOrderBanner()
                    }
                }
            }
        } else {
            hideNewOrderBanner()
        }
    }

    private fun groupMessagesByDate(chatResponse: Conversation?): SortedMap<Calendar, ArrayList<CountProvider>> {
        // An empty TreeMap ordered by dateComparator. Lookups go through the comparator, so any
        // Calendar on the same day finds the group created by the first item of that day.
        val groupedItems: SortedMap<Calendar, ArrayList<CountProvider>> =
                LinkedHashMap<Calendar, ArrayList<CountProvider>>().toSortedMap(dateComparator)
        if (chatResponse == null) return groupedItems
        // Iterates a copy of the messages list and skips null entries.
        for (message: Message? in ArrayList<Message?>(chatResponse.messages)) {
            if (message == null) {
                continue
            }
            // The first item of a new day creates the group with its date header item, and then
            // the item itself is added.
            val key: Calendar = DateTimeUtils.parseIsoCalendar(message.createdAt)
            if (groupedItems.containsKey(key)) {
                groupedItems[key]?.add(ChatItemUiModelImpl(message))
            } else {
                val items = ArrayList<CountProvider>()
                items.add(
                        TextListItem(
                                DateTimeUtils.toDisplayDate(message.createdAt),
                                DateTimeUtils.parseIsoCalendar(message.createdAt)
                        )
                )
                groupedItems[key] = items
                groupedItems[key]?.add(ChatItemUiModelImpl(message))
            }
        }
        // Order updates join the same day groups as AccountListItem entries. A group is created
        // for a day that has no messages.
        for (update: OrderUpdate in chatResponse.orderUpdates) {
            val key: Calendar = DateTimeUtils.parseIsoCalendar(update.createdAt)
            if (groupedItems.containsKey(key)) {
                groupedItems[key]?.add(AccountListItem(update))
            } else {
                val items = ArrayList<CountProvider>()
                items.add(
                        TextListItem(
                                DateTimeUtils.toDisplayDate(update.createdAt),
                                DateTimeUtils.parseIsoCalendar(update.createdAt)
                        )
                )
                groupedItems[key] = items
                groupedItems[key]?.add(AccountListItem(update))
            }
        }
        // Each day's entries are then sorted with itemComparator.
        for (entry in groupedItems.entries) {
            Collections.sort<CountProvider>(entry.value, itemComparator)
        }
        return groupedItems
    }

    // Handle attachment
    private fun handleAttachments(attachments: List<Attachment>) {
        // Branches on the code parseStageCode returns for the customer's last order. Codes 0, 1
        // and 2 add to that order, and 6 and 7 ask to create a new bill. Any other code asks
        // whether to add to the transferred bill or start a new one. Without a customer, nothing
        // is sent.
        val customer: Customer? = chatResponse?.customer
        if (customer != null) {
            val status: Long = ItemTypes.parseStageCode(customer.lastOrder)
            if (status == 0L
                    || status == 2L
                    || status == 1L
            )
            {
                sendAttachments(
                        customer.id,
                        customer.lastOrderId,
                        attachments
                )
            } else if (status == 6L  // expired
                    || status == 7L // canceled
            ) {
                showBillDialog(status) {
                    sendAttachments(
                            customer.id,
                            null,
                            attachments
                    )
                }
            } else {
                showBillTransferredDialog(
                        customer.id,
                        customer.lastOrderId,
                        attachments
                )
            }
        }
        hideKeyboardAndClearFocus()
    }

    // Send photo(s)
    private fun sendAttachments(
            customerId: Long?,
            orderId: Long?,
            attachments: List<Attachment>
    ) {
        // A null customer id sends nothing. Each attachment is its own request: loading is shown
        // before each request and hidden in each response.
        if (customerId == null) {
            return
        }
        for (attachment: Attachment in attachments) {
            showLoading()
            // A null orderId is passed when a new bill is wanted. A missing url falls back to an
            // empty string.
            orderApi?.addItemToOrder(
                    userId,
                    customerId,
                    OrderRequest.create(
                            attachment.url ?: "",
                            orderId
                    )
            )
                    ?.enqueue(object : Callback<Void> {
                        override fun onResponse(call: Call<Void>, response: Response<Void>) {
                            hideLoading()
                            // A failure with a parsable message toasts that message. Success sets
                            // attachmentSent and toasts addItemNotice.
                            if (!response.isSuccessful) {
                                val error: ErrorGson? = ErrorParser.parse(response)
                                if (error != null) {
                                    val message: String? = error.displayMessage
                                    if (message != null) {
                                        showToast(message)
                                    }
                                }
                            } else {
                                attachmentSent = true
                                showToastDuration(addItemNotice, false)
                            }
                        }

                        override fun onFailure(call: Call<Void>, t: Throwable) {
                            hideLoading()
                            showToast(errorMapper.getErrorMessage(t))
                        }
                    })
        }
    }

    // Upload picked images
    private fun uploadImages(pictures: List<ImageEntryEntity>) {
        // The upload runs in the view lifecycle scope, so destroying the view cancels the
        // coroutine.
        if (!CollectionHelper.isEmpty(pictures)) {
            showLoading()
            viewLifecycleOwner.lifecycleScope.launch {
                MultipleUploadImageCoroutine(pictures, this@ChatFragment)()
                hideLoading()
            }
        }
    }

    private fun showBillTransferredDialog(
            customerId: Long?,
            orderId: Long?,
            attachments: List<Attachment>
    ) {
        // Offers three choices: create a new bill (null order id), add to the last order, or
        // cancel.
        val context = context
        if (context != null) {
            AlertDialogBuilder(context).setTitle(R.string.This_bill_was_transferred)
                    .setMessage(R.string.If_you_add_more_product_the_bill_information_will_be_change)
                    .setNeutralButton(
                            R.string.orders_invoice_create
                    ) { dialog: DialogInterface?, _: Int ->
                        if (dialog != null) {
                            dialog.dismiss()
                        }
                        sendAttachments(customerId, null, attachments)
                    }
                    .setPositiveButton(
                            R.string.orders_items_add
                    ) { dialog: DialogInterface?, _: Int ->
                        if (dialog != null) {
                            dialog.dismiss()
                        }
                        sendAttachments(customerId, orderId, attachments)
                    }.setNegativeButton(
                            R.string.cancel
                    ) { dialog: DialogInterface?, _: Int ->
                        if (dialog != null) {
                            dialog.dismiss()
                        }
                    }.show()
        }
    }

    // Ask to create a new bill when the last one expired or was canceled
    private fun showBillDialog(status: Long, yes: () -> Unit) {
        val context = context
        // Code 6 gives the expired title, and any other code, which is 7 from handleAttachments,
        // gives the canceled title. yes runs only on the positive button.
        if (context != null) AlertDialogBuilder(context).setTitle(
                if (status == 6L) R.string.This_bill_has_expired else R.string.This_bill_was_canceled
        )
                .setMessage(R.string.Do_you_want_to_create_new_bill_with_this_product)
                .setPositiveButton(
                        R.string.orders_invoice_create
                ) { dialog: DialogInterface?, _: Int ->
                    if (dialog != null) {
                        dialog.dismiss()
                    }
                    yes.invoke()
                }.setNegativeButton(
                        R.string.cancel
                ) { dialog: DialogInterface?, _: Int ->
                    if (dialog != null) {
                        dialog.dismiss()
                    }
                }.show()
    }

    internal fun openOrder(order: Long?) {
        // Opens the order page by id. A null id does nothing.
        if (order != null) {
            openWebPage(order.toString())
        }
    }

    // Ask for confirmation and create a draft order for the customer
    private fun showCreateOrderDialog(context: Context?) {
        // Needs a context and a loaded customer. The tracking events mark when the dialog is
        // shown, confirmed and canceled.
        if (context != null && chatResponse != null) {
            if (chatResponse?.customer != null) {
                trackEvent("ShowCreateOrderPopup")
                val customerName: String? = chatResponse?.customer?.name
                val message = StringArgs.formatSingleArg(
                        newOrderConfirmText, "name", customerName
                )
                DialogUtils.showConfirmDialogRes(
                        context,
                        createInvoiceLabel,
                        message,
                        R.string.ok,
                        R.string.cancel
                ) { accept: Boolean? ->
                    if (accept == true) {
                        trackEvent("CreateOrderPopupConfirm")
                        showLoading()
                        OrderAnalytics.trackCreateOrder("chat")
                        analyticsTracker.trackNewUserCreateBill()
                        // Creates a draft order for the customer, with the customer id sent as a
                        // string.
                        orderApi?.createOrder(userId, chatResponse?.customer?.id.toString(), "draft")
                                ?.enqueue(object : Callback<OrderResult> {
                                    override fun onResponse(call: Call<OrderResult>, response: Response<OrderResult>) {
                                        hideLoading()
                                        if (response.isSuccessful) {
                                            // A missing body gives id 0, which is still stored as
                                            // lastOrderId and opened.
                                            val newOrderId: Long = response.body()?.id ?: 0L
                                            chatResponse?.customer?.setLastOrderId(newOrderId)
                                            refreshConversation()
                                            openOrder(newOrderId)
                                        } else {
                                            handleApiError(response)
                                        }
                                    }

                                    override fun onFailure(call: Call<OrderResult>, t: Throwable) {
                                        hideLoading()
                                        showToast(errorMapper.getErrorMessage(t))
                                    }
                                })
                    } else {
                        trackEvent("CreateOrderPopupCancel")
                    }
                }
            }
        }
    }

    /**
     * Suspends until the view model's refresh callback reports whether the conversation loaded,
     * then resumes with that flag.
     */
    internal suspend fun awaitConversationAccess(): Boolean = suspendCancellableCoroutine { continuation ->
        chatViewModel.refreshData(conversationId) { loaded: Boolean -> continuation.resume(loaded) }
    }

    /**
     * Reloads through the view model. The optional callback receives whether loading succeeded,
     * which onResume uses to dismiss on failure.
     */
    internal fun refreshConversation(callback: ((Boolean) -> Unit)? = null) {
        chatViewModel.refreshData(conversationId, callback)
    }

    private fun onOrderStatusChanged(order: OrderStatus?) {
        // viewLifecycleScope ties the reload to the view, so it ends with the view.
        viewLifecycleScope.launch {
            OrdersRefreshCoroutine(order, this@ChatFragment)()
        }
    }

    /**
     * The reply path shows loading first, and refreshCallback hides it when the request ends.
     */
    private fun onSendReplyClicked(message: OutgoingMessage?) {
        showLoading()
        sendReply(message)
    }

    /**
     * Unlike the reply path, sending does not show loading first, but refreshCallback still hides
     * it.
     */
    internal fun sendMessage(message: OutgoingMessage?) {
        if (message != null) {
            chatApi?.sendMessage(userId, conversationId, message)
                    ?.enqueue(refreshCallback)
        }
    }

    private fun sendReply(message: OutgoingMessage?) {
        if (message != null) {
            chatApi?.sendReply(userId, conversationId, message)
                    ?.enqueue(refreshCallback)
        }
    }

    /**
     * Called after every full list load in updateHeader.
     */
    private fun markConversationRead() {
        chatApi?.markAsRead(userId, conversationId)
                ?.enqueue(refreshCallback)
    }

    /**
     * Success reloads the conversation so the deleted message drops out. An error toasts the
     * server message when one parses.
     */
    private fun deleteMessage(messageId: String) {
        showLoading()
        chatApi?.deleteMessage(userId, conversationId, messageId)
                ?.enqueue(object : Callback<Void> {
                    override fun onResponse(call: Call<Void>, response: Response<Void>) {
                        hideLoading()
                        if (response.isSuccessful) {
                            refreshConversation()
                        } else {
                            val error: ErrorGson? = ErrorGson.parse(response)
                            val message: String? = error?.displayMessage
                            if (message != null) {
                                showToast(message)
                            }
                        }
                    }

                    override fun onFailure(call: Call<Void>, t: Throwable) {
                        hideLoading()
                        showToast(errorMapper.getErrorMessage(t))
                    }
                })
    }

    // scroll to the latest entry (in the recycler view)
    private fun scrollToLatest(smoothScroll: Boolean) {
        // Posted to the UI thread. The target is the last index: 10 items scroll to position 9,
        // and an empty list is left alone.
        runOnUi {
            val itemCount: Int = chatAdapter.itemCount
            if (itemCount > 0) {
                if (smoothScroll) {
                    recyclerView.smoothScrollToPosition(itemCount - 1)
                } else {
                    recyclerView.scrollToPosition(itemCount - 1)
                }
            }
        }
    }

    private fun hideKeyboardAndClearFocus() {
        // Clearing focus lets the focus listener return the footer to button mode.
        hideKeyboard()
        editTextInput.clearFocus()
    }

    private fun hideKeyboard() {
        // Sets the window's soft input mode to hidden instead of calling the input method manager
        // directly.
        activity?.window?.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
        )
    }

    private fun setupRecyclerView() {
        // The layout is vertical and not reversed, so the newest item sits at the bottom, where
        // scrollToLatest aims.
        val layoutManager: RecyclerView.LayoutManager = LinearLayoutManager(
                context, LinearLayoutManager.VERTICAL, false
        )
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = chatAdapter
    }

    private fun openVelriVan() {
        // Shown in the child fragment manager. This fragment implements
        // ProductPickerFragment.Delegate, whose onProductIdSelected appends the url.
        val dialog: ProductPickerFragment = ProductPickerFragment()
        dialog.show(childFragmentManager, "12321")
    }

    // product picker: append the chosen product url to the input box
    override fun onProductIdSelected(productUrl: String) {
        // Appends instead of replacing, so the url joins any text already typed.
        editTextInput.append(productUrl)
    }

    override fun onClick(view: View) {
        // Send and inbox both go through sendInputMessage and differ only in the final call:
        // message versus reply.
        val id = view.id
        if (id == btnSend.id) {
            sendInputMessage(Consumer { message: OutgoingMessage -> onSendClicked(message) })
        } else if (id == imgViewChoostImage.id) {
            pickImages(view.context)
        } else if (id == imgShortKey.id) {
            showShortKeys()
        } else if (id == imgInbox.id) {
            sendInputMessage(Consumer { message: OutgoingMessage -> onSendReplyClicked(message) })
        } else if (id == imgProduct.id) {
            openVelriVan()
        } else if (id == imgInputBack.id) {
            updateAdminState(false)
        }
    }

    // Pick image(s)
    private fun pickImages(context: Context) {
        ImagePickers.pickMultiple(context, 50) { pictures: ArrayList<ImageEntryEntity> -> onImagesPicked(pictures) }
    }

    private fun onImagesPicked(pictures: ArrayList<ImageEntryEntity>) {
        // An empty pick does nothing. Otherwise the images are uploaded.
        if (!CollectionHelper.isEmpty(pictures)) {
            uploadImages(pictures)
        }
    }

    // Send the typed message, or offer to connect the channel when replying is not possible
    private fun sendInputMessage(callback: Consumer<OutgoingMessage>?) {
        // When replying is allowed, empty input shows the required-field error instead of sending.
        // Non-empty text is wrapped in an OutgoingMessage and passed to the callback, and the box
        // is then cleared. An exception from the callback is printed, and the box is still
        // cleared.
        if (chatResponse?.getCanReply() == true) {
            editTextInput.error = null
            if (!TextUtils.isEmpty(editTextInput.text)) {
                val message = OutgoingMessage()
                message.messageText = editTextInput.text.toString()
                if (callback != null) {
                    try {
                        callback.accept(message)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                editTextInput.setText("")
            } else {
                editTextInput.requestFocus()
                editTextInput.error = requiredFieldError
            }
        } else {
            // When replying is not allowed, only the Instagram and Line channels get a dialog,
            // matched case-insensitively. For example, postVia "line" becomes "LINE", then "line",
            // and matches, while "Line@" and "Facebook" show nothing.
            val channel: String = getChannelName(chatResponse)
            val connectedIgAccount: Boolean = TextUtils.equals(
                    channel.lowercase(Locale.getDefault()), "instagram"
            )
            val connectedLineAccount: Boolean = TextUtils.equals(
                    channel.lowercase(Locale.getDefault()), "line"
            )
            if (connectedIgAccount || connectedLineAccount)
            {
                val confirmText: String
                if (connectedLineAccount) {
                    confirmText = StringArgs.formatSingleArg(
                            lineLoginText, "login", lineLoginTitle
                    ).toString()
                } else {
                    confirmText = StringArgs.formatSingleArg(
                            instagramLoginText, "login", instagramLoginTitle
                    ).toString()
                }
                // Accepting leads to the connected apps screen through onConnectAppResult.
                DialogUtils.showConfirmDialogText(
                        context, null, confirmText, instagramLoginTitle, closeLabel
                ) { accept: Boolean? -> onConnectAppResult(accept) }
            }
        }
    }

    private fun onSendClicked(message: OutgoingMessage?) {
        sendMessage(message)
    }

    private fun onConnectAppResult(accept: Boolean?) {
        // Pushes the connected apps screen for this user and then closes the chat.
        if (accept == true)
        {
            val connectAppsDlg: ConnectedAppsFragment = ConnectedAppsFragment.newInstance(userId)
            pushFragment(connectAppsDlg)
            dismiss()
        }
    }

    private fun getChannelName(data: Conversation?): String {
        // A non-empty postVia takes priority and is upper-cased. Otherwise the conversation type
        // maps to a display name, and an unknown type or a null conversation gives an empty
        // string.
        var channelName: String = ""
        if (data != null) {
            if (!TextUtils.isEmpty(data.postVia)) {
                val channel: String? = data.postVia
                if (channel != null) {
                    channelName = channel.uppercase(Locale.getDefault())
                }
            } else if (data.type != null) {
                val type: String? = data.type
                if (TextUtils.equals("InstagramConversation", type)) {
                    channelName = "Instagram"
                } else if (TextUtils.equals("PublicConversation", type)) {
                    channelName = "Facebook"
                } else if (TextUtils.equals("LineConversation", type)) {
                    channelName = "Line"
                } else if (TextUtils.equals("LineAtConversation", type)) {
                    channelName = "Line@"
                }
            }
        }
        return channelName
    }

    private fun showShortKeys() {
        // Loading stays shown until loadTemplates calls back. The sheet is built from the
        // templates field, not from the callback argument.
        showLoading()
        loadTemplates(Consumer { _: List<Template> ->
            hideLoading()
            val dialogFragment: ChatShortKeyBottomSheetDialog = ChatShortKeyBottomSheetDialog.newInstance(
                    templates, object : ChatShortKeyBottomSheetDialog.Listener {
                // A chosen template replaces the whole input text.
                override fun onTemplateSelected(model: ShortkeySettingsContract.UiModel?) {
                    if (model != null) {
                        editTextInput.setText(model.text)
                    }
                }

                // Clears the cache so the next opening fetches again, then opens the template
                // settings.
                override fun onUpgradeRequested() {
                    templates.clear()
                    val dialog: SettingsMessageTemplateFragment =
                            SettingsMessageTemplateFragment.newInstance(userId)
                    pushFragment(dialog)
                }
            }
            )
            pushFragment(dialogFragment)
        })
    }

    private fun onInputTextChanged(focused: Boolean) {
        // The text watcher always calls this with true.
        updateAdminState(focused)
    }

    // Show a chooser for admin(s)
    private fun showCyteVex(admins: List<CyteVexUiModel>) {
        // Wraps the admin list in CyteVexFragment. The chosen admin id goes back to the view
        // model.
        val cyteVex: CyteVexFragment =
                CyteVexFragment.create(admins) { adminId: Long ->
                    chatViewModel.onAdminChosen(adminId)
                }
        pushFragment(cyteVex)
    }

    private fun showNewOrderBanner() {
        chatHeaderView.showRecommendation()
    }

    private fun hideNewOrderBanner() {
        chatHeaderView.hideRecommendation()
    }

    private fun openCustomerDetail() {
        // Without the customer permission, shows an access message and stops. It also stops
        // without a message when no customer is loaded or the client is null.
        if (!get<PermissionChecker>().hasPermission(Permission.CUSTOMER)) {
            val context = context
            if (context != null) showMessageDialog(
                    context, getString(R.string.error_api_could_not_access_content)
            )
            return
        }
        val customer: Customer = chatResponse?.customer ?: return
        val customerId: String = customer.id.toString()
        val api: CustomerApi = customerApi ?: return
        // The base account's tags, or an empty list, are passed to the detail screen.
        val permissions: ArrayList<Tag> = account?.getTags() ?: ArrayList<Tag>()
        // A cold flow fetches the detail once when it is launched in the view scope. onStart and
        // onCompletion wrap it in loading; onCompletion runs on success, error or cancellation,
        // and catch only prints the error.
        flow<CustomerDetailGson> { emit(api.fetchCustomer(userId, customerId)) }
                .onStart { showLoading() }
                .onCompletion { hideLoading() }
                .onEach { detail: CustomerDetailGson ->
                    pushFragment(CustomerDetailFragment.newInstance(userId, detail, permissions))
                }
                .catch { error: Throwable -> error.printStackTrace() }
                .launchIn(viewLifecycleScope)
    }

    private fun showChatMenu() {
        // The label says mute when notifications are on and unmute when they are off.
        val muteOption: String = if (isNotificationSoundEnabled) getString(
                R.string.conversation_mute_notification
        ) else getString(
                R.string.conversation_unmute_notification
        )
        // Item positions must match onChatMenuSelected: 0 is customer info, 1 the review image, 2
        // the mute toggle, and 3 the original chat. Item 3 is added only when the conversation has
        // a parent.
        val items: ArrayList<String> = ArrayList<String>()
        items.add(getString(R.string.customer_information))
        items.add(getString(R.string.create_image_for_customer_review))
        items.add(muteOption)
        if (chatResponse?.parent != null) {
            items.add(getString(R.string.chat_menu_navigate_to_original_chat))
        }
        val context = context
        if (context != null) {
            AlertDialogBuilder(
                    context
            ).setTitle(
                    R.string.menu_title
            )
                    .setItems(
                            items.toTypedArray()
                    ) { dialog: DialogInterface, which: Int -> onChatMenuSelected(dialog, which) }
                    .setPositiveButton(R.string.cancel, null).show()
        }
    }

    private fun openChatReview() {
        // Keeps only the message items from the adapter, dropping date headers, the info item and
        // order updates.
        val models: ArrayList<ChatItemUiModelImpl> = ArrayList<ChatItemUiModelImpl>()

        // keep only the message items
        models.addAll(chatAdapter.datas
                .filter { item -> item is ChatItemUiModelImpl }
                .map { item -> item as ChatItemUiModelImpl })
        val customerName: String? = chatResponse?.customer?.name
        val customerPhoto: String? = chatResponse?.customer?.profilePictureUrl
        // The intent may be null, in which case nothing starts.
        ChatReviewActivity.createIntent(context, models, customerName, customerPhoto)?.let { startActivity(it) }
    }

    /**
     * Read fresh from the chat preferences on each access.
     */
    private val isNotificationSoundEnabled: Boolean
        get() = AppPreferences.ChatPrefs.create(context, userId)
                .isChatNotificationEnabled(conversationId)

    private fun onChatMenuSelected(dialog: DialogInterface, which: Int) {
        // Position 3 opens the conversation's link only when the link is non-empty.
        dialog.dismiss()
        if (which == 0) {
            openCustomerDetail()
        } else if (which == 1) {
            openChatReview()
        } else if (which == 2) {
            toggleMute(toolbar.context)
        } else if (which == 3) {
            val url: String? = chatResponse?.link
            if (url != null && url.length > 0) {
                WebUtils.openWebPage(requireContext(), url)
            }
        }
        dialog.dismiss()
    }
}
