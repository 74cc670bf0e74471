/*
 * Shows setting items as icon-and-title rows in a RecyclerView and passes row clicks to an
 * optional binder. Callers replace the whole list through submitMenus, which diffs the old list
 * against the new one before swapping the contents and then dispatches the changes, so row updates
 * follow the new data.
 */
package app.menu

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.binding.DataBinder
import com.dralevia.page365.R
import app.binding2.StorefrontMenuItemBinding
import app.settings.item.SettingItem
import app.ui.CollectionHelper

internal class MenuAdapter(mListener: DataBinder<in SettingItem>?) : RecyclerView.Adapter<MenuAdapter.MenuViewHolder>() {

    private val listener: DataBinder<in SettingItem>? = mListener

    /**
     * Adapter-owned list: submitMenus copies the caller's elements into it rather than keeping the
     * caller's list.
     */
    private val menus: ArrayList<SettingItem> = arrayListOf()

    override fun getItemCount(): Int {
        return CollectionHelper.sizeOf(menus)
    }

    override fun onBindViewHolder(holder: MenuViewHolder, position: Int) {
        // A position outside menus leaves the row unbound and without a click listener.
        if (CollectionHelper.hasIndex(menus, position)) {
            val item = menus[position]
            holder.bind(item)
            holder.itemView.setOnClickListener {
                // Uses the item captured at bind time, so a click acts on what the row shows.
                listener?.bind(holder.itemView.context, item)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MenuViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.view_storefront_main_menu,
            parent,
            false
        )

        return MenuViewHolder(view)
    }

    fun submitMenus(menus: ArrayList<SettingItem>) {
        // The diff must be computed before clearing, because the callback reads this.menus; with
        // detectMoves false, a reordered item shows up as a removal plus an insertion.
        val diffResult = DiffUtil.calculateDiff(
            MenuDiffCallback(
                this.menus,
                menus
            ), false
        )

        this.menus.clear()
        this.menus.addAll(menus)

        diffResult.dispatchUpdatesTo(this)
    }

    class MenuViewHolder(v: View) : RecyclerView.ViewHolder(v) {

        private val binding = StorefrontMenuItemBinding.bind(v)

        private val iconView: ImageView
            get() = binding.iconView

        private val titleView: TextView
            get() = binding.titleView

        fun bind(item: SettingItem?) {
            item?.let {
                iconView.setImageDrawable(it.getIcon())
                titleView.text = it.getTitle()
            }
        }
    }
}
