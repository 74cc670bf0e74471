/*
 * Formats prices for the current account: each call reads the currency code and account key from
 * the Koin-injected AccountInfoDataSource and passes the value to CurrencyFormatter. Null inputs,
 * and any exception during formatting, give an empty string.
 */
package app.page

import account.network.AccountInfoDataSource
import account.network2.Currency2
import org.koin.java.KoinJavaComponent.inject
import java.math.BigDecimal

object PriceFormatter {
    private val config: AccountInfoDataSource by inject(AccountInfoDataSource::class.java)

    /**
     * A code that maps to no Currency2, or to NONE, yields null, so amounts format without a
     * currency label.
     */
    private fun resolveCurrency(): Currency2? = config.getCurrency()?.let { code ->
        Currency2.fromName(code)?.takeIf { it != Currency2.NONE }
    }

    /**
     * True only when the account key is exactly "th"; it is read again on each use.
     */
    private val isThai get() = config.getAccountKey() == "th"

    private fun formatBigDecimal(
        value: BigDecimal,
        showSuffixCurrency: Boolean,
        showPrefixCurrencySymbol: Boolean,
    ): String = try {
        CurrencyFormatter.formatAmount(
            value = value,
            currency = resolveCurrency(),
            suffixCurrencyVisible = showSuffixCurrency,
            isThai = isThai,
            showPrefixSymbol = showPrefixCurrencySymbol
        )
    } catch (e: Throwable) {
        // Any failure, including one thrown while reading the data source, is printed and
        // swallowed.
        e.printStackTrace()
        ""
    }

    fun getCurrencyLabel(): String {
        val currency = resolveCurrency() ?: return ""
        return CurrencyFormatter.getCurrencyLabel(currency, isThai)
    }

    /**
     * By default the label is shown and the prefix symbol hidden, so 12.0 with THB and isThai
     * false ends in " THB".
     */
    fun formatDouble(
        value: Double?,
        showSuffixCurrency: Boolean = true,
        showPrefixCurrencySymbol: Boolean = false,
    ): String = value
        ?.let { formatBigDecimal(value = BigDecimal(it), showSuffixCurrency, showPrefixCurrencySymbol) }
        ?: ""

    fun formatInteger(
        value: Int?,
        showSuffixCurrency: Boolean = true,
        showPrefixCurrencySymbol: Boolean = false,
    ): String = value
        ?.let { formatBigDecimal(value = BigDecimal(it), showSuffixCurrency, showPrefixCurrencySymbol) }
        ?: ""

    fun formatPrice(price: Double?, showCurrencySuffix: Boolean): String {
        return formatDouble(value = price, showSuffixCurrency = showCurrencySuffix)
    }
}
