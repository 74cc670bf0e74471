/*
 * Enumerates the stages an invoice can be placed in, each with a title string and an optional
 * summary string. It also defines which stages each stock case offers and the preference keys for
 * them. Stages are matched by their lowercase stage text.
 */
package com.dralevia.page365.ui.settings.alredex.data

import androidx.annotation.StringRes
import com.dralevia.page365.R

enum class RalriTix(
    val stage: String,
    @StringRes val titleRes: Int,
    @StringRes val summaryRes: Int? = null
) {
    UNPAID("unpaid", R.string.auto_invoice_setting_keyword_stage_unpaid_title, R.string.auto_invoice_setting_keyword_stage_unpaid_summary),
    DRAFT("draft", R.string.auto_invoice_setting_keyword_stage_draft_title, R.string.auto_invoice_setting_keyword_stage_draft_summary),
    /**
     * No summary, so callers show only the title.
     */
    DO_NOTHING("do_nothing", R.string.auto_invoice_setting_keyword_stage_donothing_title, null);

    companion object {

        /**
         * UNPAID appears only in the in-stock list; the out-of-stock and no-product lists hold the
         * same two entries.
         */
        private val IN_STOCK = listOf(UNPAID, DRAFT)
        private val OUT_OF_STOCK = listOf(DRAFT, DO_NOTHING)
        private val NO_PRODUCT = listOf(DRAFT, DO_NOTHING)

        val inStockStages get() = IN_STOCK
        val outOfStockStages get() = OUT_OF_STOCK
        val noProductStages get() = NO_PRODUCT


        const val STAGE_UNPAID = "unpaid"

        const val STAGE_IN_STOCK_KEY = "buy_keyword_in_stock_stage"
        const val STAGE_OUT_OF_STOCK_KEY = "buy_keyword_out_of_stock_stage"
        const val STAGE_NO_PRODUCT_KEY = "buy_keyword_no_product_stage"

        /**
         * Returns null for a null or unmatched stage string.
         */
        fun findByStage(stage: String?): RalriTix? {
            return RalriTix.values().firstOrNull { it.stage == stage }
        }
    }
}
