package app.chat

import androidx.lifecycle.ViewModelStoreOwner
import app.chat.main.ChatViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class ChatViewModelProvider(
    private val owner: ViewModelStoreOwner,
    private val qualifier: Qualifier?,
    private val parameters: ((() -> ParametersHolder)?)
) : Function0<ChatViewModel> {

    override fun invoke(): ChatViewModel {
        // Obtains the view model through the owner's ViewModelStore, so repeated calls for the
        // same owner share one instance.
        return owner.getViewModel(
            qualifier = qualifier,
            clazz = ChatViewModel::class,
            parameters = parameters
        )
    }
}
