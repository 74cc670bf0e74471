/*
 * The dialog lists filter choices from the injected provider, then a tag header with one row per
 * tag passed in the arguments, under a search box. onCreate fills items, and onViewCreated binds
 * the list and the search box to them. Tapping an icon row reports a tag or a folder to the
 * listener and closes the dialog. Submitting a non-empty query reports the search and also closes
 * it. The listener comes from ServiceLocator unless newInstance replaces it through
 * setInteractionListener.
 */
package dalmevex

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.dialog.BaseDialogFragment
import app.inbox.filter.InboxFolder
import app.ui.ServiceLocator

import com.dralevia.page365.R
import com.dralevia.page365.service.generic.Tag

import alneren.DalmeVexProvider
import alneren.FilterItem
import app.filter.TagListItem as FilterItems

import itemlist.ItemListAdapter

import org.koin.android.ext.android.inject

class FilterDialogFragment : BaseDialogFragment() {

    private val viewModel: DalmeVexProvider by inject()

    interface FilterListener {
        fun onFilterSelected(folder: InboxFolder)

        fun onTagSelected(tag: Tag)

        fun onSearchSubmitted(search: String)
    }

    /**
     * Rows the adapter reads. The list stays empty until onCreate fills it.
     */
    var items: ArrayList<FilterItem<*>>? = ArrayList()
        private set
    private var tags: ArrayList<Tag>? = ArrayList()
    /**
     * A fragment recreated by the system gets no call to setInteractionListener, so it keeps this
     * value.
     */
    private var listener = ServiceLocator.get(FilterListener::class.java)
    private var toolbar: Toolbar? = null
    private var searchView: SearchView? = null
    private var recyclerView: RecyclerView? = null

    private val adapter: ItemListAdapter = object : ItemListAdapter() {

        override fun getItemViewType(position: Int): Int {
            // Returns -1 when there is no row at the position.
            return items?.getOrNull(position)?.viewType ?: -1
        }

        override fun getItemCount(): Int {
            return items?.size ?: 0
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // Text rows only show a name and take no clicks.
            items?.get(position)?.let {
                when (holder) {
                    is ItemListAdapter.TextViewHolder -> holder.textView.text = it.name
                    is ItemListAdapter.IconViewHolder -> {
                        holder.textView.text = it.name
                        holder.iconView.setImageDrawable(it.icon)
                        holder.itemView.setOnClickListener { v: View ->
                            val item = items?.getOrNull(holder.bindingAdapterPosition)
                            // A Tag in the row wins. Otherwise the row's callType is sent as the
                            // folder, and a row with neither reports nothing.
                            when (val value = item?.tag) {
                                is Tag -> {
                                    trackEvent("DalmeVexTagSelected")
                                    listener.onTagSelected(value)
                                }
                                else -> {
                                    item?.callType?.let {
                                        folder ->
                                        trackEvent("DalmeVexSelected", bundleOf("value" to folder.name))
                                        listener.onFilterSelected(folder)
                                    }
                                }
                            }
                            dismiss()
                        }
                    }
                }
            }

        }
    }

    companion object {
        fun newInstance(tags: ArrayList<Tag>, listener: FilterListener): FilterDialogFragment {
            val fragment = FilterDialogFragment()
            val args = Bundle()
            // Tags go into the arguments so they survive recreation. The listener does not.
            args.putParcelableArrayList("ARGS_TAG", tags)
            fragment.arguments = args
            fragment.setInteractionListener(listener)
            return fragment
        }
    }

    /**
     * Without a context or tags no header is added, so an empty tag list shows no tag section.
     * With two tags, three rows are appended after the filters: the header and one row per tag.
     */
    private fun addTagItems(tags: List<Tag>?, context: Context?) {
        if (context == null || tags.isNullOrEmpty())
            return
        items?.add(FilterItems.forHeader(context.getString(R.string.mobile_conversation_list_tag)))
        for (tag in tags) {
            items?.add(
                FilterItems.forTag(
                    ContextCompat.getDrawable(context, R.drawable.ic_local_offer_gray_24dp), tag,
                    context
                )
            )
        }
    }

    private fun initToolbar(toolbar: Toolbar?) {
        setupToolbar(toolbar)
        toolbar?.setTitle(R.string.mobile_buttons_filter)
    }

    fun setInteractionListener(mInteractionListener: FilterListener) {
        this.listener = mInteractionListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Clearing first keeps a repeated onCreate on the same instance from listing the filters
        // twice.
        items?.clear()
        items?.addAll(viewModel.buildFilters())
        if (arguments != null) {
            // Replaces tags with the argument list, which may be null.
            tags = arguments?.getParcelableArrayList("ARGS_TAG")
            addTagItems(tags, this.context)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_dialog_filter, container, false)
    }

    override fun onViewCreated(v: View, savedInstanceState: Bundle?) {
        super.onViewCreated(v, savedInstanceState)
        toolbar = v.findViewById(R.id.toolbar_main)
        searchView = v.findViewById(R.id.searchview_dialog_filter)
        recyclerView = v.findViewById(R.id.recyclerview_dialog_filter)

        val lm = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        lm.recycleChildrenOnDetach = true
        recyclerView?.layoutManager = lm
        recyclerView?.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
        recyclerView?.adapter = adapter

        initToolbar(toolbar)

        searchView?.queryHint = getString(R.string.search)
        // Opens the search field at once. clearFocus then keeps it from taking focus right away.
        searchView?.isIconified = false
        searchView?.clearFocus()
        searchView?.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextChange(newText: String): Boolean {
                // Typing does not filter the list. Only a submit acts.
                return false
            }

            override fun onQueryTextSubmit(query: String): Boolean {
                return when {
                    // An empty query returns false and leaves the dialog open.
                    query.isNotEmpty() -> {
                        trackEvent("ConversationSearchSubmitted")
                        listener.onSearchSubmitted(query)
                        dismiss()
                        true
                    }
                    else -> false
                }
            }
        })
    }

    override fun isFullScreenDialog(): Boolean {
        return false
    }
}
