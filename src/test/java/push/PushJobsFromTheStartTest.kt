// The push area's jobs as a person meets them: behind sign-in on Home, a push message, the live event
// stream, an inline reply and the screens they open, against the stand-in back end.
package push

import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.app.RemoteInput
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.chat.ChatFragment
import app.navigation.Screen
import app.orders.billing.OrderDetailFragment
import app.pdfprint.OnlinePrinterFragment
import app.prefs3.AccountStore
import backend.ChatState
import backend.SimplePdf
import com.dralevia.page365.flow.generic.printer.OnlinePdfPreviewActivity
import com.dralevia.page365.flow.storeback.home.HomeActivity
import com.dralevia.page365.push.DirectReplyBroadcastReceiver
import com.dralevia.page365.push.SseHandlerService
import com.dralevia.page365.push.fcm.MyFirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import start.FromTheStart
import start.HostedApplication

/**
 * Native graphics mode makes Robolectric draw views with real rendering, and HostedApplication
 * replaces the test's application class.
 */
@RunWith(AndroidJUnit4::class)
@Config(application = HostedApplication::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PushJobsFromTheStartTest : FromTheStart() {
    /**
     * Getters rather than stored values, so each use looks up the current application, store and
     * account.
     */
    private val app get() = ApplicationProvider.getApplicationContext<Application>()
    private val notifications get() = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
    /**
     * The store the sign-in helper chose; the !! fails the test if the back end has no such store.
     */
    private val store get() = backend.state.findStore("somchai.shop")!!
    /**
     * The signed-in account's page id, which a push's context must name for the push to be shown.
     */
    private val pageId get() = AccountStore.getCurrentAccount()!!.getPageId()!!
    /**
     * Every stream service this test started, so closeStreams can disconnect them afterwards.
     */
    private val streams = mutableListOf<SseHandlerService>()

    /** The event stream service Home started for the store, as Android runs it. */
    private fun startEventStream(): SseHandlerService {
        // Pops the started-service queue until an intent for SseHandlerService appears; any other
        // started services are consumed and skipped on the way.
        val intent = waitFor { shadowOf(app).nextStartedService?.takeIf { it.component?.className == SseHandlerService::class.java.name } }
        // Robolectric records a started service without running it, so the intent is replayed into
        // a built service through onCreate and onStartCommand.
        return Robolectric.buildService(SseHandlerService::class.java, intent).create().startCommand(0, 1).get().also { streams += it }
    }

    /**
     * Without this, streams from a test would stay connected after it ends.
     */
    @org.junit.After
    fun closeStreams() = streams.forEach { it.disconnect() }

    /** A push with a data payload, as Firebase Messaging hands it to the app's service. */
    private fun push(title: String, message: String, context: String) {
        // A newly created service for each push, handed the message directly.
        val service = Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get()
        // Only the data map is set. Its context entry is JSON naming id, type and account, which
        // decide whether a notification is posted and what tapping it opens.
        service.onMessageReceived(RemoteMessage.Builder("seller@fcm").setData(mapOf("title" to title, "message" to message, "context" to context)).build())
    }

    /**
     * Matches on the notification's title extra; null while none is posted yet, which waitFor
     * keeps retrying.
     */
    private fun posted(title: String): Notification? =
        notifications.allNotifications.firstOrNull { it.extras.getCharSequence(Notification.EXTRA_TITLE)?.toString() == title }

    /** Taps [notification]: the activity its intent starts, or the receiver its broadcast reaches. */
    private fun tap(notification: Notification): Intent = shadowOf(notification.contentIntent).savedIntent

    /**
     * Checks the intent targets the expected class, then builds the activity and runs it through
     * setup() to the resumed state.
     */
    private fun <T : android.app.Activity> start(intent: Intent, type: Class<T>): T {
        assertEquals(type.name, intent.component!!.className)
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    @Test
    fun anOrderPushShowsItsNotificationAndOpensTheOrder() {
        val home = signInAndChooseTheStore()
        // A conversation supplies a customer, and the order is made for that customer with status
        // paid.
        val order = backend.state.chat.newOrder(backend.state.chat.addConversation(store, "Malee").customer, "paid")
        // The order id and the signed-in page id go into the context, so the service treats it as
        // this store's order.
        push("New order", "Malee paid order #1", "{\"id\":${order.id},\"type\":\"order\",\"account\":\"$pageId\"}")
        val notification = waitFor { posted("New order") }
        // The content intent targets HomeActivity, which then opens the order detail.
        val opened = start(tap(notification), HomeActivity::class.java)
        waitFor { opened.supportFragmentManager.fragments.firstOrNull { it is OrderDetailFragment } }
        record(opened)
        // The earlier Home is finished so only the opened one remains.
        home.finish()
    }

    @Test
    fun anOrderPushOfAnotherStoreShowsNothing() {
        signInAndChooseTheStore()
        // Account 999 is not the signed-in page id.
        push("New order", "someone else's order", "{\"id\":77,\"type\":\"order\",\"account\":\"999\"}")
        // Runs pending main-thread work, so a notification posted through it would already be
        // visible; none should be.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertNull(posted("New order"))
    }

    /** Behind sign-in, the user leaves the app; Malee writes [message], whose push comes: her conversation and its notification. */
    private fun chatPush(message: String): Pair<ChatState.Conversation, Notification> {
        signInAndChooseTheStore()
        // the user left the app (Android hides its UI), so a message comes as a notification
        app.onTrimMemory(android.content.ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN)
        // The message reaches the back end before the push, so the conversation already holds it
        // when the notification is tapped.
        val malee = backend.state.chat.addConversation(store, "Malee").also { backend.state.chat.receive(it, message) }
        // The context's type is "conversation" and its id is the conversation's, not an order's.
        push("Malee", message, "{\"id\":${malee.id},\"type\":\"conversation\",\"account\":\"$pageId\"}")
        return malee to waitFor { posted("Malee") }
    }

    @Test
    fun aChatPushShowsItsNotificationAndOpensTheConversation() {
        val (_, notification) = chatPush("Is it still there?")
        // the chat notification's tap goes through the reply receiver, which opens the app on the conversation
        DirectReplyBroadcastReceiver().onReceive(app, tap(notification))
        // The receiver starts the activity from the application context, whose shadow records it.
        val opened = start(shadowOf(app).nextStartedActivity, HomeActivity::class.java)
        waitFor { opened.supportFragmentManager.fragments.firstOrNull { it is ChatFragment } }
        record(opened)
    }

    @Test
    fun inlineReplyFromAChatNotificationIsSentToTheConversation() {
        val (malee, notification) = chatPush("Hello?")
        // A chat notification carries exactly one action, the reply; single() fails otherwise.
        val action = notification.actions.single()
        // A copy of the action's intent, so adding the reply results leaves the notification's own
        // intent untouched.
        val reply = Intent(shadowOf(action.actionIntent).savedIntent)
        // Attaches the typed text under the remote-input key "DIRECT_REPLY", as the system does
        // when someone replies from the notification.
        RemoteInput.addResultsToIntent(arrayOf(RemoteInput.Builder("DIRECT_REPLY").build()), reply, Bundle().apply { putCharSequence("DIRECT_REPLY", "Yes, here") })
        DirectReplyBroadcastReceiver().onReceive(app, reply)
        // Waits until the conversation's newest message is the store's own.
        waitFor { malee.messages.lastOrNull()?.takeIf { it.own } }
        assertEquals("Yes, here", malee.messages.last().text)
        // After the reply is sent, the notification is expected to be removed; waitFor polls until
        // it is gone.
        waitFor { true.takeIf { posted("Malee") == null } }
    }

    @Test
    fun theEventStreamAnnouncesAReadyPdfWhichOpensInThePreview() {
        signInAndChooseTheStore()
        // Home started the event stream service for the store
        startEventStream()
        // Sixty lines in one document, stored under the store's id with the name "invoices".
        val doc = backend.state.prints.add(store.id, "invoices", SimplePdf.of((1..60).map { "Invoice line $it" }))
        val url = backend.url + "${store.id}/pdfs/${doc.id}.pdf"
        // publish returns how many listeners received the event; retrying until that is above zero
        // waits for the stream to connect, so the event is not lost.
        waitFor { backend.events.publish(store.id.toString(), "pdf.ready", "{\"name\":\"invoices\",\"url\":\"$url\"}").takeIf { it > 0 } }
        // The ready notification is the only one expected.
        val notification = waitFor { notifications.allNotifications.firstOrNull() }
        val preview = start(tap(notification), OnlinePdfPreviewActivity::class.java)
        waitFor { preview.supportFragmentManager.fragments.firstOrNull { it is OnlinePrinterFragment } }
        // 60 lines make two pages: the first shows, the next button offers the second
        val next = preview.findViewById<android.widget.Button>(com.dralevia.page365.R.id.button_online_printer_next_page)
        val page = preview.findViewById<android.widget.TextView>(com.dralevia.page365.R.id.textview_online_printer_page_number_indicator)
        // The next button is ready once it is visible, shows the second page number and has a
        // click listener.
        waitFor { next.takeIf { it.isShown && it.text.toString() == "2" && it.hasOnClickListeners() } }
        assertEquals("1", page.text.toString())
        record(preview)
        next.performClick()
        waitFor { page.text.toString().takeIf { it == "2" } }
        // On the last page the next button is hidden.
        assertTrue(!next.isShown)
    }

    @Test
    fun twoReadyPdfsEachOpenTheirOwnDocumentFromTheirNotification() {
        signInAndChooseTheStore()
        startEventStream()
        // the second document is ready while the first one's notification is still untapped
        val shown = listOf("Invoice of Malee", "Invoice of Anan").associate { line ->
            val doc = backend.state.prints.add(store.id, "invoices", SimplePdf.of(listOf(line)))
            val url = backend.url + "${store.id}/pdfs/${doc.id}.pdf"
            val before = notifications.allNotifications
            waitFor { backend.events.publish(store.id.toString(), "pdf.ready", "{\"name\":\"invoices\",\"url\":\"$url\"}").takeIf { it > 0 } }
            waitFor { (notifications.allNotifications - before.toSet()).singleOrNull() } to url
        }
        for ((notification, url) in shown) {
            // Each notification's intent carries its own URL, so the second did not overwrite the
            // first.
            assertEquals(url, tap(notification).getStringExtra(OnlinePdfPreviewActivity.EXTRA_URL))
        }
    }

    @Test
    fun aReadyEventWithoutItsAddressShowsNoNotification() {
        signInAndChooseTheStore()
        startEventStream()
        // An event with no url field; it is only waited on until delivered.
        waitFor { backend.events.publish(store.id.toString(), "pdf.ready", "{\"name\":\"invoices\"}").takeIf { it > 0 } }
        // a later event shows the stream went on past the broken one
        backend.events.publish(store.id.toString(), "pdf.ready", "{\"name\":\"invoices\",\"url\":\"${backend.url}x.pdf\"}")
        waitFor { notifications.allNotifications.takeIf { it.isNotEmpty() } }
        // Exactly one notification: the broken event posted none, and the later one was still
        // handled.
        assertEquals(1, notifications.allNotifications.size)
    }

    @Test
    fun aNewTokenEndsTheSessionAndTheNextSignInRegistersIt() {
        val home = signInAndChooseTheStore()
        // The new device token makes the app end the session and ask for sign-in again.
        Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get().onNewToken("device-token-2")
        // the app asks the user to sign in again ...
        val login = start(waitFor { shadowOf(app).nextStartedActivity ?: shadowOf(home).nextStartedActivity }, com.dralevia.page365.flow.pre.login.LoginActivity::class.java)
        // The ?. skips the tap when this layout has no such button.
        login.findViewById<android.view.View>(com.dralevia.page365.R.id.buttonNext)?.performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // The login screen is the fragment in the container; the cast fails if another one is
        // shown.
        val screen = login.supportFragmentManager.findFragmentById(com.dralevia.page365.R.id.fragmentContainer) as app.login.LoginFragment
        // signing out also ended the Facebook session: the user signs in with Facebook again
        val token = com.facebook.AccessToken("token-1001", "365000", "1001", listOf("email", "public_profile"), null, null, null, null, null, null)
        com.facebook.AccessToken.setCurrentAccessToken(token)
        // Hands the login result straight to the screen's callback, as the login SDK would after
        // sign-in.
        screen.onSuccess(com.facebook.login.LoginResult(token, null, setOf("email", "public_profile"), emptySet()))
        // Login is done once the screen starts the next activity; only then is the back end's user
        // record checked.
        waitFor { shadowOf(login).nextStartedActivity }
        // ... and the new session carries the new token
        assertEquals("device-token-2", backend.state.userOf("1001")!!.deviceToken)
    }

    /** Home's drawer entry for the deep-link test screen; taps the row that shows [link]. */
    private fun openTestLink(home: HomeActivity, link: String): HomeActivity {
        // Opens the deep-link test screen and waits until that fragment is resumed.
        home.openPage(Screen.DEV_DEBUG)
        val screen = waitFor { home.supportFragmentManager.fragments.firstOrNull { it is com.dralevia.page365.flow.generic.test.deeplink.DeepLinkTestFragment && it.isResumed } }
        val list = screen.requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(com.dralevia.page365.R.id.recyclerview_deeplink_test)
        // Finds the list row whose visible text contains the link and taps it; the tap starts a
        // new Home, which next() takes over.
        waitFor { (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { link in visibleText(it) } }.performClick()
        return next(home, HomeActivity::class.java)
    }

    @Test
    fun theDeepLinkTestScreenOpensTheUpgradeLink() {
        val home = signInAndChooseTheStore()
        // This link has to open the upgrade plan screen.
        val opened = openTestLink(home, "_/settings/account?upgrade")
        waitFor { opened.supportFragmentManager.fragments.firstOrNull { it is app.upgradeplan.UpgradePlanFragment } }
        record(opened)
    }

    @Test
    fun aTestLinkHomeDoesNotKnowLeavesHomeOnItsConversations() {
        val home = signInAndChooseTheStore()
        val opened = openTestLink(home, "http://links.example/deeplink1")
        // For an unknown link Home stays on the conversation list, found by its tag and resumed,
        // and shows no dialog.
        waitFor { opened.supportFragmentManager.findFragmentByTag("FRAGMENT_TAG_CONVERSATION")?.takeIf { it.isResumed } }
        assertTrue(opened.supportFragmentManager.fragments.none { it is app.dialog.BaseDialogFragment })
    }

    @Test
    fun theAssistantShowsItsChatHeadForTheStore() {
        // the manager is one per process: a service an earlier test bound is gone with that test's app
        com.dralevia.page365.backgroundservice.ChatHeadManager.getInstance().mBound = false
        val home = signInAndChooseTheStore()
        // the assistant service as Android binds it
        val service = Robolectric.buildService(com.dralevia.page365.flow.generic.page365assistant.content.service.Page365AssistantService::class.java).create().get()
        // Robolectric only answers a bind when told which binder to return, so Home's bind request
        // receives the assistant's own binder.
        shadowOf(app).setComponentNameAndServiceForBindService(android.content.ComponentName(app, service.javaClass), service.onBind(null))
        home.openPage(Screen.ASSISTANT)
        // Waits until the service's stack is no longer empty after Home opens the assistant page.
        waitFor { true.takeIf { !service.isStackEmpty } }
        // The notification the service posted to run in the foreground.
        val foreground = shadowOf(service).lastForegroundNotification
        assertEquals("Page365 Assistant", foreground.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
    }

    /**
     * Empties the started-service queue, so the next check sees only what the receiver starts.
     */
    private fun drainStartedServices() { while (shadowOf(app).nextStartedService != null) Unit }

    @Test
    fun afterABootTheEventStreamStartsAgainForTheStore() {
        signInAndChooseTheStore()
        drainStartedServices()
        // A boot-completed broadcast delivered straight to the receiver.
        com.dralevia.page365.backgroundservice.PackageReceiver().onReceive(app, Intent(Intent.ACTION_BOOT_COMPLETED))
        val started = shadowOf(app).nextStartedService
        assertEquals(SseHandlerService::class.java.name, started.component!!.className)
        // The stream service is started with the page id as its data string.
        assertEquals(pageId, started.dataString)
    }

    @Test
    fun anotherPackagesInstallDoesNotRestartTheStream() {
        signInAndChooseTheStore()
        drainStartedServices()
        // Another package's install, with a package: URI naming that package.
        com.dralevia.page365.backgroundservice.PackageReceiver().onReceive(app, Intent(Intent.ACTION_PACKAGE_ADDED, android.net.Uri.parse("package:com.example.other")))
        // No service is started for it.
        assertNull(shadowOf(app).nextStartedService)
    }
}
