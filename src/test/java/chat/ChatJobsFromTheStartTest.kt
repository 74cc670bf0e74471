// The chat area's jobs as a person reaches them: from Home (behind sign-in) against the stand-in back end.
package chat

import android.view.View
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.navigation.Screen
import backend.ChatState
import com.dralevia.page365.R
import com.dralevia.page365.flow.storeback.home.HomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import start.FromTheStart
import start.HostedApplication

/**
 * Drives the chat screens through the running app under Robolectric: each test signs in, chooses
 * the store, seeds conversations, messages, templates, tags, plans or admins straight into
 * backend.state, and then taps through Home's inbox, a thread and the screens reached from them.
 * Results are checked on both sides, in the back end's records (read and archived flags, messages,
 * broadcasts, orders, uploads) and in the text the views show. The private helpers build on one
 * another: openInbox opens Home's conversation section and waits for a named row, openThread opens
 * a conversation from it, and tick, filterOn, failedLine and broadcast act on what those return.
 * Waiting is done with blocks that give null until the app has caught up, so most steps poll
 * instead of assuming timing. Lazies held by the account repository are reset before each test,
 * and the event stream services built here are disconnected after it.
 */
@RunWith(AndroidJUnit4::class)
@Config(application = HostedApplication::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ChatJobsFromTheStartTest : FromTheStart() {
    /**
     * Read afresh on every use, so it follows backend.state of the running test; the !! fails at
     * once if sign-in did not create this store.
     */
    private val store get() = backend.state.findStore("somchai.shop")!!
    /**
     * A getter too, not a stored value, so each test works on its own back-end state.
     */
    private val chat get() = backend.state.chat

    /**
     * On Android each run is a new process; this JVM keeps AccountInfoLegacyRepository's Koin instances, resolved
     * once, from an earlier test (its back end is gone): they are resolved afresh from this test's Koin.
     */
    @org.junit.Before
    fun forgetAnEarlierTestsAccountRepository() {
        // The sentinel the standard library's synchronized lazy keeps in its value field until its
        // initializer has run; writing it back makes the lazy count as not yet computed.
        val uninitialized = Class.forName("kotlin.UNINITIALIZED_VALUE").getField("INSTANCE").get(null)
        // Only fields whose declared type is a Lazy are reset; the repository is a Kotlin object,
        // so each field is read from that one instance.
        for (field in account.AccountInfoLegacyRepository::class.java.declaredFields.filter { Lazy::class.java.isAssignableFrom(it.type) }) {
            field.isAccessible = true
            val lazy = field.get(account.AccountInfoLegacyRepository)
            // The lazy's element class, read from the field's generic type: Kotlin declares
            // Lazy<out T>, so Java may see a wildcard, whose first upper bound is taken; the
            // element type must be a plain class for the cast to hold.
            val type = (field.genericType as java.lang.reflect.ParameterizedType).actualTypeArguments[0].let { (it as? java.lang.reflect.WildcardType)?.upperBounds?.get(0) ?: it } as Class<*>
            // Swaps in an initializer that asks DependencyLocator for that class, so the next read
            // resolves from this test's setup; the reflection relies on the lazy having private
            // fields named initializer and _value.
            lazy.javaClass.getDeclaredField("initializer").apply { isAccessible = true }.set(lazy, { app.injection2.DependencyLocator.get<Any>(type) })
            // Without this the lazy would keep handing out the instance built against the earlier
            // test's back end, even with the new initializer in place.
            lazy.javaClass.getDeclaredField("_value").apply { isAccessible = true }.set(lazy, uninitialized)
        }
    }

    /**
     * Every event stream service this test built, kept so closeStreams can disconnect each one.
     */
    private val streams = mutableListOf<com.dralevia.page365.push.SseHandlerService>()

    /** The event stream service Home started for the store, as Android runs it: it brings the thread what is sent. */
    private fun startEventStream() {
        val app = androidx.test.core.app.ApplicationProvider.getApplicationContext<android.app.Application>()
        // Robolectric records the services the app started; each poll takes the next record off
        // that queue, so starts of other services are passed over until the event stream service's
        // start turns up, and its intent is reused below.
        val intent = waitFor { shadowOf(app).nextStartedService?.takeIf { it.component?.className == com.dralevia.page365.push.SseHandlerService::class.java.name } }
        // Runs the service's onCreate and onStartCommand with that intent (flags 0, start id 1),
        // as the system would, and keeps the instance.
        streams += org.robolectric.Robolectric.buildService(com.dralevia.page365.push.SseHandlerService::class.java, intent).create().startCommand(0, 1).get()
    }

    /**
     * Runs after each test, passed or failed, so no stream outlives the test that opened it.
     */
    @org.junit.After
    fun closeStreams() = streams.forEach { it.disconnect() }

    /**
     * The inbox's conversation list; requireView throws if the fragment has no view.
     */
    private fun Fragment.list() = requireView().findViewById<RecyclerView>(R.id.recyclerview_conversation)

    /** Home's CONVERSATION section, pulled down to refresh (Home opened it before the chats were seeded) until it shows [name]. */
    private fun openInbox(home: HomeActivity, name: String): Fragment {
        home.openPage(Screen.CONVERSATION)
        // the section is the inbox's graph; the inbox is the page it shows
        val inbox = waitFor { home.supportFragmentManager.findFragmentByTag("FRAGMENT_TAG_CONVERSATION")?.childFragmentManager?.primaryNavigationFragment?.takeIf { it.isResumed } }
        // Home's own first load may answer after the pull and empty the list again: pulled again, as a person would
        var waited = 0
        // With waited starting at 0 and incremented after the check, the pull runs on the first
        // empty check and then on every tenth (checks 0, 10, 20, ...), leaving time for a late
        // reply that emptied the list; any row found ends the wait.
        waitFor { rowOf(inbox, name) ?: null.also { if (waited++ % 10 == 0) pullToRefresh(inbox) } }
        return inbox
    }

    /**
     * Defaults to the inbox's refresh layout; the thread passes its own layout id instead.
     */
    private fun pullToRefresh(screen: Fragment, layout: Int = R.id.swiperefreshlayout_conversation) =
        pullToRefresh(screen.requireView().findViewById<SwipeRefreshLayout>(layout))

    /**
     * Scans only the rows the list has laid out as children, not the adapter's items, so a row
     * scrolled out of view is not found; a row matches when one of its visible texts equals name.
     */
    private fun rowOf(inbox: Fragment, name: String): View? = inbox.list().let { list ->
        (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { name in visibleText(it) }
    }

    /**
     * One line per visible text of the list, for substring checks and readable assertion messages.
     */
    private fun inboxText(inbox: Fragment) = visibleText(inbox.list()).joinToString("\n")

    @Test
    fun inboxListsTheStoresConversations() {
        val home = signInAndChooseTheStore()
        // The first conversation gets an incoming message and the second none, so the inbox must
        // show both a message preview and a row with no message.
        chat.receive(chat.addConversation(store, "Malee"), "Is the red bag in stock?")
        chat.addConversation(store, "Niran")
        // Waits on the first conversation's row; the second is checked only in the text gathered
        // afterwards.
        val inbox = openInbox(home, "Malee")
        record(home)
        val text = inboxText(inbox)
        assertTrue(text, "Is the red bag in stock?" in text)
        assertTrue(text, "Niran" in text)
    }

    @Test
    fun archivingWithNothingCheckedChangesNothing() {
        val home = signInAndChooseTheStore()
        val malee = chat.addConversation(store, "Malee")
        val inbox = openInbox(home, "Malee")
        // A long press opens edit mode with no row ticked.
        rowOf(inbox, "Malee")!!.performLongClick()
        inbox.requireView().findViewById<View>(R.id.button_conversation_list_edit_archived).performClick()
        // The edit footer hiding marks the end of the archive action; only then are the back end
        // and the list checked.
        waitFor { inbox.requireView().findViewById<View>(R.id.linearlayout_conversation_list_footer_edit_container).takeIf { !it.isShown } }
        assertFalse(malee.archived)
        assertTrue("Malee" in inboxText(inbox))
    }

    @Test
    fun markingAChatReadAndUnreadReachesTheBackEnd() {
        val home = signInAndChooseTheStore()
        val malee = chat.addConversation(store, "Malee").also { chat.receive(it, "Hello?") }
        val inbox = openInbox(home, "Malee")
        // A long press enters edit mode; the tap goes to the row as found after the mode change,
        // waiting in case it is briefly absent.
        rowOf(inbox, "Malee")!!.performLongClick()
        waitFor { rowOf(inbox, "Malee") }.performClick()
        inbox.requireView().findViewById<View>(R.id.button_conversation_list_edit_readed).performClick()
        // takeIf on the flag turns false into null, so the wait lasts until the back end records
        // the conversation as read.
        waitFor { malee.read.takeIf { it } }
        // Edit mode is entered again to tick the row for the opposite action.
        rowOf(inbox, "Malee")!!.performLongClick()
        waitFor { rowOf(inbox, "Malee") }.performClick()
        inbox.requireView().findViewById<View>(R.id.button_conversation_list_edit_unread).performClick()
        // The same wait inverted: it ends once the back end holds the conversation as unread.
        waitFor { (!malee.read).takeIf { it } }
    }

    @Test
    fun selectAllInEditModeChecksEveryConversationAndABatchActionReachesThemAll() {
        val home = signInAndChooseTheStore()
        val malee = chat.addConversation(store, "Malee").also { chat.receive(it, "Hello?") }
        val niran = chat.addConversation(store, "Niran").also { chat.receive(it, "Hi") }
        val inbox = openInbox(home, "Malee")
        // Waits for the second row too, so both conversations are loaded before select-all.
        waitFor { rowOf(inbox, "Niran") }
        // The toolbar belongs to Home, not to the inbox fragment, so its menu is taken from the
        // activity.
        val menu = home.findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar_main).menu
        // performIdentifierAction does nothing for an item the menu lacks, so the wait comes
        // first.
        waitFor { menu.findItem(R.id.menu_item_conversation_edit) }
        menu.performIdentifierAction(R.id.menu_item_conversation_edit, 0)
        // Edit mode swaps the menu, and select-all is one of its new items.
        waitFor { menu.findItem(R.id.menuitem_selectall_cancel_selectall) }
        menu.performIdentifierAction(R.id.menuitem_selectall_cancel_selectall, 0)
        for (name in listOf("Malee", "Niran")) {
            // Each row's checkbox must be both shown and ticked.
            waitFor { rowOf(inbox, name)?.findViewById<android.widget.CheckBox>(R.id.checkbox_conversation_item)?.takeIf { it.isShown && it.isChecked } }
        }
        inbox.requireView().findViewById<View>(R.id.button_conversation_list_edit_readed).performClick()
        // One tap on read must reach both conversations in the back end.
        waitFor { (malee.read && niran.read).takeIf { it } }
    }

    /** The fragment of [type] the activity shows, at any depth (a navigation host holds its pages as children). */
    private fun <T : Fragment> shown(activity: androidx.fragment.app.FragmentActivity, type: Class<T>): T? {
        // Looks at a whole level first, taking the first resumed fragment of the type, and only
        // then descends into each fragment's children in order; a match that is not resumed is
        // passed over.
        fun search(fm: androidx.fragment.app.FragmentManager): Fragment? =
            fm.fragments.firstOrNull { type.isInstance(it) && it.isResumed } ?: fm.fragments.firstNotNullOfOrNull { search(it.childFragmentManager) }
        // type::cast gives the caller's type; null when nothing matches.
        return search(activity.supportFragmentManager)?.let(type::cast)
    }

    private fun openThread(home: HomeActivity, conversation: ChatState.Conversation, shows: String): Fragment {
        // Waits until the conversation's row shows, so the click below has a row to hit.
        val inbox = openInbox(home, conversation.customer.name)
        // The !! holds because openInbox returned only after this row was found.
        rowOf(inbox, conversation.customer.name)!!.performClick()
        val thread = waitFor { shown(home, app.chat.ChatFragment::class.java) }
        // Waits until the thread shows the given text, a sign its messages have loaded.
        waitFor { thread.requireView().takeIf { shows in visibleText(it).joinToString() } }
        return thread
    }

    @Test
    fun sendingAnEmptyMessageAsksForTextAndSendsNothing() {
        val home = signInAndChooseTheStore()
        val malee = chat.addConversation(store, "Malee").also { chat.receive(it, "Hi") }
        val thread = openThread(home, malee, "Hi")
        val input = thread.requireView().findViewById<EditText>(R.id.edittext_footer_chat_message)
        // The send is tapped with the input left empty.
        thread.requireView().findViewById<View>(R.id.button_footer_chat_send).performClick()
        // Runs the click's pending main-thread work so the checks below see its result.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // An error set on the input is how the screen asks for text.
        assertTrue(input.error != null)
        // The one message is the incoming one seeded above, so the send added nothing.
        assertEquals(1, malee.messages.size)
    }

    /**
     * Opens the broadcast screen (by default as Home's broadcasting page, or by the open block a
     * test passes), types message and taps its button; the screen is returned for further checks.
     */
    private fun broadcast(home: HomeActivity, message: String, open: () -> Unit = { home.openPage(Screen.SAFE_BROADCASTING) }): Fragment {
        open()
        val screen = waitFor { shown(home, com.dralevia.page365.ui.broadcast.BroadcastReplyFragment::class.java) }
        // editText!! requires the layout to hold an EditText inside the TextInputLayout.
        screen.requireView().findViewById<com.google.android.material.textfield.TextInputLayout>(R.id.tilMessage).editText!!.setText(message)
        screen.requireView().findViewById<View>(R.id.button).performClick()
        return screen
    }

    @Test
    fun onTheFreePlanABroadcastAsksForAnUpgradeAndSendsNothing() {
        val home = signInAndChooseTheStore()
        chat.addConversation(store, "Malee")
        broadcast(home, "Sale today")
        // Polls Robolectric's latest dialog until one is showing.
        val dialog = waitFor { org.robolectric.shadows.ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } }
        // Only that the dialog shows some text is checked, with that text as the failure message.
        assertTrue(visibleText(dialog.window!!.decorView).joinToString(), visibleText(dialog.window!!.decorView).isNotEmpty())
        // The back end has no broadcast on record.
        assertTrue(chat.broadcasts.isEmpty())
    }

    /** Edit mode (a long press), then a tap ticks [name]'s row. */
    private fun tick(inbox: Fragment, name: String) {
        // The !! requires the row to be laid out already.
        rowOf(inbox, name)!!.performLongClick()
        waitFor { rowOf(inbox, name) }.performClick()
    }

    /** The inbox's filter (its search menu item) on a folder or tag: the row labelled [label]. */
    private fun filterOn(inbox: Fragment, label: String) {
        // Calls the fragment's menu handler directly with a Robolectric menu item carrying the
        // search id, instead of tapping a toolbar.
        inbox.onOptionsItemSelected(org.robolectric.fakes.RoboMenuItem(R.id.menu_item_conversation_search))
        // The filter dialog is searched through the activity's whole fragment tree.
        val dialog = waitFor { shown(inbox.requireActivity(), dalmevex.FilterDialogFragment::class.java) }
        val rows = dialog.requireView().findViewById<RecyclerView>(R.id.recyclerview_dialog_filter)
        // the row may lie below the dialog's first screen: scrolled to, as a person would
        val index = waitFor { dialog.items?.indexOfFirst { it.name == label }?.takeIf { it >= 0 } }
        // Holders exist only for laid-out positions, so the list is scrolled before the holder is
        // looked up.
        rows.scrollToPosition(index)
        // Waits until the holder at that position shows the label and takes clicks, then taps it.
        waitFor { rows.findViewHolderForAdapterPosition(index)?.itemView?.takeIf { label in visibleText(it) && it.hasOnClickListeners() } }.performClick()
    }

    @Test
    fun theInboxMenuSwitchesTheStoresChatNotificationsOff() {
        val home = signInAndChooseTheStore()
        chat.addConversation(store, "Malee")
        openInbox(home, "Malee")
        // the switch shows once the store's setting has loaded (on at first)
        val menu = home.findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar_main).menu
        waitFor { menu.findItem(R.id.menu_item_conversation_notification)?.takeIf { it.isVisible } }
        // With the setting on, one action on the item switches it off.
        menu.performIdentifierAction(R.id.menu_item_conversation_notification, 0)
        // Waits for the store's conversation_enabled notification setting in the back end to be
        // false; a missing key gives null and keeps the wait going.
        waitFor { backend.state.settings.of(store).notifications["conversation_enabled"].takeIf { it == false } }
    }

    @Test
    fun aTickedConversationIsArchivedAndUnarchivedFromTheArchiveFolder() {
        val home = signInAndChooseTheStore()
        val malee = chat.addConversation(store, "Malee")
        chat.addConversation(store, "Niran")
        val inbox = openInbox(home, "Malee")
        // Ticks the conversation by the long-press-then-tap path.
        tick(inbox, "Malee")
        inbox.requireView().findViewById<View>(R.id.button_conversation_list_edit_archived).performClick()
        waitFor { malee.archived.takeIf { it } }
        // The list must drop the archived row and keep the other.
        waitFor { inboxText(inbox).takeIf { "Malee" !in it && "Niran" in it } }
        // The archive folder is chosen by its label from the app's strings, as the dialog shows
        // it.
        filterOn(inbox, home.getString(R.string.mobile_conversation_list_filters_archive))
        // In the archive folder the view flips: only the archived row shows.
        waitFor { inboxText(inbox).takeIf { "Malee" in it && "Niran" !in it } }
        // Ticked again inside the archive folder, where the unarchive button acts on it.
        tick(inbox, "Malee")
        inbox.requireView().findViewById<View>(R.id.button_conversation_list_edit_unarchived).performClick()
        // Ends once the back end holds the conversation as not archived.
        waitFor { (!malee.archived).takeIf { it } }
    }

    @Test
    fun theFilterShowsOnlyTheConversationsOfATag() {
        val home = signInAndChooseTheStore()
        // A tag in the store's settings; its id links customers to it.
        val vip = backend.state.settings.addTag(store, "VIP")
        // Only the first customer carries the tag, so the filter must drop the second.
        chat.addConversation(store, "Malee").customer.tags += vip.id
        chat.addConversation(store, "Niran")
        // Waits on the untagged customer's row, so both rows are loaded before filtering.
        val inbox = openInbox(home, "Niran")
        filterOn(inbox, "VIP")
        waitFor { inboxText(inbox).takeIf { "Malee" in it && "Niran" !in it } }
    }

    /**
     * Types text into the thread's footer and taps send.
     */
    private fun Fragment.send(text: String) {
        requireView().findViewById<EditText>(R.id.edittext_footer_chat_message).setText(text)
        requireView().findViewById<View>(R.id.button_footer_chat_send).performClick()
    }

    @Test
    fun aTextSentInTheThreadReachesTheCustomerAndShows() {
        val home = signInAndChooseTheStore()
        val malee = chat.addConversation(store, "Malee").also { chat.receive(it, "Is the red bag in stock?") }
        // Started before the send, so the sent message can come back to the thread over the
        // stream.
        startEventStream()
        val thread = openThread(home, malee, "Is the red bag in stock?")
        thread.send("Yes, two left")
        // The back end's last message must be the store's own and carry the exact text.
        waitFor { malee.messages.lastOrNull()?.takeIf { it.own && it.text == "Yes, two left" } }
        // The thread must then show it as well.
        waitFor { thread.requireView().takeIf { "Yes, two left" in visibleText(it).joinToString() } }
    }

    @Test
    fun aPrivateReplyToAPublicCommentReachesTheBackEndAndShows() {
        val home = signInAndChooseTheStore()
        // PUBLIC makes the conversation a public comment; the reply below goes through the
        // footer's inbox button.
        val malee = chat.addConversation(store, "Malee", ChatState.PUBLIC).also { chat.receive(it, "How much is the red bag?") }
        startEventStream()
        val thread = openThread(home, malee, "How much is the red bag?")
        thread.requireView().findViewById<EditText>(R.id.edittext_footer_chat_message).setText("390 baht, see your inbox")
        // the button shows once the chat has loaded; the hide that opened the screen may end after that: pulled again, as a person would
        var waited = 0
        // The inbox reply button, looked up once; its visibility is polled below.
        val reply = thread.requireView().findViewById<View>(R.id.imageview_footer_chat_inbox)
        // Unlike openInbox the count is incremented before the check, so the first pull comes on
        // the tenth empty check (10, 20, ...), not the first; once the button shows it is tapped.
        waitFor { reply.takeIf { it.isShown } ?: null.also { if (++waited % 10 == 0) pullToRefresh(thread, R.id.swiperefreshlayout_chat) } }.performClick()
        // The reply is stored as the store's own message with the typed text.
        waitFor { malee.messages.lastOrNull()?.takeIf { it.own && it.text == "390 baht, see your inbox" } }
        waitFor { thread.requireView().takeIf { "390 baht, see your inbox" in visibleText(it).joinToString() } }
    }

    /** The "sending failed" line under [text], the store's message the channel refused, once it can be tapped. */
    private fun failedLine(thread: Fragment, text: String): View {
        // The thread's message list; only laid-out rows are searched.
        val rows = thread.requireView().findViewById<RecyclerView>(R.id.recycler_chat_conversation)
        // Finds the row showing text and, within it, the error line; the wait lasts until that
        // line is shown and takes clicks, since the tests act by tapping it.
        return waitFor {
            (0 until rows.childCount).map { rows.getChildAt(it) }.firstOrNull { text in visibleText(it) }
                ?.findViewById<View>(R.id.textview_chat_conversation_my_bubble_error)?.takeIf { it.isShown && it.hasOnClickListeners() }
        }
    }

    @Test
    fun aMessageTheChannelRefusedIsDeletedFromTheThread() {
        val home = signInAndChooseTheStore()
        val malee = chat.addConversation(store, "Malee").also { chat.receive(it, "Hello?") }
        // With sent set to -1, the thread shows this message with the error line that failedLine
        // waits for.
        chat.send(malee, "We open at nine").sent = -1
        val thread = openThread(home, malee, "We open at nine")
        // Tapping the error line is the delete action; no confirmation is answered.
        failedLine(thread, "We open at nine").performClick()
        // Deleted in the back end: none of the store's own messages remain, the incoming one does.
        waitFor { malee.messages.takeIf { it.none { m -> m.own } } }
        // It is gone from the thread's shown text too.
        waitFor { thread.requireView().takeIf { "We open at nine" !in visibleText(it).joinToString() } }
    }

    @Test
    fun deletingAMessageTheBackEndNoLongerHasSaysSo() {
        val home = signInAndChooseTheStore()
        val malee = chat.addConversation(store, "Malee").also { chat.receive(it, "Hello?") }
        // Kept so its id can be matched in the toast below.
        val refused = chat.send(malee, "We open at nine").also { it.sent = -1 }
        val thread = openThread(home, malee, "We open at nine")
        // Removed from the back end after the thread has shown it, so the thread still offers the
        // delete but the back end has nothing to delete.
        malee.messages -= refused
        failedLine(thread, "We open at nine").performClick()
        // The back end's answer reaches the user as a toast naming the message id.
        waitFor { org.robolectric.shadows.ShadowToast.getTextOfLatestToast()?.takeIf { "No message ${refused.id}" in it } }
    }

    @Test
    fun anOrderCreatedFromTheThreadIsADraftOfItsCustomerAndOpens() {
        val home = signInAndChooseTheStore()
        val malee = chat.addConversation(store, "Malee").also { chat.receive(it, "I'll take it") }
        val thread = openThread(home, malee, "I'll take it")
        // The create-order item is on the thread's own toolbar, found inside the thread's view.
        thread.requireView().findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar_main).menu.performIdentifierAction(R.id.menu_item_chat_create_order, 0)
        // The cast requires the confirmation to be an appcompat AlertDialog, whose positive button
        // is tapped next.
        val confirm = waitFor { org.robolectric.shadows.ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } } as androidx.appcompat.app.AlertDialog
        confirm.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        // singleOrNull gives a value only for exactly one order on the customer.
        val order = waitFor { malee.customer.orders.singleOrNull() }
        assertEquals("draft", order.stage)
        val detail = waitFor { shown(home, app.orders.billing.OrderDetailFragment::class.java) }
        // The order as the back end stores it, for its number.
        val booked = backend.state.orders.order(store.id, order.id)!!
        // The detail's title must carry that number after #.
        waitFor { detail.requireView().findViewById<android.widget.TextView>(R.id.textview_order_detail_toolbar_title).takeIf { "#${booked.no}" in it.text } }
        record(home)
    }

    @Test
    fun aShortKeyPutsItsTemplateInTheMessageToSend() {
        val home = signInAndChooseTheStore()
        // A template for the store, which the thread's short-key sheet lists.
        chat.addTemplate(store, 1, "Thank you for your order!", null)
        val malee = chat.addConversation(store, "Malee").also { chat.receive(it, "Paid") }
        val thread = openThread(home, malee, "Paid")
        // The short-key button opens a bottom sheet of the store's templates.
        thread.requireView().findViewById<View>(R.id.imageview_footer_chat_shortkey).performClick()
        val sheet = waitFor { shown(home, com.dralevia.page365.flow.storeback.conversation.chat.shortkey.ChatShortKeyBottomSheetDialog::class.java) }
        val rows = sheet.requireView().findViewById<RecyclerView>(R.id.recyclerview_chat_shortkey)
        // Waits for the template's row to show and take clicks, then picks it.
        waitFor { (0 until rows.childCount).map { rows.getChildAt(it) }.firstOrNull { "Thank you for your order!" in visibleText(it).joinToString() && it.hasOnClickListeners() } }.performClick()
        val input = thread.requireView().findViewById<EditText>(R.id.edittext_footer_chat_message)
        // The input must hold exactly the template text; the wait ends on the first non-empty
        // text.
        assertEquals("Thank you for your order!", waitFor { input.text.toString().takeIf { it.isNotEmpty() } })
        thread.requireView().findViewById<View>(R.id.button_footer_chat_send).performClick()
        // Sending is still a separate tap; the template goes out as the store's own message.
        waitFor { malee.messages.lastOrNull()?.takeIf { it.own && it.text == "Thank you for your order!" } }
    }

    @Test
    fun chatReviewChoosesMessagesAndPreviewsThem() {
        val home = signInAndChooseTheStore()
        val malee = chat.addConversation(store, "Malee").also { chat.receive(it, "Great bag, thanks!") }
        // A store message too, so the preview can be checked for what was not chosen.
        chat.send(malee, "Thank you!")
        val thread = openThread(home, malee, "Thank you!")
        // Tapping the header's profile area opens a dialog menu.
        thread.requireView().findViewById<View>(R.id.toolbar_profile_container).performClick()
        val menu = waitFor { org.robolectric.shadows.ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } } as androidx.appcompat.app.AlertDialog
        // Chooses the second entry of the dialog's list by position, which starts the review
        // activity taken next.
        menu.listView.performItemClick(null, 1, 1)
        val review = next(home, com.dralevia.page365.flow.storeback.conversation.chat.review.ChatReviewActivity::class.java)
        // The chooser is looked up in the review activity, not in Home.
        val chooser = waitFor { shown(review, com.dralevia.page365.flow.storeback.conversation.chat.review.ChatReviewChooserFragment::class.java) }
        val rows = chooser.requireView().findViewById<RecyclerView>(R.id.recyclerview_chat_review_chooser)
        // Only the incoming message is chosen.
        waitFor { (0 until rows.childCount).map { rows.getChildAt(it) }.firstOrNull { "Great bag, thanks!" in visibleText(it).joinToString() && it.hasOnClickListeners() } }.performClick()
        // The confirm item on the chooser's toolbar moves on to the preview.
        chooser.requireView().findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar_main).menu.performIdentifierAction(R.id.menuitem_confirm_confirm, 0)
        val preview = waitFor { shown(review, com.dralevia.page365.flow.storeback.conversation.chat.review.ChatReviewPreviewFragment::class.java) }
        // Waits for the chosen message in the preview's text, and keeps that text for the check
        // below.
        val shows = waitFor { visibleText(preview.requireView()).joinToString().takeIf { "Great bag, thanks!" in it } }
        // The unchosen store message must be absent.
        assertFalse(shows, "Thank you!" in shows)
        record(review)
    }

    @Test
    fun onAPaidPlanABroadcastReachesEveryOpenConversation() {
        // The plan is set inside also, after sign-in and before the store is chosen, so Home loads
        // the store already on the paid plan.
        val home = chooseTheStore(signIn().also { backend.state.putOnPlan("somchai.shop", "Pro") })
        val malee = chat.addConversation(store, "Malee")
        val niran = chat.addConversation(store, "Niran")
        broadcast(home, "Sale today")
        // Waits for exactly one broadcast on record.
        waitFor { chat.broadcasts.singleOrNull() }
        // Neither conversation had a message before, so each list must hold the broadcast alone.
        assertEquals(listOf("Sale today"), malee.messages.map { it.text })
        assertEquals(listOf("Sale today"), niran.messages.map { it.text })
    }

    @Test
    fun theInboxMenusBroadcastReachesTheStoresChatsAndBackReturnsToTheInbox() {
        val home = chooseTheStore(signIn().also { backend.state.putOnPlan("somchai.shop", "Pro") })
        val malee = chat.addConversation(store, "Malee")
        openInbox(home, "Malee")
        val menu = home.findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar_main).menu
        // The open block replaces the default page: the broadcast is reached through the inbox's
        // toolbar menu.
        broadcast(home, "Sale today") {
            // Waits until the action is visible before using it.
            waitFor { menu.findItem(R.id.action_broadcast)?.takeIf { it.isVisible } }
            menu.performIdentifierAction(R.id.action_broadcast, 0)
        }
        record(home)
        val sent = waitFor { chat.broadcasts.singleOrNull() }
        // The broadcast is recorded against this store.
        assertEquals(store.id, sent.storeId)
        // One recipient, as the store has one conversation.
        assertEquals(1, sent.recipients)
        assertEquals(listOf("Sale today"), malee.messages.map { it.text })
        // Back from the broadcast screen; the platform marks this call deprecated.
        @Suppress("DEPRECATION") home.onBackPressed()
        // Back must land on the inbox again.
        waitFor { shown(home, com.dralevia.page365.flow.storeback.conversation.conversation.ConversationFragment::class.java) }
        // The broadcast screen must no longer be resumed anywhere in Home.
        assertEquals(null, shown(home, com.dralevia.page365.ui.broadcast.BroadcastReplyFragment::class.java))
    }

    private fun openAdminChooser(home: HomeActivity, malee: ChatState.Conversation) {
        // The thread is opened on the incoming text both callers seed.
        val thread = openThread(home, malee, "Hello")
        val admin = thread.requireView().findViewById<View>(R.id.button_chat_header_chat_admin)
        // Waits until the header's admin button is shown and takes clicks before tapping it.
        waitFor { admin.takeIf { it.isShown && it.hasOnClickListeners() } }.performClick()
    }

    @Test
    fun onEnterpriseTheChatIsAssignedToAnAdmin() {
        // lateinit because the admin is made inside the also block below and read after it.
        lateinit var bob: backend.AdminBook.Admin
        val home = chooseTheStore(signIn().also {
            // The Enterprise plan and the extra admin are in place before the store is chosen.
            backend.state.putOnPlan("somchai.shop", "Enterprise")
            // Adds a second user and makes them an admin of the store.
            bob = backend.state.admins.add(store, backend.state.addUser("2002", "Bob", "token-2002"))
        })
        val malee = chat.addConversation(store, "Malee").also { chat.receive(it, "Hello") }
        openAdminChooser(home, malee)
        // The admin chooser, found anywhere in Home's fragments.
        val chooser = waitFor { shown(home, cytevex.CyteVexFragment::class.java) }
        // as Android builds the chooser again after a rotation
        home.supportFragmentManager.fragmentFactory.instantiate(home.classLoader, chooser.javaClass.name)
        val rows = chooser.requireView().findViewById<RecyclerView>(R.id.recyclerViewCyteVex)
        // Taps the added admin's row once it shows and takes clicks.
        waitFor { (0 until rows.childCount).map { rows.getChildAt(it) }.firstOrNull { "Bob" in visibleText(it) && it.hasOnClickListeners() } }.performClick()
        // The back end must record that admin's user id on the conversation.
        waitFor { malee.adminUserId.takeIf { it == bob.user.id } }
        val thread = waitFor { shown(home, app.chat.ChatFragment::class.java) }
        // The header button then shows the admin's name.
        waitFor { thread.requireView().findViewById<android.widget.TextView>(R.id.button_chat_header_chat_admin).takeIf { it.text == "Bob" } }
    }

    @Test
    fun belowEnterpriseAssigningAChatAsksForAnUpgrade() {
        val home = signInAndChooseTheStore()
        val malee = chat.addConversation(store, "Malee").also { chat.receive(it, "Hello") }
        openAdminChooser(home, malee)
        // The upgrade prompt's text, from the app's strings.
        val upgrade = home.getString(R.string.Please_upgrade_before_using_this_feature)
        // Waits for a showing dialog among whose visible texts is that prompt.
        waitFor { org.robolectric.shadows.ShadowDialog.getLatestDialog()?.takeIf { it.isShowing && upgrade in visibleText(it.window!!.decorView) } }
        // No chooser opens below Enterprise.
        assertEquals(null, shown(home, cytevex.CyteVexFragment::class.java))
        // No admin is set on the conversation.
        assertEquals(null, malee.adminUserId)
    }

    @Test
    fun aProductChosenInTheThreadIsSentAsItsLink() {
        val home = signInAndChooseTheStore()
        // The store's only product, so the picker starts with one item.
        backend.state.products.addProduct(store, "Straw hat", 120.0)
        val malee = chat.addConversation(store, "Malee").also { chat.receive(it, "Any hats?") }
        val thread = openThread(home, malee, "Any hats?")
        // The product button is tapped once shown and clickable.
        waitFor { thread.requireView().findViewById<View>(R.id.imageview_footer_chat_product).takeIf { it.isShown && it.hasOnClickListeners() } }.performClick()
        val picker = waitFor { shown(home, app.productpicker.ProductPickerFragment::class.java) }
        val rows = picker.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // itemCount reads the adapter, so it counts items whether laid out or not.
        waitFor { rows.takeIf { it.adapter?.itemCount == 1 } }
        // a search nothing matches leaves nothing to pick
        val search = picker.requireView().findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar_main).menu
            .findItem(R.id.action_search).also { it.expandActionView() }.actionView as androidx.appcompat.widget.SearchView
        // The query is set without submitting, so the list must narrow on the text change alone.
        search.setQuery("kettle", false)
        waitFor { rows.takeIf { it.adapter?.itemCount == 0 } }
        search.setQuery("straw", false)
        // A query matching the product brings its row back, and the row is tapped.
        waitFor { (0 until rows.childCount).map { rows.getChildAt(it) }.firstOrNull { "Straw hat" in visibleText(it).joinToString() && it.hasOnClickListeners() } }.performClick()
        val input = thread.requireView().findViewById<EditText>(R.id.edittext_footer_chat_message)
        // Whatever lands in the input is taken as the link.
        val link = waitFor { input.text.toString().takeIf { it.isNotEmpty() } }
        // The link must name the store's domain and a products path.
        assertTrue(link, "somchai.shop" in link && "/products/" in link)
        thread.requireView().findViewById<View>(R.id.button_footer_chat_send).performClick()
        // The exact text the input held is what the back end records.
        waitFor { malee.messages.lastOrNull()?.takeIf { it.own && it.text == link } }
    }

    @Test
    fun theWebViewChatOpensTheStoresSettingsPageSignedIn() {
        val home = signInAndChooseTheStore()
        // The page's text below counts the store's templates.
        chat.addTemplate(store, 1, "Thanks!", null)
        home.openPage(Screen.SETTINGS)
        // Settings is its own activity, started from Home.
        val settings = next(home, com.dralevia.page365.flow.settings.main.SettingsActivity::class.java)
        val root = waitFor { shown(settings, androidx.preference.PreferenceFragmentCompat::class.java) }
        // The advanced settings preference, found by its key once loaded, opens the web page.
        waitFor { root.findPreference<androidx.preference.Preference>(settings.getString(R.string.settings_key_advance_settings)) }.performClick()
        val page = waitFor { shown(settings, com.dralevia.page365.fragment.FragmentWebViewChat::class.java) }
        // Robolectric's WebView does not render; its shadow records the last URL the screen
        // loaded.
        val url = waitFor { shadowOf(page.requireView().findViewById<android.webkit.WebView>(R.id.myWebView)).lastLoadedUrl }
        // The page lies on the back end and its path ends in /settings.
        assertTrue(url, url.startsWith(backend.url) && url.endsWith("/settings"))
        // what the page shows, asked for with the session cookie the screen set for it
        val cookie = android.webkit.CookieManager.getInstance().getCookie(backend.url)
        // The page's HTML is fetched directly with that cookie, since the WebView here shows
        // nothing; body!! requires a response body.
        val html = okhttp3.OkHttpClient().newCall(okhttp3.Request.Builder().url(url).header("Cookie", cookie).build()).execute().body!!.string()
        // The page must show the store's settings title and the template count seeded above.
        assertTrue(html, "Somchai Shop: settings" in html && "message templates: 1" in html)
    }

    /** In the image picker the app started, opens the device's folder and taps its first image, then Done. */
    private fun pickFirstImage(from: android.app.Activity) {
        // The activity the picker wrapper started for a result; its intent builds the picker.
        val started = waitFor { shadowOf(from).nextStartedActivityForResult }
        // Built and brought to resume with that intent, since Robolectric does not start it by
        // itself.
        val picker = org.robolectric.Robolectric.buildActivity(com.esafirm.imagepicker.features.ImagePickerActivity::class.java, started.intent).setup().get()
        // Every view under view, depth first, itself included.
        fun views(view: View): List<View> = listOf(view) + ((view as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())
        fun tap(position: Int) {
            val root = picker.window.decorView
            // Robolectric does not lay out the window on its own; measuring and laying it out at
            // 480 by 800 pixels makes the grid create holders for its first positions.
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
            root.layout(0, 0, 480, 800)
            // single requires exactly one RecyclerView in the window; the !! requires a holder at
            // that position.
            views(root).filterIsInstance<RecyclerView>().single().findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        }
        tap(0) // the Camera folder
        tap(0) // its first image
        // Done is tapped only if exactly one button's text begins with it; otherwise the pick
        // stands as it is.
        views(picker.window.decorView).filterIsInstance<android.widget.Button>().singleOrNull { it.text.startsWith("Done") }?.performClick()
        // Hands the picker's result code and data back to the activity that asked, as the system
        // would when the picker finishes.
        shadowOf(from).receiveResult(started.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
    }

    @Test
    fun anImagePickedInTheThreadIsSentToTheCustomer() {
        // Registers the albums test's gallery provider under the media store's authority, so the
        // picker's image queries are answered by it.
        org.robolectric.Robolectric.setupContentProvider(albums.AlbumJobsFromTheStartTest.Gallery::class.java, android.provider.MediaStore.AUTHORITY)
        // Grants the camera and storage permissions under the names the different Android versions
        // use, so no prompt stops the picker.
        shadowOf(androidx.test.core.app.ApplicationProvider.getApplicationContext<android.app.Application>()).grantPermissions(
            android.Manifest.permission.CAMERA, android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
            android.Manifest.permission.MANAGE_EXTERNAL_STORAGE, android.Manifest.permission.READ_MEDIA_IMAGES)
        val home = signInAndChooseTheStore()
        val malee = chat.addConversation(store, "Malee").also { chat.receive(it, "A photo please?") }
        val thread = openThread(home, malee, "A photo please?")
        thread.requireView().findViewById<View>(R.id.imageview_footer_chat_choose_image).performClick()
        // The wrapper activity the tap started is the one the picker's result goes back to.
        pickFirstImage(next(home, com.dralevia.page365.util.imagepicker.ImagePickerWrapperActivity::class.java))
        // Waits for a store message that carries an attachment.
        val sent = waitFor { malee.messages.lastOrNull()?.takeIf { it.own && it.attachments.isNotEmpty() } }
        // Its single attachment must be among the back end's uploads.
        assertTrue(sent.attachments.single() in chat.uploads)
    }
}
