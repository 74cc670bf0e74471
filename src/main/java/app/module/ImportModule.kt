package app.module

import app.conversation.ConversationViewModel
import broadcast.BroadcastReplyViewModel
import kotlinx.coroutines.i1_2
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

object ImportModule {
    private val viewModelModule = module {
        // Each view model gets its constructor arguments from Koin by type, and the last argument
        // is i1_2.b() evaluated on each creation.
        viewModel { ConversationViewModel(get(),get(),get(),get(),get(), get(), i1_2.b()) }
        viewModel { BroadcastReplyViewModel(get(),get(),get(), get(),i1_2.b()) }
    }

    val modules = listOf(
        viewModelModule
    )
}
