/*
 * Maps API stage names to codes by their position in CODES.
 */
package app.orders

/**
 * An order's stage as a code: 0 draft, 1 created, 2 unpaid, 3 transferred, 4 paid, 5 shipped,
 * 6 expired, 7 voided; anything else is -404.
 */
object OrderStages {
    private val CODES = listOf("draft", "created", "unpaid", "transferred", "paid", "shipped", "expired", "voided")

    /**
     * indexOf is exact and case-sensitive: "paid" gives 4, while "Paid", a padded name or null
     * give -404.
     */
    @JvmStatic
    fun parseStageCode(stage: String?): Long = CODES.indexOf(stage).let { if (it < 0) -404L else it.toLong() }
}
