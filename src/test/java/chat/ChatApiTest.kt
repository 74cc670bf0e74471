/*
 * Drives the app's Retrofit interfaces against StandInBackend. Each test seeds the back end's
 * state directly, such as conversations, received messages, archived flags and plans, then checks
 * the results both through API calls and by reading that state back. JUnit creates a new instance
 * for each test method, so every test gets its own started back end, which stop() shuts down
 * afterwards. signIn() must run first: it creates the user and the store, posts a session, and
 * saves the cookie name through PreferenceUtil. The OkHttp interceptor reads that name back on
 * every request, so all later calls act as Ann.
 */
package chat

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import alneren.DalmeVexProvider
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import api.ContentApi
import api.LegacySessionApi
import app.chat.ConvertImageEntriesCoroutine
import app.chat3.OutgoingMessage
import app.inbox.filter.InboxFolder
import app.messagetemplates.api.MessageTemplatesApi
import app.model.request.AssignAdminRequest
import app.model.request.EditConversationRequest
import app.model.request.PhotoOrderRequest
import app.orders.OrderStages
import app.orders.api.VoteService
import app.page.ResourceProvider
import app.product.graphql.PreferenceUtil
import app.session.api.ConfigApi
import backend.BackendState
import backend.ChatState
import backend.StandInBackend
import com.dralevia.page365.service.ErrorGson
import com.dralevia.page365.util.imagepicker.viewmodel.ImageEntryEntity
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import conversation.ConversationApi
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import reply.ReplyBody
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.io.File
import ko.UserApi as ChatApi

