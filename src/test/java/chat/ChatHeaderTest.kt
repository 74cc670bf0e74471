/*
 * Checks how ChatUiModelMapper turns a conversation, parsed from JSON with Gson, into the chat
 * header and into one admin chooser row. The header takes its name and picture from the
 * conversation's user, falls back to the Unassigned string when there is no user, and its action
 * text is the opposite of the archive state. A chooser row is checked when the admin's id equals
 * the conversation's user id, and it gets a subtitle only for the ADMINISTER role. Robolectric
 * with a plain Application supplies a real Context, so expected texts come from the same string
 * resources the mapper reads.
 */
package chat

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.chat.main.ChatUiModelMapper
import app.chat3.Conversation
import com.dralevia.page365.R
import com.dralevia.page365.service.authen.model.AdminPermissionResponse
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// The chat header and the admin chooser's rows as ChatViewModel builds them from a loaded chat.
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ChatHeaderTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * The mapper is built on the same application context the assertions read their strings from,
     * so expected and actual texts always come from one resource set.
     */
    private val mapper = ChatUiModelMapper(context)

    /**
     * Gson fills only the keys the JSON holds, so each test writes just the fields the case under
     * test depends on.
     */
    private fun chat(json: String): Conversation = Gson().fromJson(json, Conversation::class.java)

    @Test
    fun headerShowsTheAssignedAdminAndTheOppositeOfTheArchiveState() {
        val open = mapper.toHeaderUiModel(chat("""{"id": 7, "user": {"id": 11, "name": "Ann", "fbid": "fb-1"}}"""))
        assertEquals("Ann", open.name)
        // Only the presence of the user's fbid in the URL is asserted, not the URL's full form.
        assertTrue(open.imageUrl!!.contains("fb-1"))
        assertEquals(context.getString(R.string.Mark_as_done), open.actionText)

        // With no user key the conversation has no assigned user, and archived true flips the
        // action from marking done to unarchiving.
        val archived = mapper.toHeaderUiModel(chat("""{"id": 7, "archived": true}"""))
        assertEquals(context.getString(R.string.Unassigned), archived.name)
        assertNull(archived.imageUrl)
        assertEquals(context.getString(R.string.string_app_unarchive_selection), archived.actionText)
    }

    @Test
    fun adminChooserChecksTheAdminTheChatIsAssignedTo() {
        val conversation = chat("""{"id": 7, "user": {"id": 11, "name": "Ann"}}""")
        // The admin's id 11 equals the conversation user's id 11, so this row is checked, and its
        // ADMINISTER role gives the Administrator subtitle.
        val ann = mapper.toCyteVexUiModel(AdminPermissionResponse(AdminPermissionResponse.Role.ADMINISTER, true, "Ann", 11), conversation)
        // Id 12 matches no assigned user, so this row is unchecked, and a null role leaves the
        // subtitle null.
        val bob = mapper.toCyteVexUiModel(AdminPermissionResponse(null, true, "Bob", 12), conversation)
        assertTrue(ann.checked)
        assertEquals(context.getString(R.string.Administrator), ann.subTitle)
        assertFalse(bob.checked)
        assertNull(bob.subTitle)
    }
}
