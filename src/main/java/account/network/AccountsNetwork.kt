package account.network

/**
 * Top-level accounts payload; any section may be absent, so callers must handle a null all list,
 * not just an empty one.
 */
data class AccountsNetwork(
    @field:he.c_2("all") val all: List<AccountsAllNetwork>? = null,
    @field:he.c_2("env") val env: String? = null,
    @field:he.c_2("fb_permissions") val fbPermissions: List<Any>? = null,
    @field:he.c_2("lang") val lang: String? = null,
    @field:he.c_2("loading") val loading: Boolean? = null,
    @field:he.c_2("messages") val messages: AccountsMessages? = null,
    @field:he.c_2("origin") val origin: Any? = null,
    @field:he.c_2("permissions") val permissions: List<Any>? = null,
    @field:he.c_2("user") val user: AccountsUserNetwork? = null
)
