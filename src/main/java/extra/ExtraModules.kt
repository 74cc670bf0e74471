/*
 * Koin module that declares SlipVerificationSettingViewModel with viewModel, resolving its four
 * constructor arguments by type through get().
 */
package extra

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module
import settings.slipverify.SlipVerificationSettingViewModel

/** Settings screens whose view models no other list gives: slip verification. */
object ExtraModules {
    private val settingsModule = module {
        viewModel { SlipVerificationSettingViewModel(get(), get(), get(), get()) }
    }

    val modules: List<Module> = listOf(settingsModule)
}
