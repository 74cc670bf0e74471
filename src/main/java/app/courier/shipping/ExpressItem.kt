/*
 * Models rows of the express provider list as either a title header or a provider entry. Each
 * carries a type tag that the adapter uses as its view type, and the companion supplies the diff
 * callback for ListAdapter.
 */
package app.courier.shipping

import androidx.recyclerview.widget.DiffUtil
import shipping2.CourierProviderInfo

sealed class ExpressItem(val type: ItemType) {

    enum class ItemType { HEADER, CONTENT }

    class HeaderItem(val title: String) : ExpressItem(ItemType.HEADER)

    class ContentItem(val data: CourierProviderInfo) : ExpressItem(ItemType.CONTENT)

    companion object {

        val diffCallback: DiffUtil.ItemCallback<ExpressItem> get() = DIFF_CALLBACK

        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<ExpressItem>() {

            override fun areItemsTheSame(oldItem: ExpressItem, newItem: ExpressItem): Boolean {
                // ExpressItem does not override equals, so this is reference identity, and rebuilt
                // items holding the same data count as different items.
                return oldItem == newItem
            }

            override fun areContentsTheSame(oldItem: ExpressItem, newItem: ExpressItem): Boolean {
                // Compares only the row kind, so an item already judged the same is never reported
                // as changed in content.
                return oldItem.type == newItem.type
            }

        }

    }

}
