/*
 * Holder for a row whose button is enabled or disabled, and given a fresh click action, on each
 * bind.
 */
package app.selectstore2

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding2.PermissionItemBinding

class ToggleViewHolder(
    private val binding: PermissionItemBinding,
) : RecyclerView.ViewHolder(binding.root) {

    constructor(parent: ViewGroup) : this(
        PermissionItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    )

    fun bindButton(enabled: Boolean, onClick: () -> Unit) {
        binding.button.setEnabled(enabled)
        // Replaces the listener from an earlier bind, so a recycled row runs only the latest
        // action.
        binding.button.setOnClickListener { onClick() }
    }
}
