/*
 * Shows a customer list in a RecyclerView fed by a view model, with filtering through a tag/query
 * dialog and a detail screen opened on tap. onCreate reads the account id from the arguments, and
 * onViewCreated binds the view before setting up the toolbar, the list and the observers. The
 * customerData observer stores the latest CustomerGson and replaces the shared items list that the
 * adapter reads. The admin role observer switches between the list and a no-access panel, and
 * starts a refresh only when access is granted. The click handler and the filter dialog both read
 * the stored CustomerGson.
 */
package app.customer.list

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.binding2.CustomersListBinding
import ui.customerdetail.CustomerDetailFragment
import app.dialog.BaseDialogFragment
import app.filter.TagFilterDialog
import app.listitems.CustomerListAdapter
import app.listitems.CustomerListAdapter.CustomerViewHolder
import app.listitems.GenericBatchAdapter
import app.listmodels.CustomerHeader
import app.listmodels.ListItem
import app.ui.CollectionHelper
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.dralevia.page365.R
import com.dralevia.page365.service.customer.model.list.Customer
import com.dralevia.page365.service.customer.model.list.CustomerGson
import com.dralevia.page365.service.generic.Tag
import java.util.ArrayList
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Implements View.OnClickListener only for the cancel-filter button, which onClick matches by view
 * id.
 */
class CustomersListFragment : BaseDialogFragment(), View.OnClickListener {

    /**
     * Set in onCreate from the ACCOUNT_ID argument; reading it earlier throws because it is
     * lateinit.
     */
    private lateinit var mUserId: String
    /**
     * Non-null only between onViewCreated and onDestroyView, so the fragment does not hold the
     * view after it is destroyed.
     */
    private var _binding: CustomersListBinding? = null
    /**
     * Latest loaded response, null until customerData first emits; both the row click handler and
     * the filter dialog read it.
     */
    private var customerGson: CustomerGson? = null
    private val viewModel: CustomerListViewModel by viewModel()

    /**
     * Backing list for the adapter, refilled by showCustomers; rows are read from it by position.
     */
    private val items = ArrayList<ListItem<*>>()
    /**
     * Lazy, so one adapter instance lives for the whole fragment and is reattached when the view
     * is recreated.
     */
    private val adapter: CustomersAdapter by lazy {
        CustomersAdapter()
    }

    companion object {
        /**
         * Stores userId under the same ACCOUNT_ID key that onCreate requires.
         */
        fun newInstance(userId: String) =
            CustomersListFragment().apply {
                arguments = Bundle().apply {
                    putString("ACCOUNT_ID", userId)
                }
            }
    }

    inner class CustomersAdapter : CustomerListAdapter() {

        override fun getItemCount() = CollectionHelper.sizeOf(items)

        override fun onBindViewHolder(holder: CustomerViewHolder, position: Int) {
            // Index is checked before items is read.
            if (CollectionHelper.hasIndex(items, position)) {
                val item = items[position]

                Glide.with(holder.profileImage.context)
                    .load(item.imageUrl)
                    .apply(RequestOptions.circleCropTransform())
                    .into(holder.profileImage)

                // The tag adapter is cached on the item, so rebinding a row reuses it instead of
                // building a new one.
                if (item.adapter == null) item.adapter = GenericBatchAdapter(item.tags)
                holder.tagList.adapter = item.adapter

                holder.dateText.text = item.title
                holder.nameText.text = item.name
                // Places the icon at the end of the name; the zeros leave the other three sides
                // empty.
                holder.nameText.setCompoundDrawablesWithIntrinsicBounds(
                    0, 0, item.icon, 0
                )


                // For example, a count of 3 shows "3", while 0 hides the view with GONE so it
                // takes no space.
                if (item.count > 0) {
                    holder.orderCountText.visibility = View.VISIBLE
                    holder.orderCountText.text = item.count.toString()
                } else {
                    holder.orderCountText.visibility = View.GONE
                }

                // Reads adapterPosition when the click happens rather than the bound position, and
                // checks it again, because items may have changed since binding.
                holder.itemView.setOnClickListener {
                    if (CollectionHelper.hasIndex(items, holder.adapterPosition)) {
                        val selectedCustomer = items[holder.adapterPosition]
                        // Gives the detail screen its own copy of the tags from the last loaded
                        // response.
                        val tags = ArrayList(customerGson!!.meta.tags)
                        // Only a Customer yields an id; any other value gives an empty string,
                        // which the next check skips.
                        val customerId = if (selectedCustomer.customer is Customer) {
                            (selectedCustomer.customer as Customer).id.toString()
                        } else {
                            ""
                        }
                        if (!TextUtils.isEmpty(customerId))
                            applySearch(customerId, tags)
                    }
                }
            }
        }

    }

    // Loads the selected customer and opens its detail screen once the data arrives
    private fun applySearch(s: String, tags: ArrayList<Tag>) {
        viewModel.onCustomerClicked(s, tags)
        // Any observer from an earlier selection is removed first, so only one observer on the
        // selected customer is active for the view lifetime.
        viewModel.selectedCustomer.removeObservers(viewLifecycleOwner)
        viewModel.selectedCustomer.observe(viewLifecycleOwner, Observer { t ->
            openCustomerResults(t)
        })
    }

    /**
     * Opens the detail screen with the account id, the loaded data and a copy of its tags.
     */
    private fun openCustomerResults(t: CustomerDetailInfo) {
        pushFragment(CustomerDetailFragment.newInstance(mUserId, t.data, ArrayList(t.tags)))
    }

