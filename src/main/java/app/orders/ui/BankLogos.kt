package app.orders.ui

import android.content.Context
import androidx.core.content.ContextCompat
import com.dralevia.page365.R

/**
 * An order's stage as the server names it ("draft", "unpaid", ...) and the numeric state the app
 * keeps (the values of OrderState; 1 is a newly created order), with the label and colour shown for
 * each. A stage the app does not know is state -404, the same value OrderState.NONE uses.
 */
object BankLogos {

    /** Stage names by state: the index is the state value. */
    private val stages = listOf("draft", "created", "unpaid", "transferred", "paid", "shipped", "expired", "voided")

    private val colors = listOf(
        R.color.order_stage_draft, R.color.order_stage_created, R.color.order_stage_unpaid,
        R.color.order_stage_transferred, R.color.order_stage_paid, R.color.order_stage_shipped,
        R.color.order_stage_expired, R.color.red_voided_order_status
    )

    @JvmStatic
    fun stageToState(stage: String?): Long = stages.indexOf(stage).takeIf { it >= 0 }?.toLong() ?: OrderState.NONE.value

    /** The stage name of a state, or null for a state no stage has. */
    @JvmStatic
    fun stageName(state: Long): String? = stages.getOrNull(state.toInt())

    @JvmStatic
    fun getStateLabel(state: Long, context: Context): String =
        OrderState.values().firstOrNull { it.value == state && it != OrderState.NONE }
            ?.let { context.getString(it.stringRes) }.orEmpty()

    @JvmStatic
    fun getStateColor(context: Context, state: Long): Int =
        ContextCompat.getColor(context, colors.getOrNull(state.toInt()) ?: R.color.order_stage_unknown)

    @JvmStatic
    fun getStageLabel(stage: String?, context: Context): String = getStateLabel(stageToState(stage), context)

    @JvmStatic
    fun getStageColor(context: Context, stage: String?): Int = getStateColor(context, stageToState(stage))
}
