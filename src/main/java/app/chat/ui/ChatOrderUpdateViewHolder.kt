/*
 * Renders one chat row describing an order update. bind takes a list item, and when its value is
 * an OrderUpdate it writes a subtitle and a title. The subtitle names the SMS recipient or shows a
 * fixed explanation, each followed by the display time. The title is chosen by the order's stage.
 * Each label is a string resource read lazily from the view's context the first time it is needed,
 * then reused for later binds on the same holder. Placeholders in those texts are filled through
 * TextFormatter by key names such as order_no or paid_amount.
 */
package app.chat.ui

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.binding2.ChatOrderUpdateBinding
import app.chat3.OrderUpdate
import app.orders.ui.BankLogos
import app.ui.DateTimeUtils
import app.ui.TextFormatter
import com.dralevia.page365.R
import item.ListItem
import java.util.Locale

class ChatOrderUpdateViewHolder(
    private val view: View
) : RecyclerView.ViewHolder(view) {
    /**
     * Bound once per holder; the titleView and subtitleView getters at the bottom read through it
     * on every bind.
     */
    private val binding = ChatOrderUpdateBinding.bind(view)
    /**
     * Lazy, so a holder only loads the resources its binds actually use; each value then stays
     * fixed for the life of the holder.
     */
    private val smsSentText by lazy {
        view.context.getString(R.string.conversations_updates_sent_sms)
    }
    private val explainText by lazy {
        view.context.getString(R.string.conversations_updates_explain)
    }

    private val createdText by lazy {
        view.context.getString(R.string.orders_updates_stage_plain_created)
    }

    private val unpaidText by lazy {
        view.context.getString(R.string.orders_updates_stage_plain_unpaid)
    }
    private val transferredOwnPaidText by lazy {
        view.context.getString(R.string.orders_updates_stage_plain_transferred_own_with_paid)
    }
    private val transferredOwnText by lazy {
        view.context.getString(R.string.orders_updates_stage_plain_transferred_own)
    }
    private val transferredCustomerText by lazy {
        view.context.getString(R.string.orders_updates_stage_plain_transferred_customer)
    }
    private val paidText by lazy {
        view.context.getString(R.string.orders_updates_stage_plain_paid)
    }

    private val shippedText by lazy {
        view.context.getString(R.string.orders_updates_stage_plain_shipped)
    }
    private val voidedText by lazy {
        view.context.getString(R.string.orders_updates_stage_plain_voided)
    }
    private val expiredText by lazy {
        view.context.getString(R.string.orders_updates_stage_plain_expired)
    }
    private val draftText by lazy {
        view.context.getString(R.string.orders_updates_stage_plain_draft)
    }
    /**
     * Items whose value is not an OrderUpdate are skipped and leave both text views as the
     * previous bind left them.
     */
    fun bind(data: ListItem<*>) {
        if (data.value is OrderUpdate) {
            val orderUpdate = data.value as OrderUpdate
            // TextUtils.isEmpty is true for null as well as for an empty string, so only a
            // non-empty recipient selects the SMS subtitle.
            if (!TextUtils.isEmpty(orderUpdate.smsSentTo)) {//优先显示短信
                // The recipient is passed for the value key, then " | " and the display form of
                // createdAt are appended, giving the SMS text, a bar and the time.
                subtitleView.text =
                    TextFormatter.formatSingleArg(
                        smsSentText,
                        "value",
                        orderUpdate.smsSentTo).toString() + " | " + DateTimeUtils.toDisplayTime(orderUpdate.createdAt)
            } else {
                subtitleView.text = explainText + " | " + DateTimeUtils.toDisplayTime(orderUpdate.createdAt)
            }

            // The stage goes in as its string form, and the number that comes back picks the title
            // text below; the checks use Long literals to compare with that result.
            val stage = BankLogos.stageToState("${orderUpdate.stage}")
            if (stage == 1L) {
                titleView.text =
                    TextFormatter.formatSingleArg(
                        createdText,
                        "order_no",
                        "${orderUpdate.orderNo}"
                    )
            } else if (stage == 2L) {
                titleView.text =
                    TextFormatter.formatSingleArg(
                        unpaidText,
                        "order_no",
                        "${orderUpdate.orderNo}"
                    )
            } else if (stage == 3L) {
                // A null isOwn is treated the same as true.
                if (orderUpdate.isOwn ?: true) {
                    // Only a paid amount above zero selects the text carrying both amount and
                    // order number; zero or negative falls through to the order-number-only text.
                    if (orderUpdate.paidAmount > 0f) {
                        // The amount is formatted with two decimals in the device locale, so 12.5
                        // becomes 12.50, or 12,50 where a comma is the decimal sign; keys and
                        // values are paired by position in the two arrays.
                        titleView.text = TextFormatter.replaceAllArgs(
                            transferredOwnPaidText,
                            arrayOf("paid_amount", "order_no"),
                            arrayOf(
                                String.format(Locale.getDefault(),"%.2f", orderUpdate.paidAmount),
                                "${orderUpdate.orderNo}"
                            )
                        )
                    }else{
                        titleView.text = TextFormatter.formatSingleArg(
                            transferredOwnText,
                            "order_no",
                            "${orderUpdate.orderNo}"
                        )
                    }
                } else {
                    if (orderUpdate.paidAmount > 0f) {
                        titleView.text = TextFormatter.replaceAllArgs(
                            transferredOwnPaidText,
                            arrayOf("paid_amount", "order_no"),
                            arrayOf(
                                String.format(Locale.getDefault(),"%.2f",orderUpdate.paidAmount),
                                "${orderUpdate.orderNo}"
                            )
                        )
                    }else{
                        titleView.text = TextFormatter.formatSingleArg(
                            transferredCustomerText,
                            "order_no",
                            "${orderUpdate.orderNo}"
                        )
                    }
                }
            } else if (stage == 4L) {
                titleView.text =
                    TextFormatter.formatSingleArg(
                        paidText,
                        "order_no",
                        "${orderUpdate.orderNo}"
                    )
            } else if (stage == 5L) {
                titleView.text =
                    TextFormatter.formatSingleArg(
                        shippedText,
                        "order_no",
                        "${orderUpdate.orderNo}"
                    )
            } else if (stage == 7L) {
                // State 7 maps to the voided text and 6, checked next, to expired; the checks are
                // exact matches, so their order does not change the result.
                titleView.text =
                    TextFormatter.formatSingleArg(
                        voidedText,
                        "order_no",
                        "${orderUpdate.orderNo}"
                    )
            } else if (stage == 6L) {
                titleView.text =
                    TextFormatter.formatSingleArg(
                        expiredText,
                        "order_no",
                        "${orderUpdate.orderNo}"
                    )
            } else if (stage == -404L) {
                // State -404 blanks the title; a value matched by none of these branches leaves
                // the title from the previous bind.
                titleView.text = ""
            } else if (stage == 0L) {
                titleView.text =
                    TextFormatter.formatSingleArg(
                        draftText,
                        "order_no",
                        "${orderUpdate.orderNo}"
                    )
            }

        }
    }

    /**
     * Returns the view given to the constructor, which is also the itemView of the base
     * ViewHolder.
     */
    fun getRootView(): View {
        return view
    }

    private val subtitleView: TextView
        get() = binding.subtitleView
    private val titleView: TextView
        get() = binding.titleView
}
