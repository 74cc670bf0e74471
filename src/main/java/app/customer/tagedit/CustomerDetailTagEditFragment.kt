/*
 * Shows a dialog for changing one customer's tags. It lists the customer's current tags, offers a
 * popup of every known tag to add, and links to tag settings and to an account upgrade page.
 * newInstance puts the customer id, account id and both tag lists in the arguments bundle, and
 * onCreate reads them back and starts the account lookup. Picking a tag from the popup, or tapping
 * a listed tag, calls the view model, and each returned Resource goes through handleResult. On
 * success, updateTags replaces customerTags, tells the listener, posts a background event and
 * redraws the list.
 */
package app.customer.tagedit

import account.AccountInfoLegacyRepository
import analytics.AnalyticsTracker
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.graphics.drawable.DrawableCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding2.CustomerTagEditBinding
import app.dialog.BaseDialogFragment
import app.network.request.Resource
import app.network.request.Status
import app.ui.CollectionHelper
import app.ui.DialogUtils
import app.ui.DialogUtils.DialogItem
import com.dralevia.page365.R
import com.dralevia.page365.backgroundservice.BackgroundEventHub
import com.dralevia.page365.backgroundservice.BackgroundEventHub.BackgroundEvent
import com.dralevia.page365.flow.settings.tag.SettingsTagFragment
import com.dralevia.page365.service.account.model.AccountResponse
import com.dralevia.page365.service.generic.Tag
import customer.tag.TagEditAdapter
import customer.tag.TagEditAdapter.TagViewHolder
import org.koin.androidx.viewmodel.ext.android.getViewModel

class CustomerDetailTagEditFragment : BaseDialogFragment() {

    /**
     * Set in onViewCreated and cleared in onDestroyView. toolbar, recyclerView and choiceTextView
     * dereference it with !!, so they may only be used while the view exists.
     */
    private var binding: CustomerTagEditBinding? = null

    private var accountId: String? = null
    /**
     * onCreate replaces both lists with the bundle values, which are null when a key is absent.
     * With a null customerTags, the adapter shows no rows and updateTags skips the listener.
     */
    private var allTags: ArrayList<Tag>? = ArrayList()
    private var customerTags: ArrayList<Tag>? = ArrayList()
    private var customerId: String? = null
    private var tagsListener: OnTagsChangedListener? = null
    /**
     * Stays null until the lookup in fetchAccountUpgradeInfo returns an account that can upgrade
     * to solo.
     */
    private var accountResponse: AccountResponse? = null

