/*
 * Defines each printable document type as a singleton that carries a title resource, an item name
 * and a print format. From these it derives what the upload request needs. apiFormat picks the URL
 * path segment, perRowCount adds a per-row setting for the shipping layouts, and toRequestBody
 * builds the JSON body. The companion's item list sets the menu order and serves lookup by item
 * name for both the view model and localizedTitle.
 */
package app.pdfprint

import android.content.Context
import androidx.annotation.StringRes
import app.util.ContextUtils
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.dralevia.page365.R

/**
 * item is sent as both the name and the item field of the request body, and it is the key that
 * localizedTitle searches. printFormat becomes the print_format query value.
 */
sealed class PrintOption(
    @StringRes val titleRes: Int,
    val item: String,
    val printFormat: String,

    ) {

    /**
     * Grouped so the view model can put every tax invoice variant behind the premium plan check
     * with one type test. Each variant defaults its item to invoices.
     */
    sealed class TaxInvoiceOption(
        @StringRes titleRes: Int,
        item: String = "invoices",
        printFormat: String,
    ) : PrintOption(titleRes, item, printFormat) {
        object TaxInvoicesOption : TaxInvoiceOption(
            titleRes = R.string.orders_print_tax_invoices,
            printFormat = "",
        )

        object AbbreviatedTaxInvoiceOption : TaxInvoiceOption(
            titleRes = R.string.orders_print_tax_invoice_abbreviated,
            printFormat = "abbreviated_tax_invoice"
        )

        object FullTaxInvoiceOption : TaxInvoiceOption(
            titleRes = R.string.orders_print_tax_invoice_full,
            printFormat = "tax_invoice"
        )

        object MixTaxInvoiceOption : TaxInvoiceOption(
            titleRes = R.string.orders_print_tax_invoice_mix,
            printFormat = "mix"
        )
    }

    object InvoicesOption : PrintOption(
        titleRes = R.string.orders_print_invoices,
        item = "invoices",
        printFormat = "receipt"
    )

    object PickListOption : PrintOption(
        titleRes = R.string.orders_print_pick_list,
        item = "bom",
        printFormat = "tax_invoice",
    )

    object ShippingLabelLOption : PrintOption(
        titleRes = R.string.orders_print_pick_list_shipping_label_L,
        item = "shipping_with_bom_4",
        printFormat = "tax_invoice",
    )

    object ShippingLabelSOption : PrintOption(
        titleRes = R.string.orders_print_pick_list_shipping_label_S,
        item = "shipping_with_bom_6",
        printFormat = "tax_invoice",
    )

    object ShippingsOption1 : PrintOption(
        titleRes = R.string.orders_print_shippings_1,
        item = "shippings_1",
        printFormat = "tax_invoice"
    )

    object ShippingsOption2 : PrintOption(
        titleRes = R.string.orders_print_shippings_2,
        item = "shippings_2",
        printFormat = "tax_invoice"
    )

    /**
     * Null for every other option, and toRequestBody then leaves per_row out of the body.
     */
    private val perRowCount: Int?
        get() = when (this) {
            ShippingLabelLOption -> 4
            ShippingLabelSOption -> 6
            ShippingsOption1 -> 1
            ShippingsOption2 -> 2
            else -> null
        }

    /**
     * Path segment for the upload endpoint. Any option not listed here falls to the else branch
     * and yields an empty segment.
     */
    val apiFormat
        get() = when (this) {
            InvoicesOption,
            TaxInvoiceOption.TaxInvoicesOption,
            TaxInvoiceOption.AbbreviatedTaxInvoiceOption,
            TaxInvoiceOption.FullTaxInvoiceOption,
            TaxInvoiceOption.MixTaxInvoiceOption,
                -> {
                "invoices"
            }

            // These three options share one path segment and differ in the request only by item
            // and per_row.
            PickListOption,
            ShippingLabelLOption,
            ShippingLabelSOption,
                -> {
                "bill_of_materials"
            }

            ShippingsOption1,
            ShippingsOption2,
                -> {
                "shippings"
            }

            else -> ""
        }

    /**
     * Example: ShippingLabelSOption with orders 7 and 9 gives per_row 6, orders [7, 9], and name
     * and item both set to shipping_with_bom_6. An empty id list gives an empty orders array.
     */
    fun toRequestBody(forOrderIdList: List<Long>): JsonObject {
        val body = JsonObject().apply {
            perRowCount?.let { addProperty("per_row", it) }
            val orders = JsonArray().apply { forOrderIdList.forEach { add(it) } }
            add("orders", orders)
            addProperty("name", item)
            // name and item always carry the same value.
            addProperty("item", item)
        }
        return body
    }

    /**
     * The item list holds only TaxInvoicesOption from the tax invoice group. The abbreviated, full
     * and mixed variants therefore never appear in the menu and never match in localizedTitle.
     */
    companion object {
        // Built on each access so the nested objects are already initialized.
        val item: List<PrintOption>
            get() = listOf<PrintOption>(
                ShippingsOption2,
                ShippingsOption1,
                InvoicesOption,

                TaxInvoiceOption.TaxInvoicesOption,

                PickListOption,
                ShippingLabelLOption,
                ShippingLabelSOption,
            )

        /**
         * Returns the first listed option whose item equals name. The name invoices therefore
         * resolves to InvoicesOption, which comes before TaxInvoicesOption. With no match it
         * returns null. Otherwise it wraps the context and formats the ready-to-print description
         * with that option's title.
         */
        @JvmStatic
        fun localizedTitle(context: Context, name: String): String? {
            val item = item.firstOrNull { it.item == name }
            return item?.let {
                val context = ContextUtils.wrap(context)
                val itemTitle = context.getString(it.titleRes)
                context.getString(R.string.order_print_document_is_ready_to_print_description, itemTitle)
            }
        }

    }
}
