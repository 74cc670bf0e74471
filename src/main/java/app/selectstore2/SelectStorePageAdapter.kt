/*
 * Lists store pages from submitted UI models and shows each one in a SelectStoreViewHolder that
 * reports to the listener. Each new list is diffed against the current one, so only changed rows
 * are notified. The view type is chosen per position. Content rows are bound, and other types get
 * unbound placeholders: an inflated not-found layout or an empty View.
 */
package app.selectstore2

import account.ui.PageInfoSelectStoreUiModel
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.dralevia.page365.R
import storeselect.SelectStoreViewHolder

class SelectStorePageAdapter(
    private val delegate: SelectStoreListener,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var items: List<PageInfoSelectStoreUiModel> = emptyList()

    override fun getItemCount() = items.size

    /**
     * An empty list gives NOT_FOUND, a position inside the list gives CONTENT and any other
     * position gives DATA_COUNT; with 3 items, position 1 is CONTENT and position 3 is DATA_COUNT.
     */
    override fun getItemViewType(position: Int): Int = when {
        items.isEmpty() -> VIEW_TYPE_NOT_FOUND
        items.getOrNull(position) != null -> VIEW_TYPE_CONTENT
        else -> VIEW_TYPE_DATA_COUNT
    }

    fun submitItems(items: List<PageInfoSelectStoreUiModel>) {
        // The diff runs before the swap because the callback needs the old list. Updates are
        // dispatched after the swap, so the rebinds they trigger read the new list.
        val diffResult = DiffUtil.calculateDiff(
            PageInfoSelectStoreUiModel.AccountDiffCallback(
                oldItems = this.items,
                newItems = items,
            )
        )

        this.items = items

        diffResult.dispatchUpdatesTo(this)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items.getOrNull(position)
        // Binds only when the position is content, the holder has the matching type and an item
        // exists; anything else is left as created.
        val isValidData = getItemViewType(position) == VIEW_TYPE_CONTENT &&
                holder is SelectStoreViewHolder && item != null

        if(isValidData){
            holder.bind(item)
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_CONTENT -> SelectStoreViewHolder(parent, delegate)
            VIEW_TYPE_NOT_FOUND -> {
                PlaceholderViewHolder(
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.view_select_store_page_not_found, parent, false
                    )
                )
            }

            else -> PlaceholderViewHolder(View(parent.context))
        }
    }

    companion object {
        /**
         * The values only need to be distinct, because they serve as type keys in both when
         * blocks.
         */
        private const val VIEW_TYPE_CONTENT = 2
        private const val VIEW_TYPE_NOT_FOUND = 4
        private const val VIEW_TYPE_DATA_COUNT = -404
    }
}
