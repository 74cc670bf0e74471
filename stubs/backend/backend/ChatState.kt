// Stand-in back end (see StandInBackend.kt), chat area: the stores' conversations, their customers,
// messages and orders made from a chat, the message templates and the broadcasts sent. A test seeds
// it with [addConversation] and [receive]; ChatRoutes changes it from the app's requests.
package backend

import java.time.OffsetDateTime
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.concurrent.atomic.AtomicLong

class ChatState {
    class Customer(val id: Long, val fbid: String, var name: String) {
        val tags = mutableListOf<Long>()
        val orders = mutableListOf<Order>()
        val lastOrder: Order? get() = orders.lastOrNull()
    }

    class Order(val id: Long, val no: Long, val customerId: Long, var stage: String) {
        val photoUrls = mutableListOf<String>()
        var paidAmount: String? = null
        var paidDate: String? = null
        var slip: String? = null
    }

    class Message(val id: Long, val text: String, val own: Boolean, val createdAt: String) {
        val attachments = mutableListOf<String>()
        /** Below 0 once the channel refused to deliver the store's message (a test sets it). */
        var sent = 1L
    }

    class Conversation(val id: Int, val storeId: Long, val type: String, val customer: Customer, var lastActiveAt: String) {
        var read = true
        var unreadCount = 0
        var archived = false
        var adminUserId: Int? = null
        /** False once the channel's account (Instagram, LINE) is no longer connected to the store. */
        var canReply = true
        val messages = mutableListOf<Message>()
        /** Only a public comment conversation has a post it started from, posted when the conversation began. */
        val parentPost: String? get() = if (type == PUBLIC) "post-$id" else null
        val startedAt = lastActiveAt
        /** The text of that post (a test sets it). */
        var postMessage: String? = null
    }

    class Template(val id: Long, var key: Long?, var message: String?, var attachment: String?)

    class Broadcast(val storeId: Long, val message: String, val recipients: Int)

    private val ids = AtomicLong(5000)
    private val conversations = LinkedHashMap<Int, Conversation>()
    private val templates = HashMap<Long, MutableList<Template>>()
    val broadcasts = mutableListOf<Broadcast>()
    /** Uploaded images the messages point at, by URL. */
    val uploads = HashMap<String, String>()

    /** A conversation of [store] with a new customer; it starts read, with no messages. */
    @Synchronized
    fun addConversation(store: BackendState.Store, customerName: String, type: String = PRIVATE): Conversation {
        val customer = Customer(nextId(), "fb-${nextId()}", customerName)
        val conversation = Conversation(nextId().toInt(), store.id, type, customer, now())
        conversations[conversation.id] = conversation
        return conversation
    }

    /** The customer writes [text]: the conversation turns unread and moves to the top. */
    @Synchronized
    fun receive(conversation: Conversation, text: String): Message =
        Message(nextId(), text, false, now()).also {
            conversation.messages += it
            conversation.read = false
            conversation.unreadCount++
            conversation.lastActiveAt = it.createdAt
        }

    @Synchronized
    fun send(conversation: Conversation, text: String, attachment: String? = null): Message =
        Message(nextId(), text, true, now()).also {
            attachment?.let(it.attachments::add)
            conversation.messages += it
            conversation.lastActiveAt = it.createdAt
        }

    @Synchronized
    fun conversation(store: BackendState.Store, id: String): Conversation? =
        id.toIntOrNull()?.let { conversations[it] }?.takeIf { it.storeId == store.id }

    /** The store's conversations, the most recently active first. */
    @Synchronized
    fun conversationsOf(store: BackendState.Store): List<Conversation> =
        conversations.values.filter { it.storeId == store.id }.sortedByDescending { it.lastActiveAt }

    @Synchronized
    fun customer(store: BackendState.Store, id: String): Customer? =
        conversationsOf(store).map { it.customer }.firstOrNull { it.id.toString() == id }

    @Synchronized
    fun newOrder(customer: Customer, stage: String): Order =
        Order(nextId(), customer.orders.size + 1L, customer.id, stage).also { customer.orders += it }

    @Synchronized
    fun order(store: BackendState.Store, id: String): Order? =
        conversationsOf(store).flatMap { it.customer.orders }.firstOrNull { it.id.toString() == id }

    @Synchronized
    fun templatesOf(store: BackendState.Store): MutableList<Template> = templates.getOrPut(store.id) { mutableListOf() }

    @Synchronized
    fun addTemplate(store: BackendState.Store, key: Long?, message: String?, attachment: String?): Template =
        Template(nextId(), key, message, attachment).also { templatesOf(store) += it }

    fun nextId(): Long = ids.incrementAndGet()

    companion object {
        const val PRIVATE = "PrivateConversation"
        const val PUBLIC = "PublicConversation"
        const val INSTAGRAM = "InstagramConversation"
        const val INSTAGRAM_PRIVATE = "InstagramPrivateConversation"
        const val LINE = "LineConversation"
        const val LINE_AT = "LineAtConversation"

        private val ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSxx")
        private var clock = 0L

        /** The time the app's DateTimeUtils reads; each call is a millisecond later than the last. */
        @Synchronized
        fun now(): String {
            val millis = maxOf(System.currentTimeMillis(), clock + 1).also { clock = it }
            return OffsetDateTime.ofInstant(java.time.Instant.ofEpochMilli(millis), ZoneOffset.ofHours(7)).format(ISO)
        }
    }
}
