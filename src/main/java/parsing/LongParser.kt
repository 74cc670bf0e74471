package parsing

/**
 * Reads a typed amount back as a number; grouping commas (as TextFormatter.formatGrouped writes
 * them) are allowed.
 */
object LongParser {

    /** Null when [text] holds no number. */
    fun parseNumber(text: String): Number? = text.replace(",", "").trim().toBigDecimalOrNull()
}
