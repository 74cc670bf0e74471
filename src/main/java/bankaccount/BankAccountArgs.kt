/*
 * Reads the bank account form's argument back from a navigation Bundle.
 */
package bankaccount

import android.os.Bundle
import androidx.navigation.NavArgs
import com.dralevia.page365.service.settings.setting.model.BankAccountGson

/** The add/edit bank account form's argument: the account to edit, none to add one. */
class BankAccountArgs(val bankAccount: BankAccountGson? = null) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): BankAccountArgs {
            // Sets a class loader that can find BankAccountGson before the Parcelable is read.
            bundle.classLoader = BankAccountGson::class.java.classLoader
            // A missing "bankAccount" key gives null, which means adding a new account.
            @Suppress("DEPRECATION")
            return BankAccountArgs(bundle.getParcelable("bankAccount"))
        }
    }
}