    private val toolbar get() = binding!!.root.findViewById<Toolbar?>(R.id.toolbar_main)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before onViewCreated, so the lists are filled before the adapter first asks for its
        // item count.
        arguments?.let { args ->
            accountId = args.getString("ACCOUNT_ID", "")
            allTags = args.getParcelableArrayList<Tag>("ALL_TAGS")
            customerTags = args.getParcelableArrayList<Tag>("CUSTOMER_TAGS")
            customerId = args.getString("CUSTOMER_ID", "")
        }
        fetchAccountUpgradeInfo()
        // Accessing viewModel here creates it through the lazy delegate.
        viewModel.storeId = userId
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return inflater.inflate(R.layout.fragment_customer_detail_tag_edit, container, false)
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = CustomerTagEditBinding.bind(view)
        setupToolbar()
        setupRecycler()
        setupTagEditor()
    }

    fun setListener(mListener: OnTagsChangedListener) {
        this.tagsListener = mListener
    }

    private val viewModel: CustomerDetailTagEditViewModel by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getViewModel<CustomerDetailTagEditViewModel>()
    }

    private val recyclerView: RecyclerView?
        get() = binding!!.tagList

    private val addTagLabel: String by lazy {
        getStringRes(R.string.tags_add)
    }

    private val choiceTextView: TextView
        get() = binding!!.choiceText

    private fun setupTagEditor() {
        recyclerView?.adapter = adapter
        choiceTextView.setOnClickListener(::showChoiceMenu)
    }

    private fun showChoiceMenu(anchor: View) {
        // The menu is built fresh on each tap, so it reflects accountResponse and allTags at that
        // moment. If the account lookup has not returned yet, the upgrade entry is left out.
        val items = mutableListOf<DialogItem<*>>()

        // the upgrade entry is only offered when the account can be upgraded
        if(accountResponse != null) {
            items.add(DialogItem("+   $addTagLabel", addTagLabel, ::onUpgradeAccountSelected))
        }

        // Each entry carries the Tag itself, and onExistingTagSelected receives that Tag.
        allTags?.forEach { tag ->
            items.add(DialogItem(tag.name, tag, ::onExistingTagSelected))
        }
        DialogUtils.showPopupItemList(anchor, items)
    }

    /**
     * The selected label is not used. The method opens the user page, records the analytics event
     * and closes the dialog.
     */
    private fun onUpgradeAccountSelected(selected: String) {
        openUserPage("CustomerDetail Edit Tag")
        AnalyticsTracker.trackEvent2("UpgradeAccountTappedFromCustomerDetailEditTag", null)
        dismiss()
    }

    private fun onExistingTagSelected(selectedExistingTag: Tag) {
        addCustomerTagFromPicker(selectedExistingTag)
    }

    private fun fetchAccountUpgradeInfo() {
        // The callback can arrive after a menu has already been shown, so it only affects menus
        // opened afterwards.
        AccountInfoLegacyRepository.forceUpdate(userId) { accountResponse ->
            // keep the response only when the account can be upgraded
            this.accountResponse = accountResponse.takeIf {
                it?.getAccount()?.getCanUpgradeTo()?.getSolo() == true
            }
        }
    }

    private fun setupRecycler() {
        recyclerView?.let {
            it.layoutManager = LinearLayoutManager(it.context)
            it.addItemDecoration(DividerItemDecoration(requireContext(), LinearLayoutManager.VERTICAL))
        }
    }

    override fun isFullScreenDialog(): Boolean {
        return false
    }

    private fun setupToolbar() {
        setupToolbar(toolbar)
        toolbar?.apply {
            setTitle(R.string.edit)
            inflateMenu(R.menu.menu_settings_white)
            setOnMenuItemClickListener(::onToolbarMenuClick)
        }
    }

    private fun onToolbarMenuClick(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.menuitem_settings_white_settings -> {
                // The settings screen is pushed before this dialog is dismissed. Returning true
                // marks the click as handled; any other item returns false.
                pushFragment(SettingsTagFragment.newInstance(accountId, apiService))
                dismiss()
                true
            }

            else -> false
        }
    }

    /**
     * Clears and refills the same list object that the adapter reads, so notifyDataSetChanged
     * below redraws from the new contents. The listener gets a copy: if the server returns [A, B],
     * the listener receives a new list [A, B] that later edits here do not change. A null list
     * empties customerTags.
     */
    private fun updateTags(list: List<Tag>?) {
        if (customerTags != null) {
            customerTags?.clear()
            customerTags?.addAll(list ?: emptyList())
            tagsListener?.onTagsUpdated(ArrayList(customerTags))
        }
        // Posted on every success, even when customerTags is null.
        BackgroundEventHub.getInstance()
            .postEvent(BackgroundEvent(11, null))
        adapter.notifyDataSetChanged()
    }

    interface OnTagsChangedListener {
        fun onTagsUpdated(cs: ArrayList<Tag>?)
    }

    /**
     * Runs when a tag already in the customer's list is tapped. It sends a delete request for that
     * tag's id and observes the result with the fragment itself as lifecycle owner.
     */
    private fun assignCustomerTag(tag: Tag) {
        customerId?.let {
            viewModel.deleteTag(it, tag.id.toString())
                .observe(this) { result -> onAssignTagResult(result) }
        }
    }

    /**
     * Observed with the view lifecycle, so results stop arriving once the view is destroyed.
     */
    private fun addCustomerTagFromPicker(tag: Tag) {
        customerId?.let {
            viewModel.addTag(it, tag.id.toString())
                .observe(viewLifecycleOwner) { result -> onAddTagResult(result) }
        }
    }

    private fun onAddTagResult(result: Resource<List<Tag>>?) {
        handleResult(result)
    }

    private fun onAssignTagResult(result: Resource<List<Tag>>?) {
        handleResult(result)
    }

    /**
     * Reads customerTags directly instead of keeping its own copy, so every change to that list
     * must be followed by a notify call.
     */
    private val adapter = object : TagEditAdapter() {

        override fun onBindViewHolder(
            holder: TagViewHolder,
            i: Int,
        ) {
            // Binding is skipped for any position that hasIndex rejects.
            if (CollectionHelper.hasIndex(customerTags, i)) {
                customerTags!![i].also { tag ->
                    holder.tagText.text = tag.name

                    // tag.color must be a string that Color.parseColor accepts, such as "#3366FF".
                    // The same color tints both the text and its leading drawable.
                    val color = Color.parseColor(tag.color)
                    holder.tagText.setTextColor(color)

                    tintDrawable(
                        holder.tagText.compoundDrawables[0],
                        Color.parseColor(tag.color)
                    )

                    holder.itemView.setOnClickListener { view: View ->
                        onTagClicked(holder, view)
                    }
                }
            }
        }

        private fun onTagClicked(holder: TagViewHolder, view: View) {
            // The position is read when the click happens, not captured at bind time, so the tag
            // matches the list as it is now.
            if (CollectionHelper.hasIndex(customerTags, holder.adapterPosition)) {
                assignCustomerTag(customerTags!![holder.adapterPosition])
            }
        }

        override fun getItemCount(): Int {
            return CollectionHelper.sizeOf(customerTags)
        }
    }

    /**
     * mutate() gives this view its own drawable state, so the tint does not spread to other views
     * that share the same resource. API 21 and up tint through DrawableCompat; older versions use
     * an SRC_IN color filter, which keeps the drawable's shape and replaces its color. A null
     * drawable, for example when there is no start compound drawable, is left alone.
     */
    private fun tintDrawable(drawable: Drawable?, color: Int) {
        if (drawable != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                DrawableCompat.setTint(drawable.mutate(), color)
            } else {
                drawable.mutate().setColorFilter(color, PorterDuff.Mode.SRC_IN)
            }
        }
    }

    private fun handleResult(result: Resource<List<Tag>>?) {
        // Loading is hidden first on every result and shown again only for LOADING, so a LOADING
        // then SUCCESS sequence ends with the indicator hidden. Network errors and a null result
        // change nothing on screen.
        hideLoading()
        when (result?.status) {
            Status.LOADING -> showLoading()
            Status.ERROR -> showToast(result.message)
            Status.SUCCESS -> updateTags(result.data)
            Status.NETWORK_ERROR -> {}
            null -> {}
            else -> {}
        }
    }

    companion object {
        /**
         * userId is stored under ACCOUNT_ID and becomes accountId. The listener is set on the
         * instance, not put in the bundle.
         */
        fun newInstance(
            userId: String,
            customerId: String,
            customerTags: ArrayList<Tag>,
            allTags: ArrayList<Tag>,
            listener: OnTagsChangedListener,
        ): CustomerDetailTagEditFragment {
            val args = Bundle().apply {
                putParcelableArrayList("CUSTOMER_TAGS", customerTags)
                putParcelableArrayList("ALL_TAGS", allTags)
                putString("CUSTOMER_ID", customerId)
                putString("ACCOUNT_ID", userId)
            }

            return CustomerDetailTagEditFragment().apply {
                arguments = args
                setListener(listener)
            }
        }
    }
}
