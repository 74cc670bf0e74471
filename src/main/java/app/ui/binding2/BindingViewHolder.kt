package app.ui.binding2

import d4.a_2
import nu.g_2

/**
 * The root view of the binding becomes the holder's item view.
 */
class BindingViewHolder<T>(val binding: T): g_2(binding.root) where T: a_2
