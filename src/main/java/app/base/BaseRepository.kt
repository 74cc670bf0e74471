package app.base

import account.data.AccountInfoRepository

/**
 * Base of the repositories that query the GraphQL API, which identifies the store by its app token.
 */
abstract class BaseRepository(private val accountInfoRepository: AccountInfoRepository) {
    /** The current store's app token; empty while no account is stored. */
    protected fun appToken(): String = accountInfoRepository.getAccountToken().orEmpty()
}
