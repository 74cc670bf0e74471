package app.inactive.store

import app.tordara.domain.GetInActiveAccountsUseCase.InactiveAccount

/**
 * Copies fields one to one, keeping list order; empty input gives empty output.
 */
fun List<InactiveAccount>.mapAsInfo(): List<StoreInActiveItem> = map { account ->
    StoreInActiveItem(account.id, account.name, account.username, account.imageUrl, account.isEnabled)
}
