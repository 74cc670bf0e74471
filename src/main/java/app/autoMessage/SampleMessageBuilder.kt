/*
 * Fills a reply template with made-up order data for previewing messages. Its one method draws
 * fresh random numbers and identifiers on every call and formats prices through PriceFormatter. It
 * also takes fixed sample text from string resources, then substitutes each bracketed placeholder
 * in turn.
 */
package app.autoMessage

import app.page.PriceFormatter
import app.page.ResourceProvider
import com.dralevia.page365.R
import java.util.UUID

class SampleMessageBuilder(private val resources: ResourceProvider) {
    // Replaces the template placeholders with random sample values
    fun fillMessageTemplate(pageId: String, currentAnswer: String): String {
        // The ranges are inclusive: item counts run from 0 to 20, order numbers are always three
        // digits, and totals run from 400 to 50000.
        val itemsCount = (0..20).random().toString()
        val orderNo = (100..999).random().toString()
        val total = (400..50000).random()
        val formattedTotal = PriceFormatter.formatPrice(total.toDouble(), true)
        // Two hex digits of a random UUID, then a nine-digit number, then the TH suffix: for
        // example, 3f plus 123456789 plus TH gives 3f123456789TH, which is 13 characters.
        val trackingCode = UUID.randomUUID().toString().substring(0, 2) + (100000000..999999999).random() + "TH"
        // substring(12) of the 36-character UUID string keeps its last 24 characters, which start
        // with one hex digit and a hyphen.
        val url = "https://${pageId}.shopfront.example/invoices/" + UUID.randomUUID().toString().substring(12)
        val reviewUrl = "https://${pageId}.shopfront.example/invoices/" + UUID.randomUUID().toString().substring(12) + "/reviews"
        val trackingUrl = "https://www.shippop.com/tracking/?tracking_code=$trackingCode"
        // Subtotal, shipping and discount are drawn independently, so they need not add up to the
        // total.
        val subtotal = PriceFormatter.formatPrice((400..500).random().toDouble(), true)
        val shippingCost = PriceFormatter.formatPrice((10..99).random().toDouble(), true)
        val discount = PriceFormatter.formatPrice((10..99).random().toDouble(), true)
        return currentAnswer
            .replace("[items_count]", itemsCount)
            .replace("[item_list]", resources.getString(R.string.sample_messages_item_list))
            .replace("[bank_accounts]", resources.getString(R.string.sample_messages_bank_accounts))
            .replace("[total]", formattedTotal)
            .replace("[url]", url)
            .replace("[customer_name]", resources.getString(R.string.sample_messages_customer_name))
            .replace("[order_no]", orderNo)
            .replace("[tracking_code]", trackingCode)
            .replace("[tracking_url]", trackingUrl)
            .replace("[review_url]", reviewUrl)
            .replace("[subtotal]", subtotal)
            .replace("[shipping_cost]", shippingCost)
            .replace("[discount]", discount)
            .replace("[delivery_service]", "Demo Courier")
    }
}
