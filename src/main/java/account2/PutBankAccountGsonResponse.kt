/*
 * Models a JSON body that holds a bankAccount object, which is null when absent.
 */
package account2

import com.google.gson.annotations.SerializedName

data class PutBankAccountGsonResponse(
    @SerializedName("bankAccount") val bankAccount: BankAccount? = null
) {
    /**
     * Account id, bank slug, account number, name and enabled flag, mapped from the JSON keys
     * shown.
     */
    data class BankAccount(
        @SerializedName("id") val id: Long,
        @SerializedName("bank_slug") val bankSlug: String?,
        @SerializedName("no") val no: String?,
        @SerializedName("name") val name: String?,
        @SerializedName("enabled") val isEnabled: Boolean?
    ) {
        /**
         * Lists every field by its Kotlin name, so the JSON keys bank_slug and enabled appear as
         * bankSlug and isEnabled.
         */
        override fun toString(): String {
            return "BankAccount(" +
                    "id=$id, " +
                    "bankSlug=$bankSlug, " +
                    "no=$no, " +
                    "name=$name, " +
                    "isEnabled=$isEnabled" +
                    ")"
        }
    }
}
