/*
 * Lists supported currencies with display labels, locale tags and decimal counts used to format
 * amounts, with NONE standing for no currency.
 */
package account.network2

enum class Currency2 {
    NONE, THB, PHP, LAK, VND, KRW, JPY, INR, USD, CAD, EUR, MMK;

    /**
     * NONE yields null; others join code and title, e.g. THB gives "THB - Thai Baht".
     */
    val displayName: String? get() = when (this) {
        NONE -> null
        else -> "$name - $title"
    }

    val title: String get() = when (this) {
        NONE -> ""
        THB -> "Thai Baht"
        PHP -> "Philippine Peso"
        LAK -> "Lao Kip"
        VND -> "Vietnamese đồng"
        KRW -> "South Korean won"
        JPY -> "Japanese yen"
        INR -> "Indian rupee"
        USD -> "United States dollar"
        CAD -> "Canadian dollar"
        EUR -> "Euro"
        MMK -> "Kyat"
    }

    /**
     * NONE, LAK and MMK fall back to en-US.
     */
    val languageTag: String get() = when (this) {
        NONE -> "en-US"
        THB -> "th-TH"
        PHP -> "en-PH"
        LAK -> "en-US"
        VND -> "vi-VN"
        KRW -> "ko-KR"
        JPY -> "ja-JP"
        INR -> "en-IN"
        USD -> "en-US"
        CAD -> "en-CA"
        EUR -> "fr-FR"
        MMK -> "en-US"
    }

    /**
     * JPY, for instance, formats with no decimals; the exhaustive when makes any new constant pick
     * a count here.
     */
    val minimumFractionDigits: Int get() = when (this) {
        NONE, THB, PHP, USD, CAD, EUR, MMK, INR -> 2
        VND, KRW, JPY, LAK -> 0
    }
    /**
     * Equal to the minimum, so amounts always show a fixed number of decimals.
     */
    val maximumFractionDigits: Int get() = minimumFractionDigits

    companion object {
        // Finds the currency whose constant name matches, ignoring case
        fun fromName(value: String?): Currency2? {
            // A null or unknown name finds nothing and returns null; "thb" returns THB.
            return values().find { it.name.equals(value, ignoreCase = true) }
        }
    }
}
