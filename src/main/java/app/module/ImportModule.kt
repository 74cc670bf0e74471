package app.module

import app.chat.domain.ArchiveChatUseCase
import app.chat.domain.AssignChatAdminUseCase
import app.chat.domain.GetChatDataUseCase
import app.chat.domain.UnarchiveChatUseCase
import app.chat.main.ChatUiModelMapper
import app.chat.main.ChatViewModel
import app.conversation.ConversationViewModel
import broadcast.BroadcastReplyViewModel
import conversation.ConversationApi
import cytevex.CyteVexViewModel
import kotlinx.coroutines.Dispatchers
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import retrofit2.Retrofit

object ImportModule {
    private val viewModelModule = module {
        // Each view model gets its constructor arguments from Koin by type, and the last argument
        // is the IO dispatcher.
        viewModel { ConversationViewModel(get(),get(),get(),get(),get(), get(), Dispatchers.IO) }
        viewModel { BroadcastReplyViewModel(get(),get(),get(), get(),Dispatchers.IO) }
        // The chat thread: its use cases share ChatRepository, the admin chooser has no arguments.
        viewModel { ChatViewModel(get(), get(), get(), get(), get(), get(), get()) }
        viewModel { CyteVexViewModel() }
        factory { GetChatDataUseCase(get(), get()) }
        factory { AssignChatAdminUseCase(get(), get()) }
        factory { ArchiveChatUseCase(get()) }
        factory { UnarchiveChatUseCase(get()) }
        factory { ChatUiModelMapper(androidContext()) }
        single { get<Retrofit>().create(ConversationApi::class.java) }
    }

    val modules = listOf(
        viewModelModule
    )
}
