// Stand-in for Koin's Java helper for view models (koin-android-compat is not served at the
// project's Koin version, 4.0.4): a view model of the owner's ViewModelStore, made by Koin.
package org.koin.android.compat

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import org.koin.java.KoinJavaComponent

object ViewModelCompat {
    /** The owner's view model of [clazz], made from Koin's definition the first time it is read. */
    @JvmStatic
    fun <T : ViewModel> viewModel(owner: ViewModelStoreOwner, clazz: Class<T>): Lazy<T> = lazy(LazyThreadSafetyMode.NONE) {
        // Unlike Koin's helper, this takes no qualifier or parameters; Koin resolves the model by
        // class alone.
        val factory = object : ViewModelProvider.Factory {
            override fun <VM : ViewModel> create(modelClass: Class<VM>): VM = KoinJavaComponent.get(modelClass)
        }
        ViewModelProvider(owner, factory)[clazz]
    }
}
