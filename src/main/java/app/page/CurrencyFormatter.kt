/*
 * Turns a BigDecimal amount into display text using a currency NumberFormat for the currency's
 * locale. Before formatting it adjusts the symbol, fraction digits and rounding, and afterwards it
 * can append a currency label. A null currency falls back to the default locale's currency format
 * with the symbol blanked.
 */
package app.page

import account.network2.Currency2
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.NumberFormat
import java.util.Locale

object CurrencyFormatter {
    fun formatAmount(
        value: BigDecimal,
        currency: Currency2?,
        suffixCurrencyVisible: Boolean,
        isThai: Boolean,
        showPrefixSymbol: Boolean,
    ): String {
        val formatter = if (currency != null) NumberFormat.getCurrencyInstance(
            Locale.forLanguageTag(currency.languageTag)
        )
        else NumberFormat.getCurrencyInstance()

        // Each symbol change only takes effect when the format is a DecimalFormat; the symbols
        // getter returns a copy, so it has to be set back.
        when {
            !showPrefixSymbol -> {
                (formatter as? DecimalFormat)?.let {
                    val symbols = it.decimalFormatSymbols
                    symbols.currencySymbol = ""
                    it.decimalFormatSymbols = symbols
                }
            }

            showPrefixSymbol && currency != null -> {
                val df = formatter as? DecimalFormat
                val ds: DecimalFormatSymbols? = df?.decimalFormatSymbols

                df?.decimalFormatSymbols = ds?.apply {
                    // Only these four currencies get a fixed symbol; any other currency keeps the
                    // symbol from its locale.
                    when (currency) {
                        Currency2.THB -> this.currencySymbol = "฿"
                        Currency2.LAK -> this.currencySymbol = "₭"
                        Currency2.NONE -> this.currencySymbol = ""
                        Currency2.MMK -> this.currencySymbol = "K"
                        else -> {}
                    }
                }
            }

            showPrefixSymbol && currency == null -> {
                (formatter as? DecimalFormat)?.let {
                    val symbols = it.decimalFormatSymbols
                    symbols.currencySymbol = ""
                    it.decimalFormatSymbols = symbols
                }
            }
        }

        // With no currency both limits are 2, so 1234.5 prints as 1,234.50 under an English
        // default locale.
        formatter.minimumFractionDigits = currency?.minimumFractionDigits ?: 2
        formatter.maximumFractionDigits = currency?.maximumFractionDigits ?: 2

        // Ceiling rounding applies only to values with at most two decimals; others keep the
        // format's default rounding, and a BigDecimal built from a Double usually has far more.
        if (value.scale() <= 2) {
            formatter.roundingMode = RoundingMode.CEILING
        }

        // No-break spaces become plain spaces, and the outer trim drops the gap left when the
        // symbol is blanked or no label follows.
        return buildString {
            append(
                formatter.format(value)
                    .replace("\u00A0", " ") // replace no break space with normal white space.
                    .trim()
            )
            if (suffixCurrencyVisible && currency != null) {
                append(" ${getCurrencyLabel(currency, isThai)}")
            }
        }.trim()
    }

    /**
     * The Thai label is used only for THB with isThai; every other case, including THB without
     * isThai, uses the enum name.
     */
    fun getCurrencyLabel(currency: Currency2, isThai: Boolean): String = when {
        currency == Currency2.THB && isThai -> "บาท"
        else -> currency.name
    }
}
