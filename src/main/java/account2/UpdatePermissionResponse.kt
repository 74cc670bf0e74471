package account2

import account.network2.AccountNetwork
import com.google.gson.annotations.SerializedName

/**
 * Answer to a single permission update: the store account as it stands after the change, whose
 * ability the admin role screen shows again.
 */
data class UpdatePermissionResponse(
    @SerializedName("account") val account: AccountNetwork
)
