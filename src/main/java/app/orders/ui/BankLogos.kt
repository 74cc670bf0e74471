/*
 * Converts order stages between API names, numeric codes, labels and colours. Names and codes go
 * through OrderState's enum names and values, with code 1 ("created") handled outside the enum.
 * The label and colour functions that take a String first turn the name into a code with
 * stageToState, then call the code versions. getLogo returns a drawable for any non-blank bank
 * code.
 */
package app.orders.ui

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import com.dralevia.page365.R

/**
 * Order stages between their API names ("unpaid"), their numeric codes (OrderState.value) and
 * their labels and colours, plus the logos of payment banks.
 */
object BankLogos {

    /** The code of an unknown or missing stage (the same value as OrderState.NONE). */
    const val UNKNOWN = -404L

    /** An order update that reports a newly created order; not a filterable state. */
    private const val CREATED = 1L

    private const val CREATED_STAGE = "created"

    /** Stage name as the API spells it, or null for an unknown code. */
    @JvmStatic
    fun stageName(state: Long): String? = when (state) {
        // CREATED is tested before the enum search, so code 1 always maps to "created". Other
        // codes return the lower-cased enum name, so UNPAID's value gives "unpaid". NONE is
        // excluded, so UNKNOWN gives null.
        CREATED -> CREATED_STAGE
        else -> OrderState.values().firstOrNull { it.value == state && it != OrderState.NONE }?.name?.lowercase()
    }

    /** Code of a stage name, ignoring case; UNKNOWN for null or an unknown name. */
    @JvmStatic
    fun stageToState(stage: String?): Long {
        // Trims and lower-cases first, so " Paid " finds PAID's value; null returns UNKNOWN at
        // once.
        val name = stage?.trim()?.lowercase() ?: return UNKNOWN
        if (name == CREATED_STAGE) return CREATED
        return OrderState.values().firstOrNull { it != OrderState.NONE && it.name.lowercase() == name }?.value ?: UNKNOWN
    }

    @JvmStatic
    fun getStateLabel(state: Long, context: Context): String = when (state) {
        CREATED -> context.getString(R.string.orders_states_created)
        // UNKNOWN is matched before the enum search, so it yields an empty label even though
        // OrderState.NONE carries the same value.
        UNKNOWN -> ""
        else -> OrderState.values().firstOrNull { it.value == state }?.let { context.getString(it.stringRes) } ?: ""
    }

    @JvmStatic
    fun getStageLabel(stage: String?, context: Context): String = getStateLabel(stageToState(stage), context)

    @JvmStatic
    fun getStateColor(context: Context, state: Long): Int {
        // The first matching branch wins. Drafts and newly created orders share the draft colour,
        // and any unlisted code, UNKNOWN included, is gray.
        val colorRes = when (state) {
            OrderState.DRAFT.value -> R.color.order_state_draft
            CREATED -> R.color.order_state_draft
            OrderState.UNPAID.value -> R.color.order_state_unpaid
            OrderState.TRANSFERRED.value -> R.color.order_state_transferred
            OrderState.PAID.value -> R.color.order_state_paid
            OrderState.SHIPPED.value -> R.color.order_state_shipped
            OrderState.EXPIRED.value -> R.color.order_state_expired
            OrderState.VOIDED.value -> R.color.red_voided_order_status
            else -> R.color.gray
        }
        return ContextCompat.getColor(context, colorRes)
    }

    @JvmStatic
    fun getStageColor(context: Context, stage: String?): Int = getStateColor(context, stageToState(stage))

    /** The logo of the bank with this code or slug; null when there is none. */
    @JvmStatic
    fun getLogo(code: String?, context: Context): Drawable? {
        // Null or blank codes return null before any resource is loaded.
        if (code.isNullOrBlank()) return null
        return ContextCompat.getDrawable(context, R.drawable.bank_logo)
    }
}
