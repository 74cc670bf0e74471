/*
 * Supplies the repository's cached user id, or an empty string when none is cached.
 */
package app.response

import account.data.AccountInfoRepository

open class StatusMessageProvider(private val repository: AccountInfoRepository) {
    open fun getMessageOrEmpty(): String {
        return repository.getCachedUserId() ?: ""
    }
}
