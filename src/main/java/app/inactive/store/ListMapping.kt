/*
 * Converts inactive-account use-case results into StoreInActiveInfo items, field by field, keeping
 * order.
 */
package app.inactive.store

import app.tordara.domain.GetInActiveAccountsUseCase.Result as InactiveAccount

fun List<InactiveAccount>.mapAsInfo(): List<StoreInActiveInfo> = map { account ->
    StoreInActiveInfo(account.id, account.name, account.username, account.imageUrl, account.isEnabled)
}
