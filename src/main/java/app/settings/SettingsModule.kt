/*
 * Koin module that registers the settings view models and the InstagramProfileApi they use,
 * published through modules for Koin setup.
 */
package app.settings

import alredex.AlreDexSettingViewModel
import app.alredex.selector.AlreDexShippingViewModel
import app.instagram.InstagramProfileApi
import app.settings.account.AccountSettingViewModel
import flow.settings.connectedapps.ConnectAppsViewModel
import kotlinx.coroutines.Dispatchers
import notifications.NotificationSettingViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module
import ralritix.RalriTixSettingViewModel
import retrofit2.Retrofit
import ui.alredex.messagesample.AlreDexMessageSampleViewModel
import userSettings.UserSettingViewModel

/**
 * The settings screens' view models, and the Instagram service they connect with.
 */
object SettingsModule {
    private val settingsModule: Module = module {
        // One Retrofit proxy for the Instagram API serves all settings screens for as long as the
        // graph lives; the Retrofit instance comes from the Koin graph.
        single { get<Retrofit>().create(InstagramProfileApi::class.java) }
        // The dispatchers are passed explicitly, so the view models' requests run off the main
        // thread.
        viewModel { NotificationSettingViewModel(get(), get(), get(), get(), Dispatchers.IO) }
        // Koin resolves each get() from the type of its constructor parameter. The number of get()
        // calls must therefore match the parameters, with Dispatchers.IO placed where a dispatcher
        // is expected, as in ConnectAppsViewModel's fourth argument.
        viewModel { UserSettingViewModel(get(), get(), get(), get()) }
        viewModel { AccountSettingViewModel(get(), get(), get(), get(), get(), Dispatchers.IO) }
        viewModel { ConnectAppsViewModel(get(), get(), get(), Dispatchers.IO, get()) }
        viewModel { AlreDexSettingViewModel(get(), get(), get(), get(), get()) }
        viewModel { RalriTixSettingViewModel(get(), get(), get(), get(), get(), get()) }
        // viewModel definitions give each screen its own instance, tied to its ViewModelStore, so
        // it survives configuration changes.
        viewModel { AlreDexShippingViewModel(get()) }
        viewModel { AlreDexMessageSampleViewModel(get(), get()) }
    }

    val modules = listOf(settingsModule)
}
