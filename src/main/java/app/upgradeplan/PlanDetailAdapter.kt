/*
 * Shows UpgradePlan items in a RecyclerView, inflating one item_upgrade_plan_detail row per item
 * and handing each item to PlanItemViewHolder. Lists are submitted through ListAdapter, which
 * diffs old and new lists with the nested callback.
 */
package app.upgradeplan

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter

import app.upgrade.PlanItemViewHolder
import app.upgradeplan2.UpgradePlan

import com.dralevia.page365.R

class PlanDetailAdapter(

) : ListAdapter<UpgradePlan, PlanItemViewHolder>(PlanDetailDiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlanItemViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_upgrade_plan_detail, parent, false)
        return PlanItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: PlanItemViewHolder, position: Int) {
        // Binds with bind, passing the item the list holds at this adapter position.
        holder.bind(getItem(position))
    }

    class PlanDetailDiffCallback : DiffUtil.ItemCallback<UpgradePlan>() {
        /**
         * Only these four fields are compared, so a change in any other UpgradePlan field is not
         * treated as a change and the row is not rebound.
         */
        override fun areContentsTheSame(oldItem: UpgradePlan, newItem: UpgradePlan): Boolean {
           return oldItem.iconRes == newItem.iconRes &&
                    oldItem.titleRes == newItem.titleRes &&
                    oldItem.description == newItem.description &&
                   oldItem.remarkRes == newItem.remarkRes
        }

        /**
         * Identity is planType alone, so entries with the same planType are treated as one item
         * whose contents are then compared.
         */
        override fun areItemsTheSame(oldItem: UpgradePlan, newItem: UpgradePlan): Boolean {
           return oldItem.planType == newItem.planType

        }
    }

}
