/*
 * A RecyclerView adapter that turns a list of coded rows into views: code 2 shows a membership row
 * with a title, role label, avatar, clickable card and switch; code 1 shows an upgrade prompt; any
 * other code gets an empty holder. replaceItems swaps the whole list and sends range
 * notifications. Row clicks, switch toggles and upgrade clicks all go to one AdminListener. The
 * listener's Boolean answer to a toggle decides whether the switch keeps its new state.
 */
package admin

import android.annotation.SuppressLint
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.binding2.AdminManageItemBinding
import app.binding2.UpgradeAdminBinding
import app.counting.EmptyHolders
import app.dialog.IntProvider
import app.membership.MembershipRow
import app.ui.CollectionHelper
import app.ui.ViewUtils
import com.bumptech.glide.Glide
import com.dralevia.page365.R
import org.koin.java.KoinJavaComponent
import ui.roles.RoleLabelFormatter

internal class AdminManageAdapter(private val listener: AdminListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The adapter's rows, changed only by replaceItems; toggle handling reads them again by
     * position.
     */
    private val items = ArrayList<IntProvider>()

    override fun getItemCount(): Int = CollectionHelper.sizeOf(items)

    /**
     * An index outside items gives -404, which onCreateViewHolder sends to the empty holder.
     */
    override fun getItemViewType(index: Int): Int {
        return if (CollectionHelper.hasIndex(items, index)) {
            items[index].code
        } else {
            -404
        }
    }

    /**
     * Example: going from 5 rows to 3 marks rows 0–2 as changed and removes 2 rows starting at 3.
     */
    fun replaceItems(datas: List<IntProvider>) {
        // Read before clearing, because itemCount follows the size of items.
        val oldCount = itemCount
        items.clear()
        items.addAll(datas)
        // The rows both lists have are signalled as changed, rows past the old count as inserted,
        // and rows beyond the new count as removed.
        notifyItemRangeChanged(0, minOf(oldCount, itemCount))
        if (itemCount > oldCount) notifyItemRangeInserted(oldCount, itemCount - oldCount)
        if (oldCount > itemCount) notifyItemRangeRemoved(itemCount, oldCount - itemCount)
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, index: Int) {
        if (CollectionHelper.hasIndex(items, index)) {
            val data = items[index]
            // Only type 2 rows that are MembershipRow get bound; upgrade and empty rows keep what
            // they were built with.
            if (getItemViewType(index) == 2 && viewHolder is AdminViewHolder && data is MembershipRow)
                viewHolder.bind(data)
        }
    }

    @SuppressLint("SwitchIntDef")
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            2 -> {
                val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.view_admin_manage_item, viewGroup, false)
                AdminViewHolder(view)
            }
            1 -> {
                val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.view_admin_manage_item_upgrade, viewGroup, false)
                UpgradeViewHolder(view, listener)
            }
            else -> EmptyHolders.createEmpty(viewGroup)
        }
    }

    inner class AdminViewHolder(v: View) : RecyclerView.ViewHolder(v) {

        private val binding = AdminManageItemBinding.bind(v)
        private val titleView = binding.title
        private val roleView = binding.role
        private val avatarView = binding.profileImage
        private val enabledSwitch = binding.enabledSwitch
        private val selfLabel: String by lazy { v.context.getString(R.string.settings_admins_self) }
        private val viewModel: RoleLabelFormatter = KoinJavaComponent.get(RoleLabelFormatter::class.java)

        fun bind(data: MembershipRow) {
            // Dropped first, so setting isChecked for a recycled row does not call
            // onEnabledToggled with the previous row's state.
            enabledSwitch.setOnCheckedChangeListener(null)
            // Example: for the current role, subtitle "A" becomes "A " followed by the self label.
            val selfInfo = if (data.isCurrentRole) " " + selfLabel else ""
            val titleValue = data.subtitle + selfInfo
            titleView.text = titleValue
            roleView.text = viewModel.getRoleLabel(data.note)
            // An empty name loads no picture, so Glide shows the placeholder in place of the image
            // a recycled view showed before.
            val avatarValue = data.name.takeIf { it.isNotEmpty() }
            Glide.with(itemView).load(avatarValue).placeholder(R.drawable.ic_person_gray_80dp).circleCrop().into(avatarView)
            // A row is clickable only when it is both active and has its admin role enabled.
            val enable = data.isActive && data.adminRoleEnabled
            binding.card.apply {
                isClickable = enable
                isFocusable = enable
                foreground = when {
                    enable -> {
                        ViewUtils.enableLiftOnTouch(this)
                        val value = TypedValue()
                        // Uses the theme's selectableItemBackground as the touch foreground; a
                        // resourceId of 0 means there is no drawable to load, so no foreground is
                        // set.
                        itemView.context.theme.resolveAttribute(android.R.attr.selectableItemBackground, value, true)
                        if (value.resourceId != 0) {
                            ContextCompat.getDrawable(itemView.context, value.resourceId)
                        } else {
                            null
                        }
                    }
                    else -> {
                        ViewUtils.disableLiftOnTouch(this)
                        null
                    }
                }
                if (enable) {
                    setOnClickListener { onRowClick(this@AdminManageAdapter, data) }
                } else {
                    setOnClickListener(null)
                }
            }
            // The switch depends only on adminRoleEnabled, so an inactive row can still be
            // switched on even though its card cannot be clicked.
            enabledSwitch.isEnabled = data.adminRoleEnabled
            enabledSwitch.isChecked = data.isActive
            // Attached last, so only user changes after binding reach the listener.
            enabledSwitch.setOnCheckedChangeListener { _, isChecked ->
                onEnabledToggled(this@AdminManageAdapter, this@AdminViewHolder, isChecked)
            }
        }

        private fun onRowClick(adapter: AdminManageAdapter, data: MembershipRow) {
            adapter.listener.onItemClicked(data)
        }

        // Reverts the switch when the listener rejects the change.
        private fun onEnabledToggled(adapter: AdminManageAdapter, holder: AdminViewHolder, isChecked: Boolean) {
            // The row is looked up by its current position when the switch changes; if that
            // position is not an index of items, the toggle is ignored.
            if (!CollectionHelper.hasIndex(adapter.items, holder.bindingAdapterPosition))
                return
            val data = adapter.items[holder.bindingAdapterPosition] as? MembershipRow
            if (data != null) {
                if (!adapter.listener.onEnabledChanged(data, isChecked)) {
                    // This goes through the same checked-change listener, so onEnabledChanged is
                    // called again with the reverted value.
                    holder.enabledSwitch.isChecked = !isChecked
                }
            }
        }
    }

    /**
     * A nested class, not an inner one, so it gets the listener through its constructor.
     */
    class UpgradeViewHolder(v: View, private val listener: AdminListener) : RecyclerView.ViewHolder(v), View.OnClickListener {

        private val binding = UpgradeAdminBinding.bind(v)

        init {
            // The lift effect applies to the whole row, but only the upgrade text takes clicks.
            ViewUtils.enableLiftOnTouch(v)
            binding.upgradeAdminText.setOnClickListener(this)
        }

        override fun onClick(v: View) {
            // Compares view ids, so clicks from any other view do nothing.
            when (v.id) {
                binding.upgradeAdminText.id -> {
                    listener.onUpgradeClicked()
                }
            }
        }
    }

    internal interface AdminListener {
        fun onItemClicked(data: MembershipRow)
        fun onUpgradeClicked()
        /**
         * Returning false makes the row's switch flip back to its previous state.
         */
        fun onEnabledChanged(data: MembershipRow, isEnabled: Boolean): Boolean
    }
}
