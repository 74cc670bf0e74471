/*
 * Fills one upgrade plan row by resolving the plan's title and remark string resources, copying
 * its description and setting its icon.
 */
package app.upgrade

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.binding2.UpgradePlanDetailBinding
import app.upgradeplan2.UpgradePlan

class PlanItemViewHolder(
    itemView: View
) : RecyclerView.ViewHolder(itemView) {

    /**
     * Bound once per holder, so each bind call only updates the view contents when a row is
     * reused.
     */
    private val binding: UpgradePlanDetailBinding = UpgradePlanDetailBinding.bind(itemView)

    fun bind(item: UpgradePlan) {
        binding.run {
            tvTitle.text = itemView.context.getString(item.titleRes)
            tvDetail.text = itemView.context.getString(item.remarkRes)
            tvDescription.text = item.description
            ivImage.setImageResource(item.iconRes)
        }
    }
}
