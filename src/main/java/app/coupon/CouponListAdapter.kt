/*
 * Shows coupons in a RecyclerView, diffing each submitted list so only changed rows are rebound.
 * Each row is built by CouponViewHolder, and taps on a row or on its code are passed to the two
 * constructor callbacks.
 */
package app.coupon

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import coupon.CouponNetwork

class CouponListAdapter(
    private val onItemClick: (CouponNetwork) -> Unit,
    private val onCouponCodeClick: (String) -> Unit,
) : ListAdapter<CouponNetwork, CouponViewHolder>(DIFF_CALLBACK) {

    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<CouponNetwork>() {
            override fun areItemsTheSame(oldItem: CouponNetwork, newItem: CouponNetwork): Boolean {
                // Rows are matched by id, so a coupon whose fields change keeps its row and is
                // rebound rather than removed and inserted again.
                return oldItem.id == newItem.id
            }

            override fun areContentsTheSame(oldItem: CouponNetwork, newItem: CouponNetwork): Boolean {
                // Any difference reported by equals causes the row to be rebound.
                return oldItem == newItem
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CouponViewHolder {
        return CouponViewHolder(parent)
    }

    override fun onBindViewHolder(holder: CouponViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(
            item = item,
            onItemClick = {
                onItemClick.invoke(item)
            },
            onCouponCodeClick = {
                onCouponCodeClick.invoke(it)
            },
        )
    }
}
