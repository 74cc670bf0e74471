/*
 * Fills placeholders in translated strings and formats numbers for display. The placeholder style
 * is detected from the template in a fixed order: {{name}} first, then %{name}, then [name]. Only
 * the first style found is replaced, and in formatNamedArgs a template with none of them comes
 * back unchanged. Number output follows the default locale's separators.
 */
package app.ui

import android.text.TextUtils
import java.math.BigDecimal
import java.text.DecimalFormat
import java.util.Locale

object TextFormatter {
    // The name the Java callers read this instance under
    @JvmField val instance = this
    /**
     * A null arg or value becomes an empty string, so a null arg targets a literal placeholder
     * such as "{{}}".
     */
    fun formatSingleArg(
        unformatLanguage: String?, // {{number}}, [number], %{number}
        arg: String?,
        value: String?,
    ): CharSequence {
        val safeValue: String = value ?: ""
        return replaceAllArgs(
            unformatLanguage,
            arrayOf(arg ?: ""),
            arrayOf(safeValue),
        )
    }

    fun formatNamedArgs(
        unformatLanguage: String?, // {{number}}, [number], %{number}
        vararg args: Pair<String, String>,
    ): CharSequence {
        unformatLanguage ?: return ""
        var unformatLanguage1: String = unformatLanguage

        // Example: "Hi {{name}}, [x]" with ("name", "Bob") gives "Hi Bob, [x]", because the
        // bracket style is never checked once {{ and }} are found.
        if (unformatLanguage.contains("{{") &&
            unformatLanguage.contains("}}")
        ) {
            for (q in args) {
                unformatLanguage1 = unformatLanguage1.replace("{{" + q.first + "}}", q.second)
            }
        } else if (unformatLanguage.contains("%{") &&
            unformatLanguage.contains("}")
        ) {
            for (q in args) {
                unformatLanguage1 = unformatLanguage1.replace("%{" + q.first + "}", q.second)
            }
        } else if (unformatLanguage.contains("[") &&
            unformatLanguage.contains("]")
        ) {
            for (q in args) {
                unformatLanguage1 = unformatLanguage1.replace("[" + q.first + "]", q.second)
            }
        }
        return unformatLanguage1
    }


    fun replaceAllArgs(
        unformatLanguage: String?, // {{number}}, [number], %{number}
        args: Array<String>,
        values: Array<String>,
    ): CharSequence {
        unformatLanguage ?: return ""
        val list: MutableList<String> = mutableListOf()

        if (unformatLanguage.contains("{{") &&
            unformatLanguage.contains("}}")
        ) {
            args.map {
                list.add("{{$it}}")
            }
        } else if (unformatLanguage.contains("%{") &&
            unformatLanguage.contains("}")
        ) {
            args.map {
                list.add("%{$it}")
            }
        } else if (unformatLanguage.contains("[") &&
            unformatLanguage.contains("]")
        ) {
            args.map {
                list.add("[$it]")
            }
        }

        // TextUtils.replace swaps each built placeholder for the value at the same index, so args
        // and values are paired by position.
        return TextUtils.replace(
            unformatLanguage,
            list.toTypedArray(),
            values,
        )
    }


    fun formatTwoDecimals(value: Double): CharSequence =
        String.format(Locale.getDefault(), "%.2f", value)

    fun formatInteger(value: Long): String =
        String.format(Locale.getDefault(), "%d", value)

    fun formatDouble(value: Double?): String =
        value?.let { formatGrouped(BigDecimal(it)) }
            ?: "0"

    /**
     * The number of decimals comes from the BigDecimal scale. In an English locale, 1234.5 has
     * scale 1 and gives "1,234.50", while 1234.0 has scale 0 and gives "1,234".
     */
    fun formatGrouped(value: BigDecimal): String {
        val formatter =
            DecimalFormat("#,###.#").apply {
                if (value.scale() >= 1) {
                    minimumFractionDigits = 2
                    maximumFractionDigits = 2
                }
            }
        return formatter.format(value)
    }


}
