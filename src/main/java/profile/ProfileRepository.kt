package profile

import account.network.AccountInfoDataSource
import account.permission.AccountApi
import user.session.AccountInfoUseCase

/** The page profile's repository, as di2.AppModules builds it; nothing reads from it yet. */
class ProfileRepository(
    private val accountApi: AccountApi,
    private val accountInfoDataSource: AccountInfoDataSource,
    private val getAccountInfo: AccountInfoUseCase
)
