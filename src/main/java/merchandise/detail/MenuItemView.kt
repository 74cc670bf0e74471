/*
 * Binds one menu row of the merchandise detail screen and routes taps by row kind. MenuItemView
 * disables the whole row when editable is false. On click, rows that are
 * ProductDetailItems.SwitchItem go to onSwitchItemClick with their type, and all other rows go to
 * onMenuItemClick. MenuViewHolder fills the title, description and icon, then shows either the
 * switch or the icon.
 */
package merchandise.detail

import android.view.View
import androidx.core.content.ContextCompat
import app.binding2.MerchandiseDetailActionBinding
import app.common.hide
import app.common.show
import app.merchandise.detail.ProductDetailItems
import app.ui.binding2.BindingItemDelegate
import com.dralevia.page365.R

class MenuItemView(
        private val data: MerchandiseDetailItem.MenuItem2?,
        private val editable: Boolean = true,
        private val onSwitchItemClick: ((MerchandiseDetailItem.MenuItem2.MenuType) -> Unit)? = null,
        private val onMenuItemClick: ((MerchandiseDetailItem.MenuItem2.MenuType?) -> Unit)? = null
) : BindingItemDelegate<MerchandiseDetailActionBinding>() {

    override fun getLayout(): Int = R.layout.listitem_merchandise_detail_menu

    override fun createBinding(itemView: View): MerchandiseDetailActionBinding {
        return MerchandiseDetailActionBinding.bind(itemView)
    }

    override fun bindView(viewBinding: MerchandiseDetailActionBinding, position: Int) {
        MenuViewHolder(viewBinding).bind(data)
        // A disabled root does not deliver clicks, so neither callback fires while editable is
        // false.
        viewBinding.root.isEnabled = editable
        viewBinding.root.setOnClickListener {
            val data = this.data
            if (data is ProductDetailItems.SwitchItem) {
                onSwitchItemClick?.invoke(data.type)
            } else {
                // A null data reaches this branch and is passed on as a null type; if the callback
                // is absent, the tap does nothing.
                onMenuItemClick?.invoke(data?.type)
            }
        }
    }

    class MenuViewHolder(binding: MerchandiseDetailActionBinding) {
        private val actionSwitch = binding.actionSwitch
        private val actionIcon = binding.actionIcon
        private val descriptionView = binding.menuDescription
        private val titleView = binding.menuTitle

        fun bind(item: MerchandiseDetailItem.MenuItem2?) {
            item ?: return

            titleView.text = item.label.title
            descriptionView.text = item.label.description

            // If the resource id is null or cannot be resolved, the icon view keeps whatever
            // drawable it already had.
            item.actionIconRes?.let {
                val drawable = ContextCompat.getDrawable(actionIcon.context, it) ?: return@let
                actionIcon.setImageDrawable(drawable)
            }

            // Switch items show the switch in place of the action icon
            when (item) {
                is ProductDetailItems.SwitchItem -> {
                    actionSwitch.show()
                    actionIcon.hide()

                    actionSwitch.isChecked = item.checked
                }
                else -> {
                    actionSwitch.hide()
                    actionIcon.show()
                }
            }
        }

    }
}
