/*
 * Fragment base that resolves the account repository from Koin once, on first use, and gives
 * subclasses its account title and a string-resource lookup.
 */
package app.social.photoimport

import account.data.AccountInfoRepository
import androidx.fragment.app.Fragment
import org.koin.android.ext.android.get

open class BaseSessionFragment : Fragment() {

    private val session by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        get<AccountInfoRepository>()
    }

    protected fun getSessionToken(): String {
        return session.getAccountTitle().orEmpty()
    }

    protected fun getLocalizedString(res: Int): String {
        return getString(res)
    }
}
