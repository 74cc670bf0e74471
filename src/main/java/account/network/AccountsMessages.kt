package account.network

/**
 * The "messages" section of accounts.json; nothing reads its entries.
 */
class AccountsMessages
