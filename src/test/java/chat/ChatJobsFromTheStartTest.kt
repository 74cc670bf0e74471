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

@RunWith(AndroidJUnit4::class)
@Config(application = HostedApplication::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ChatJobsFromTheStartTest : FromTheStart() {
    private val store get() = backend.state.findStore("somchai.shop")!!
    private val chat get() = backend.state.chat

    private fun Fragment.list() = requireView().findViewById<RecyclerView>(R.id.recyclerview_conversation)

    /** Home's CONVERSATION section, pulled down to refresh (Home opened it before the chats were seeded) until it shows [name]. */
    private fun openInbox(home: HomeActivity, name: String): Fragment {
        home.openPage(Screen.CONVERSATION)
        val inbox = waitFor { home.supportFragmentManager.findFragmentByTag("FRAGMENT_TAG_CONVERSATION")?.takeIf { it.isResumed } }
        pullToRefresh(inbox)
        waitFor { rowOf(inbox, name) }
        return inbox
    }

    private fun pullToRefresh(inbox: Fragment) {
        val refresh = inbox.requireView().findViewById<SwipeRefreshLayout>(R.id.swiperefreshlayout_conversation)
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(refresh) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
    }

    private fun rowOf(inbox: Fragment, name: String): View? = inbox.list().let { list ->
        (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { name in visibleText(it) }
    }

    private fun inboxText(inbox: Fragment) = visibleText(inbox.list()).joinToString("\n")

    @Test
    fun inboxListsTheStoresConversations() {
        val home = signInAndChooseTheStore()
        chat.receive(chat.addConversation(store, "Malee"), "Is the red bag in stock?")
        chat.addConversation(store, "Niran")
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
        rowOf(inbox, "Malee")!!.performLongClick()
        inbox.requireView().findViewById<View>(R.id.button_conversation_list_edit_archived).performClick()
        waitFor { inbox.requireView().findViewById<View>(R.id.linearlayout_conversation_list_footer_edit_container).takeIf { !it.isShown } }
        assertFalse(malee.archived)
        assertTrue("Malee" in inboxText(inbox))
    }

    @Test
    fun markingAChatReadAndUnreadReachesTheBackEnd() {
        val home = signInAndChooseTheStore()
        val malee = chat.addConversation(store, "Malee").also { chat.receive(it, "Hello?") }
        val inbox = openInbox(home, "Malee")
        rowOf(inbox, "Malee")!!.performLongClick()
        waitFor { rowOf(inbox, "Malee") }.performClick()
        inbox.requireView().findViewById<View>(R.id.button_conversation_list_edit_readed).performClick()
        waitFor { malee.read.takeIf { it } }
        rowOf(inbox, "Malee")!!.performLongClick()
        waitFor { rowOf(inbox, "Malee") }.performClick()
        inbox.requireView().findViewById<View>(R.id.button_conversation_list_edit_unread).performClick()
        waitFor { (!malee.read).takeIf { it } }
    }

    /** The fragment of [type] the activity shows, at any depth (a navigation host holds its pages as children). */
    private fun <T : Fragment> shown(activity: androidx.fragment.app.FragmentActivity, type: Class<T>): T? {
        fun search(fm: androidx.fragment.app.FragmentManager): Fragment? =
            fm.fragments.firstOrNull { type.isInstance(it) && it.isResumed } ?: fm.fragments.firstNotNullOfOrNull { search(it.childFragmentManager) }
        return search(activity.supportFragmentManager)?.let(type::cast)
    }

    private fun openThread(home: HomeActivity, conversation: ChatState.Conversation, shows: String): Fragment {
        val inbox = openInbox(home, conversation.customer.name)
        rowOf(inbox, conversation.customer.name)!!.performClick()
        val thread = waitFor { shown(home, app.chat.ChatFragment::class.java) }
        waitFor { thread.requireView().takeIf { shows in visibleText(it).joinToString() } }
        return thread
    }

    @Test
    fun sendingAnEmptyMessageAsksForTextAndSendsNothing() {
        val home = signInAndChooseTheStore()
        val malee = chat.addConversation(store, "Malee").also { chat.receive(it, "Hi") }
        val thread = openThread(home, malee, "Hi")
        val input = thread.requireView().findViewById<EditText>(R.id.edittext_footer_chat_message)
        thread.requireView().findViewById<View>(R.id.button_footer_chat_send).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertTrue(input.error != null)
        assertEquals(1, malee.messages.size)
    }

    private fun broadcast(home: HomeActivity, message: String): Fragment {
        home.openPage(Screen.SAFE_BROADCASTING)
        val screen = waitFor { shown(home, com.dralevia.page365.ui.broadcast.BroadcastReplyFragment::class.java) }
        screen.requireView().findViewById<com.google.android.material.textfield.TextInputLayout>(R.id.tilMessage).editText!!.setText(message)
        screen.requireView().findViewById<View>(R.id.button).performClick()
        return screen
    }

    @Test
    fun onTheFreePlanABroadcastAsksForAnUpgradeAndSendsNothing() {
        val home = signInAndChooseTheStore()
        chat.addConversation(store, "Malee")
        broadcast(home, "Sale today")
        val dialog = waitFor { org.robolectric.shadows.ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } }
        assertTrue(visibleText(dialog.window!!.decorView).joinToString(), visibleText(dialog.window!!.decorView).isNotEmpty())
        assertTrue(chat.broadcasts.isEmpty())
    }
}