    /**
     * The view accessors below go through this getter, so they work only while the view exists.
     */
    private val binding get() = _binding!!
    private val cancelFilterButton: Button get() = binding.cancelFilterButton
    private val recyclerView: RecyclerView get() = binding.recyclerView
    private val swipeRefreshLayout: SwipeRefreshLayout get() = binding.swipeRefreshLayout

    private fun setupRecyclerView() {
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.addItemDecoration(DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL))
        recyclerView.adapter = adapter
    }

    private fun setupToolbar() {
        setupSwipeRefresh(swipeRefreshLayout, this::onSwipeRefresh)
        cancelFilterButton.setOnClickListener(this)
        val toolbar = binding.appbar.toolbar
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp)
        toolbar.setNavigationOnClickListener(this::onNavigationClick)
        toolbar.title = getString(R.string.nav_customers)
        toolbar.inflateMenu(R.menu.menu_search)

        val menu = toolbar.menu
        // Hides all menu items until the access state arrives; updateAccessState shows them again.
        for (i in 0..menu.size() - 1) {
            val mi = menu.getItem(i)
            mi.isVisible = false
        }

        // Sends toolbar menu clicks through onOptionsItemSelected, so both paths share one
        // handler.
        toolbar.setOnMenuItemClickListener(this::onMenuItemSelected)
    }

    private fun onSwipeRefresh() {
        reloadCustomers()
    }

    private fun onNavigationClick(@Suppress("UNUSED_PARAMETER") view: View) {
        dismiss()
    }

    private fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        return onOptionsItemSelected(menuItem)
    }


    /**
     * With append the new rows go after the existing ones; without it the list is cleared first.
     * For example, 5 rows plus 3 new customers gives 8 with append and 3 without. The full redraw
     * follows either way.
     */
    private fun showCustomers(items: List<Customer>, append: Boolean) {
        if (append) {
            for (item in items) {
                this.items.add(CustomerHeader(item))
            }
        } else {
            this.items.clear()
            for (item in items) {
                this.items.add(CustomerHeader(item))
            }
        }

        adapter.notifyDataSetChanged()
    }

    /**
     * Observers use viewLifecycleOwner, so they stop when the view is destroyed.
     */
    private fun observeViewModel() {
        observeViewModel(viewModel)
        viewModel.customerData.observe(
            viewLifecycleOwner,
            Observer { onCustomersLoaded(it) })
        viewModel.filterActive.observe(
            viewLifecycleOwner,
            Observer { updateCancelButton(it) })
        viewModel.getAdminRoleState().observe(
            viewLifecycleOwner,
            Observer { updateAccessState(it) })
    }

    /**
     * Each emission replaces the whole list and the stored response.
     */
    private fun onCustomersLoaded(item: CustomerGson) {
        customerGson = item
        showCustomers(item.customers, false)
    }

    private fun updateCancelButton(item: Boolean) {
        cancelFilterButton.visibility = if (item) View.VISIBLE else View.GONE
    }

    /**
     * The list and the no-access panel are never visible together. Menu items follow the same
     * flag, and data is requested only after access is confirmed.
     */
    private fun updateAccessState(canAccess: Boolean) {
        binding.couldNotAccess.root.visibility = if (canAccess) View.GONE else View.VISIBLE
        binding.swipeRefreshLayout.visibility = if (canAccess) View.VISIBLE else View.GONE
        val menu = binding.appbar.toolbar.menu
        for (i in 0..menu.size() - 1) {
            val mi = menu.getItem(i)
            mi.isVisible = canAccess
        }
        if (canAccess) viewModel.refreshData()
    }

    /**
     * Does nothing without a context; customerGson is passed as is and is still null before the
     * first load.
     */
    private fun showSearchDialog(context: Context?) {
        if (context != null) {
            pushFragment(TagFilterDialog.newInstance(customerGson,
                object : TagFilterDialog.TagFilterListener {
                    override fun onQuerySubmitted(query: String) {
                        applyQuery(query)
                    }

                    override fun onTagSelected(tag: Tag) {
                        // The dialog hands over a Tag, and only its id, as a string, reaches the
                        // view model.
                        applyTag(tag.id.toString())
                    }
                }))
        }
    }

    private fun reloadCustomers() {
        viewModel.refreshData()
    }

    private fun applyQuery(query: String) {
        viewModel.onSearchQueryChanged(query)
    }

    private fun applyTag(tagId: String) {
        viewModel.onTagSelected(tagId)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // The cancel button is the only view handled; it clears every active filter in the
            // view model.
            cancelFilterButton.id -> viewModel.clearFilters()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing argument throws IllegalArgumentException, so the fragment cannot run without
        // an account id.
        val userId = arguments?.getString("ACCOUNT_ID", null)
            ?: throw IllegalArgumentException("userId not found.")

        this.mUserId = userId
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Lets the fragment receive options menu callbacks in onOptionsItemSelected.
        setHasOptionsMenu(true)
        return inflater.inflate(R.layout.fragment_customers_list, container, false)
    }

    override fun onDestroyView() {
        // Cleared before super so the binding is released while the view is torn down.
        _binding = null
        super.onDestroyView()
    }


    /**
     * Opens the search dialog for the search item and returns the superclass result in every case.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menuitem_search -> showSearchDialog(context)
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The binding must exist before the setup calls, since they use the binding getters.
        // Observers come last so updateAccessState finds the menu already inflated by
        // setupToolbar.
        _binding = CustomersListBinding.bind(view)

        setupToolbar()
        setupRecyclerView()
        observeViewModel()
    }
}
