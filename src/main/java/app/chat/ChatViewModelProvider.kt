/*
 * Supplies the ChatViewModel for a ViewModelStoreOwner through Koin, shaped as a plain
 * zero-argument function so it can serve as a lazy factory.
 */
package app.chat

import androidx.lifecycle.ViewModelStoreOwner
import app.chat.main.ChatViewModel
import androidx.lifecycle.viewmodel.CreationExtras
import org.koin.core.annotation.KoinInternalApi
import org.koin.mp.KoinPlatform
import org.koin.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class ChatViewModelProvider(
    private val owner: ViewModelStoreOwner,
    private val qualifier: Qualifier?,
    private val parameters: ((() -> ParametersHolder)?)
) : Function0<ChatViewModel> {

    @OptIn(KoinInternalApi::class)
    override fun invoke(): ChatViewModel {
        // Because resolution goes through the owner's viewModelStore, repeated calls for the same
        // owner and qualifier reuse the stored view model; no creation extras are passed, and
        // lookup uses Koin's root scope.
        return resolveViewModel(
            ChatViewModel::class,
            owner.viewModelStore,
            extras = CreationExtras.Empty,
            qualifier = qualifier,
            scope = KoinPlatform.getKoin().scopeRegistry.rootScope,
            parameters = parameters
        )
    }
}
