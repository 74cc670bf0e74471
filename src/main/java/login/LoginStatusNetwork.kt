/*
 * Wraps a login status string from JSON, which is readable only through three checks.
 */
package login

import com.google.gson.annotations.SerializedName

data class LoginStatusNetwork(
    @SerializedName("status") private val status: String
) {
    /**
     * Matching ignores case, so "SUCCESS" also counts; any other value makes all three checks
     * false.
     */
    val isSuccess: Boolean get() = status.equals(SUCCESS, true)
    val isFailure: Boolean get() = status.equals(FAILURE, true)
    val isWaiting: Boolean get() = status.equals(WAITING, true)

    companion object {
        const val SUCCESS = "success"
        const val FAILURE = "failure"
        const val WAITING = "waiting"
    }
}
