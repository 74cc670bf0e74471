// Stand-in back end (see StandInBackend.kt), settings area: each store's notification and e-mail
// preferences, away and vacation replies, questioners (automatic answers), invoice auto messages,
// buy-keyword stage messages, SMS profile, tags and connected Instagram account. A store's settings
// are made when first asked for; a test may seed them through [of].
package backend

import java.util.concurrent.atomic.AtomicLong

class SettingsState {
    class Message(val id: Long, val key: String, var message: String, var enabled: Boolean, val parameters: List<String>)

    class Questioner(val id: Long, val qid: Long, var question: String, var answer: String, var enabled: Boolean)

    class Tag(val id: Long, var name: String, val color: String)

    class Store(ids: AtomicLong) {
        /** NotificationPreferenceNetwork's fields. */
        val notifications = linkedMapOf<String, Any?>("conversation_enabled" to true, "daily_order_summary_enabled" to false, "order_update_enabled" to true)
        /** MailerGson's flags. */
        val mailer = linkedMapOf<String, Any?>("lifecycle" to true, "analytics" to true, "conversations" to true)
        val mailerId = ids.incrementAndGet()
        /** AwayGson's fields, as the multipart "away[field]" parts set them. */
        val away = linkedMapOf<String, Any?>("id" to ids.incrementAndGet())
        val questioners = mutableListOf<Questioner>()
        /** The invoice messages sent when an order reaches a stage (AutoMessageGson.AutoMessage). */
        val autoMessages = INVOICE_KEYS.map { Message(ids.incrementAndGet(), it, "", false, INVOICE_PARAMETERS) }
        /** The buy-keyword replies of each stock stage (KeywordMessageStageNetwork). */
        val keywordMessages = STOCK_STAGES.map { Message(ids.incrementAndGet(), it, "", false, KEYWORD_PARAMETERS) }
        /** PayoutSettings' SMS profile fields; credit is in messages. */
        val sms = linkedMapOf<String, Any?>("order_stage_change" to false, "order_expire" to false, "auto_refill_enabled" to false, "auto_refill_amount" to 0L)
        var smsCredit = 0L
        var smsMonthly = 0L
        var smsSent = 0L
        val tags = mutableListOf<Tag>()
        /** The connected Instagram business account's user name; null while none is connected. */
        var instagram: String? = null
    }

    private val ids = AtomicLong(9000)
    private val stores = HashMap<Long, Store>()

    @Synchronized
    fun of(store: BackendState.Store): Store = stores.getOrPut(store.id) { Store(ids) }

    @Synchronized
    fun addQuestioner(store: BackendState.Store, question: String, answer: String, enabled: Boolean = false): Questioner =
        Questioner(ids.incrementAndGet(), ids.incrementAndGet(), question, answer, enabled).also { of(store).questioners += it }

    @Synchronized
    fun addTag(store: BackendState.Store, name: String, color: String = "#1E88E5"): Tag =
        Tag(ids.incrementAndGet(), name, color).also { of(store).tags += it }

    companion object {
        val INVOICE_KEYS = listOf("deliver_invoice", "deliver_invoice_cod", "verify_transfer", "shipped", "tracking_shipped", "acquire_reviews")
        val INVOICE_PARAMETERS = listOf("[customer_name]", "[order_no]", "[total]", "[url]", "[tracking_code]", "[review_url]")
        val STOCK_STAGES = listOf("in_stock_stage", "out_of_stock_stage", "no_product_stage")
        val KEYWORD_PARAMETERS = listOf("[customer_name]", "[item_list]", "[total]", "[url]")
        /** The SMS packs a store may buy or refill with: messages and price. */
        val SMS_PLANS = listOf(100L to 50L, 500L to 200L, 1000L to 350L)
    }
}
