package accountcurrency

import account.network2.Currency2
import com.dralevia.page365.service.account.model.AccountResponse

/**
 * The currency the store shows its prices in; null when the store names none or one the app does
 * not know.
 */
val AccountResponse.uiCurrency: Currency2?
    get() = Currency2.fromName(getCurrency())