// The inbox, a chat thread, broadcasts and message templates through the app's APIs against the
// stand-in back end. Rather than MyApplication, which starts the whole app: a plain Application hosts these tests.
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ChatApiTest {
    /**
     * The Robolectric application context, shared with PreferenceUtil, which keeps the session
     * name between signIn and the interceptor.
     */
    private val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * Started when the instance is built, so its url is ready for the Retrofit builder below.
     */
    private val backend = StandInBackend().start()
    /**
     * Set in signIn; its id is what the broadcast endpoint takes instead of the store slug.
     */
    private lateinit var store: BackendState.Store

    /**
     * Rebuilds each request with a session cookie once a session name has been saved; before
     * signIn none exists, so the sign-in request itself goes out without one.
     */
    private val client = OkHttpClient.Builder().addInterceptor { chain ->
        val request = chain.request().newBuilder()
        // A null session name adds no header, and the back end then sees the call as signed out.
        PreferenceUtil.getSessionName(context)?.let { request.addHeader("Cookie", "_page365_session=$it") }
        chain.proceed(request.build())
    }.build()

    // as NetworkModule.createRetrofit builds it
    private val retrofit = Retrofit.Builder()
        .addConverterFactory(GsonConverterFactory.create(Gson()))
        .addCallAdapterFactory(CoroutineCallAdapterFactory())
        .baseUrl(backend.url)
        .client(client)
        .build()

    /**
     * The folder listing is read through ConfigApi, so an inbox query here runs the same request
     * path as the app.
     */
    private val inbox = retrofit.create(ConfigApi::class.java)
    private val content = retrofit.create(ContentApi::class.java)
    /**
     * ko.UserApi under its import alias, used for threads, admin assignment and restoring archived
     * chats.
     */
    private val chats = retrofit.create(ChatApi::class.java)

    /**
     * Order matters: the user must exist before the store is added under fb-1, and both before the
     * session is posted with that user's access token.
     */
    @Before
    fun signIn() {
        backend.state.addUser("fb-1", "Ann", accessToken = "token-1")
        store = backend.state.addStore("fb-1", "annshop", "Ann's shop")
        // Each value becomes a RequestBody, because postSessionParts sends the fields as multipart
        // parts.
        val parts = mapOf("access_token" to "token-1", "user_fbid" to "fb-1", "device_type" to "android").mapValues { it.value.toRequestBody() }
        val response = retrofit.create(LegacySessionApi::class.java).postSessionParts(parts).execute()
        // Fails setup with a NullPointerException if the back end answers without Set-Cookie,
        // since every test depends on the saved session.
        PreferenceUtil.saveSessionName(context, response.headers()["Set-Cookie"]!!)
    }

    /**
     * Runs after every test so that each instance's back end is released.
     */
    @After
    fun stop() = backend.shutdown()

    /**
     * A folder whose getParams() is null means no filter, so an empty map asks for the whole
     * inbox. Names come back in the back end's order, which the assertions compare as lists.
     */
    private suspend fun folder(folder: InboxFolder): List<String> =
        inbox.fetchConversations("annshop", folder.getParams() ?: emptyMap()).conversations.map { it.customer.name }

    @Test
    fun inboxFoldersFollowArchiveAndReadState() = runBlocking {
        // Carl is added first, but his received message makes him the newest activity; Dana has no
        // message and so is not unread.
        val chat = backend.state.chat
        val carl = chat.addConversation(store, "Carl")
        val dana = chat.addConversation(store, "Dana", ChatState.PUBLIC)
        chat.receive(carl, "Is the red one left?")

        // the newest activity first; the public folder holds only comment conversations
        assertEquals(listOf("Carl", "Dana"), folder(InboxFolder.INBOX))
        assertEquals(listOf("Dana"), folder(InboxFolder.PUBLIC_FACEBOOK))
        assertEquals(listOf("Carl"), folder(InboxFolder.UNREAD))

        // Each edit takes a list of conversation ids, so one request can change several chats;
        // only the status code is checked, and the folder listing shows the effect.
        assertTrue(content.markRead("annshop", EditConversationRequest(listOf(carl.id))).execute().isSuccessful)
        assertEquals(emptyList<String>(), folder(InboxFolder.UNREAD))
        // A chat can be marked unread without having any message.
        assertTrue(content.markUnread("annshop", EditConversationRequest(listOf(dana.id))).execute().isSuccessful)
        assertEquals(listOf("Dana"), folder(InboxFolder.UNREAD))

        // archiving moves a chat out of the inbox into the archive, unarchiving brings it back
        assertTrue(content.archive("annshop", EditConversationRequest(listOf(dana.id))).execute().isSuccessful)
        assertEquals(listOf("Carl"), folder(InboxFolder.INBOX))
        assertEquals(listOf("Dana"), folder(InboxFolder.ARCHIVED))
        // Called without checking a response; the empty archive folder is what proves the restore
        // worked.
        chats.restoreChats("annshop", EditConversationRequest(listOf(dana.id)))
        assertEquals(emptyList<String>(), folder(InboxFolder.ARCHIVED))

        // a search and the "before" cursor of the next page
        val params = hashMapOf("search" to "red")
        assertEquals(listOf("Carl"), inbox.fetchConversations("annshop", params).conversations.map { it.customer.name })
        // The first conversation is the newest, Carl, so asking for chats before his lastActiveAt
        // leaves only the older Dana.
        val last = inbox.fetchConversations("annshop", emptyMap()).conversations.first().lastActiveAt
        assertEquals(listOf("Dana"), inbox.fetchConversations("annshop", mapOf("before" to last)).conversations.map { it.customer.name })
    }

    // The filter dialog's rows as DalmeVexProvider lists them: each folder row's folder picks its chats.
    @Test
    fun filterRowsPickTheirFoldersChats() = runBlocking {
        val chat = backend.state.chat
        val carl = chat.addConversation(store, "Carl")
        chat.addConversation(store, "Dana", ChatState.PUBLIC)
        // Archived directly in the back end's state rather than through the API.
        chat.addConversation(store, "Eve").archived = true
        val orders = retrofit.create(VoteService::class.java)
        // A draft order for Carl is what puts him in the INVOICE folder.
        assertTrue(orders.createOrder("annshop", carl.customer.id.toString(), "draft").execute().isSuccessful)

        val resources = object : ResourceProvider {
            override fun getString(stringRes: Int) = context.getString(stringRes)
            override fun getFormattedString(stringRes: Int, vararg formatArgs: Any) = context.getString(stringRes, *formatArgs)
            override fun getColor(stringRes: Int) = context.getColor(stringRes)
            override fun getErrorMessage(throwable: Throwable) = throwable.message.orEmpty()
            override fun getDrawable(drawableRes: Int): Drawable? = ContextCompat.getDrawable(context, drawableRes)
        }
        // The first row has viewType 1 and is not read as a folder; every other row must carry a
        // callType, and each row's folder is fetched through the same helper.
        val rows = DalmeVexProvider(resources).buildFilters()
        assertEquals(1, rows.first().viewType)
        // associate keeps the last row for a repeated folder, so rows sharing a folder would count
        // once.
        val byFolder = rows.drop(1).associate { it.callType!! to folder(it.callType!!) }
        assertEquals(listOf("Dana", "Carl"), byFolder[InboxFolder.INBOX])
        assertEquals(listOf("Eve"), byFolder[InboxFolder.ARCHIVED])
        assertEquals(listOf("Dana"), byFolder[InboxFolder.PUBLIC_FACEBOOK])
        assertEquals(listOf("Carl"), byFolder[InboxFolder.INVOICE])
        // No chat here is of that kind, so the folder comes back empty rather than missing.
        assertEquals(emptyList<String>(), byFolder[InboxFolder.LINE_AT])
    }

    // Creating an order from the chat: the chat's customer gets it as the last order, and photos go
    // onto it or onto a new bill.
    @Test
    fun orderMadeFromTheChatTakesThePhotos() = runBlocking {
        val carl = backend.state.chat.addConversation(store, "Carl")
        val orders = retrofit.create(VoteService::class.java)
        // The customer id is sent as a string, and the created order comes back in the body.
        val created = orders.createOrder("annshop", carl.customer.id.toString(), "draft").execute().body()!!
        val customer = chats.fetchConversation("annshop", carl.id.toString()).customer!!
        assertEquals(created.id, customer.lastOrderId)
        // a draft is still open, so the chat adds photos to it rather than asking for a new bill
        assertEquals(0L, OrderStages.parseStageCode(customer.lastOrder))

        // Passing the created order's id puts the photo on that order.
        val onLast = orders.addItemToOrder("annshop", customer.id, PhotoOrderRequest.create("https://img/1.jpg", created.id)).execute()
        assertTrue(onLast.isSuccessful)
        assertEquals(listOf("https://img/1.jpg"), carl.customer.orders.single().photoUrls)
        // A null order id makes a new bill, so Carl then has two orders.
        orders.addItemToOrder("annshop", customer.id, PhotoOrderRequest.create("https://img/2.jpg", null)).execute()
        assertEquals(2, chats.fetchConversation("annshop", carl.id.toString()).customer!!.orders.size)
        // an order of another customer is refused
        val dana = backend.state.chat.addConversation(store, "Dana")
        // Carl's order id sent under Dana's customer.
        val refused = orders.addItemToOrder("annshop", dana.customer.id, PhotoOrderRequest.create("https://img/3.jpg", created.id)).execute()
        assertEquals(404, refused.code())
    }

    @Test
    fun chatThreadSendsRepliesAndDeletesMessages() = runBlocking {
        val chat = backend.state.chat
        val carl = chat.addConversation(store, "Carl")
        // The customer's message comes first, so the thread below lists it before the reply.
        chat.receive(carl, "Hello")
        val id = carl.id.toString()

        assertTrue(content.sendMessage("annshop", id, OutgoingMessage.createTextMessage("Hi Carl")).execute().isSuccessful)
        // Marking the thread read is what makes the inbox listing below report it as read.
        content.markAsRead("annshop", id).execute()
        val thread = chats.fetchConversation("annshop", id)
        // Messages come oldest first, and isOwn tells the store's own reply from the customer's.
        assertEquals(listOf("Hello", "Hi Carl"), thread.messages.map { it!!.message })
        assertEquals(listOf(false, true), thread.messages.map { it!!.isOwn })
        assertTrue(thread.getCanReply())
        assertEquals("Carl", thread.customer!!.name)
        assertTrue(inbox.fetchConversations("annshop", emptyMap()).conversations.single().isRead)

        // a picked image goes out as an upload and comes back as the message's attachment
        val file = File.createTempFile("photo", ".jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        // Only the path and the GIF flag are read; the Parcelable members are stubbed because the
        // entry is never parceled.
        val image = object : ImageEntryEntity {
            override fun isGif() = false
            override fun getPath() = file.path
            override fun describeContents() = 0
            override fun writeToParcel(dest: android.os.Parcel, flags: Int) = Unit
        }
        // The converter is called as a function inside runBlocking and yields one upload per
        // entry, here exactly one.
        val upload = ConvertImageEntriesCoroutine(listOf(image))().single()
        assertEquals("image/jpeg", upload.fileType)
        content.sendMessage("annshop", id, upload).execute()
        val photo = chats.fetchConversation("annshop", id).messages.last()!!
        assertTrue(photo.attachments.single().url!!.endsWith(".jpg"))

        // Deleting the photo leaves the text message and the reply, hence two messages.
        val deleted = content.deleteMessage("annshop", id, photo.id.toString()).execute()
        assertTrue(deleted.isSuccessful)
        assertEquals(2, chats.fetchConversation("annshop", id).messages.size)
        // deleting it again: the back end no longer has it
        assertEquals(404, content.deleteMessage("annshop", id, photo.id.toString()).execute().code())
    }

    @Test
    fun replyAndSendErrorsReadAsTheAppsErrors() = runBlocking {
        val chat = backend.state.chat
        val carl = chat.addConversation(store, "Carl")
        // Ivy is an Instagram chat whose reply flag is turned off in the back end's state.
        val ig = chat.addConversation(store, "Ivy", ChatState.INSTAGRAM).apply { canReply = false }

        // a private reply answers a public comment only
        val reply = content.sendReply("annshop", carl.id.toString(), OutgoingMessage.createTextMessage("Hi")).execute()
        // Carl's chat is not a public comment, so the reply is refused, and ErrorGson reads the
        // message from the error body.
        assertEquals("Only a public conversation takes a private reply", ErrorGson.parse(reply)!!.displayMessage)
        val refused = content.sendMessage("annshop", ig.id.toString(), OutgoingMessage.createTextMessage("Hi")).execute()
        // Sending to a chat that cannot be replied to gives 422.
        assertEquals(422, refused.code())
        assertFalse(chats.fetchConversation("annshop", ig.id.toString()).getCanReply())
        // another store's chat is out of reach
        backend.state.addUser("fb-2", "Bob", accessToken = "token-2")
        backend.state.addStore("fb-2", "bobshop", "Bob's shop")
        // Ann asking for Carl's chat through bobshop is refused as forbidden.
        assertTrue(ErrorGson.parse(content.markAsRead("bobshop", carl.id.toString()).execute())!!.isForbidden)
    }

    @Test
    fun assigningAnAdminShowsOnTheThread() = runBlocking {
        val carl = backend.state.chat.addConversation(store, "Carl")
        assertNull(chats.fetchConversation("annshop", carl.id.toString()).adminUser)
        val ann = backend.state.userOf("fb-1")!!
        // Conversation ids and the admin's user id are sent as Longs; the thread then names the
        // assigned admin.
        chats.assignAdmin("annshop", AssignAdminRequest(listOf(carl.id.toLong()), ann.id.toLong()))
        assertEquals("Ann", chats.fetchConversation("annshop", carl.id.toString()).adminUser!!.name)
    }

    @Test
    fun broadcastNeedsAPaidPlanAndReachesEveryOpenChat() = runBlocking {
        val chat = backend.state.chat
        val carl = chat.addConversation(store, "Carl")
        val dana = chat.addConversation(store, "Dana")
        // Dana's only message is this incoming one, so after the broadcast her list shows whether
        // she was reached.
        chat.receive(dana, "Thanks")
        dana.archived = true
        val api = retrofit.create(ConversationApi::class.java)

        // The endpoint takes the store's numeric id, not the slug.
        val free = api.replyToConversation(store.id, ReplyBody.create("Sale today"))
        assertEquals(403, free.code())
        // The refused request leaves no broadcast behind in the back end.
        assertTrue(chat.broadcasts.isEmpty())

        backend.state.putOnPlan("annshop", "Pro")
        // On the Pro plan the broadcast goes through; Carl gets it as his only message, while
        // archived Dana keeps only "Thanks".
        assertTrue(api.replyToConversation(store.id, ReplyBody.create("Sale today")).isSuccessful)
        assertEquals("Sale today", carl.messages.single().text)
        assertEquals(listOf("Thanks"), dana.messages.map { it.text })
    }

    @Test
    fun messageTemplatesAreSavedAndUpdated() = runBlocking {
        val api = retrofit.create(MessageTemplatesApi::class.java)
        // Builds {"template": {"key": key, "message": message}}, the body both save and update
        // take.
        fun body(key: Long, message: String) = JsonObject().apply {
            add("template", JsonObject().apply { addProperty("key", key); addProperty("message", message) })
        }
        val saved = api.saveTemplates("annshop", body(1, "Thank you!"))
        // Updates by the id the save returned, changing both key and message.
        api.updateTemplate("annshop", saved.id!!, body(2, "Thanks a lot!"))
        val templates = api.getTemplates("annshop").templates!!
        // One entry with the new key and text shows that the update replaced the saved template
        // rather than adding a second one.
        assertEquals(listOf(2L to "Thanks a lot!"), templates.map { it.key to it.message })
    }
}
