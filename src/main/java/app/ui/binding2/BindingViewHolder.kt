/*
 * Holder that keeps a ViewBinding and gives its root view to Groupie.
 */
package app.ui.binding2

import androidx.viewbinding.ViewBinding
import com.xwray.groupie.GroupieViewHolder

class BindingViewHolder<T>(val binding: T): GroupieViewHolder(binding.root) where T: ViewBinding
