/*
 * Shows the invoice auto-reply messages as a titled group with a nested vertical list. Each
 * AutoMessage becomes one non-editable row: its key picks the title and its text is the summary.
 * bind rebuilds the shared row list and hands it to the adapter. Switch toggles and row clicks go
 * to the AutoMessageListener given at construction, and the row labels are read from resources
 * only when first needed.
 */
package app.autoreply.invoice

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.preference.PreferenceGroupViewHolder
import app.prefs2.EditableItem
import app.prefs2.PreferenceItem
import com.dralevia.page365.R
import com.dralevia.page365.flow.settings.information.base.view.InformationPreferenceRecyclerAdapter
import com.dralevia.page365.service.settings.automessage.model.AutoMessageGson

class InvoiceAutoReplyViewHolder(v: View, private val listener: AutoMessageListener) :
    PreferenceGroupViewHolder(v) {

    /**
     * Kept across binds and cleared first each time, so the adapter only ever holds rows for the
     * latest data.
     */
    private var items = ArrayList<PreferenceItem>()

    private val adapter = InformationPreferenceRecyclerAdapter()

    /**
     * Used as the hint on every row; an empty message then shows this placeholder text.
     */
    private val answerPlaceholder by lazy {
        v.context.getString(R.string.settings_autoreply_questioners_answer_placeholder)
    }

    private val deliverInvoiceLabel by lazy {
        v.context.getString(R.string.settings_autoreply_invoice_key_deliver_invoice)
    }
    private val acquireReviewsLabel by lazy {
        v.context.getString(R.string.settings_autoreply_invoice_key_acquire_reviews)
    }
    private val shippedLabel by lazy {
        v.context.getString(R.string.settings_autoreply_invoice_key_shipped)
    }
    private val trackingShippedLabel by lazy {
        v.context.getString(R.string.settings_autoreply_invoice_key_tracking_shipped)
    }
    private val verifyTransferLabel by lazy {
        v.context.getString(R.string.settings_autoreply_invoice_key_verify_transfer)
    }

    init {
        header.setText(R.string.settings_autoreply_invoice_title)

        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.adapter = adapter
        // Lets the outer scrolling container handle scrolling instead of this inner list.
        recyclerView.isNestedScrollingEnabled = false
    }

    /**
     * An empty list clears the group to zero rows.
     */
    fun bind(data: List<AutoMessageGson.AutoMessage>) {
        items.clear()
        items.addAll(createRows(data))
        adapter.setItems(items)
    }

    fun createRows(data: List<AutoMessageGson.AutoMessage>): List<EditableItem<AutoMessageGson.AutoMessage>> {
        val rows = ArrayList<EditableItem<AutoMessageGson.AutoMessage>>()

        // Builds one row per message, in input order, with the message attached as the row's data.
        data.map { message ->
            rows.add(
                EditableItem(
                    title = labelFor(message.key),
                    summary = message.message,
                    hint = answerPlaceholder,
                    isEnabled = message.isEnabled,
                    isEditable = false,
                    data = message,
                    onClickSwitch = { enable -> handleEnableChanged(this, message, enable) },
                    onItemClickListener = { m -> handleClick(this, m) }
                )
            )
        }

        return rows
    }

    // Maps an auto-message key to its display label; unknown keys are shown as they are.
    private fun labelFor(key: String?): String {
        return when (key) {
            "deliver_invoice" -> deliverInvoiceLabel
            "deliver_invoice_cod" -> itemView.context.getString(R.string.settings_autoreply_invoice_key_deliver_invoice_cod)
            "acquire_reviews" -> acquireReviewsLabel
            "shipped" -> shippedLabel
            "tracking_shipped" -> trackingShippedLabel
            "verify_transfer" -> verifyTransferLabel
            else -> key.toString()
        }
    }

    private fun handleEnableChanged(
        holder: InvoiceAutoReplyViewHolder,
        data: AutoMessageGson.AutoMessage,
        enable: Boolean
    ) {
        holder.listener.onEnabledChanged(enable, data)
    }

    private fun handleClick(holder: InvoiceAutoReplyViewHolder, data: AutoMessageGson.AutoMessage?) {
        // Null row data is dropped, so the listener only ever receives a non-null message.
        data?.let { holder.listener.onItemClick(it) }
    }

    interface AutoMessageListener {
        fun onItemClick(data: AutoMessageGson.AutoMessage)
        fun onEnabledChanged(enable: Boolean, data: AutoMessageGson.AutoMessage)
    }
}
