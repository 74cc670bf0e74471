/*
 * Shows one BillAssignItem row with its name and role. A selection image appears only when the
 * row's id equals the current id, and tapping the row reports its id through the callback.
 */
package app.orders.billing

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding2.BillAssignAdminItemBinding

class OrderItemViewHolder(private val binding: BillAssignAdminItemBinding) :
    RecyclerView.ViewHolder(binding.root) {
    constructor(parent: ViewGroup) : this(
        BillAssignAdminItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    )
    
    fun bind(
        data: BillAssignItem,
        currentId: Long?,
        onItemClick: (Long) -> Unit
    ) {
        binding.nameText.text = data.name
        binding.roleText.text = data.role

        // When currentId is null it never matches a row's id, so every row hides the selection
        // image.
        binding.selectedImage.visibility = if (currentId == data.id) View.VISIBLE else View.GONE
        binding.root.setOnClickListener {
            onItemClick(data.id)
        }
    }
}
