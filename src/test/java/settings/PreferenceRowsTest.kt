/*
 * Inflates preference_group_item under the app theme and hands it to AutoReplyQuestionerViewHolder
 * or AutoReplyViewHolder along with data. The tests then drive the
 * InformationPreferenceRecyclerAdapter that each holder puts on its recyclerView by hand: they
 * create and bind each row and read its title, summary and switch. Clicking the switch and the row
 * must reach the right listener callback. Every callback is logged as a string in call order, so
 * one assertion checks both which events fired and their sequence.
 */
package settings

import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.appcompat.view.ContextThemeWrapper
import androidx.test.core.app.ApplicationProvider
import app.settings.autoreply.AutoReplyQuestionerViewHolder
import com.dralevia.page365.R
import com.dralevia.page365.flow.settings.information.base.view.InformationPreferenceRecyclerAdapter
import com.dralevia.page365.service.settings.automessage.model.AwayGson
import com.dralevia.page365.service.settings.automessage.model.QuestionerGson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ui.autoreply.AutoReplyViewHolder

// The auto-reply groups' preference rows, bound by InformationPreferenceRecyclerAdapter as the
// settings screen binds them.
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PreferenceRowsTest {
    /**
     * The app theme wraps the application context so themed attributes in the inflated layouts
     * resolve.
     */
    private val context = ContextThemeWrapper(ApplicationProvider.getApplicationContext(), R.style.AppTheme)
    private val parent = FrameLayout(context)
    /**
     * Each call inflates a fresh group view; attachToRoot is false, so it takes layout params from
     * parent without being added to it.
     */
    private fun group() = LayoutInflater.from(context).inflate(R.layout.preference_group_item, parent, false)

    @Test
    fun questionerRowsReportTheirSwitchAndTapAndSkipAQuestionerWithoutAStatus() {
        val events = mutableListOf<String>()
        val holder = AutoReplyQuestionerViewHolder(group(), object : AutoReplyQuestionerViewHolder.QuestionerListener {
            override fun onStatusChanged(status: Boolean, questioner: QuestionerGson) { events += "status ${questioner.id} $status" }
            override fun onEditRequested(questioner: QuestionerGson) { events += "edit ${questioner.id}" }
        })
        val asked = QuestionerGson().apply { id = 1; question = "How much?"; answer = "100"; enabled = true }
        // The second questioner has neither answer nor enabled set; the itemCount of 1 below
        // expects the adapter to leave it out.
        holder.setItems(listOf(asked, QuestionerGson().apply { id = 2; question = "Size?" }))

        val adapter = holder.recyclerView.adapter as InformationPreferenceRecyclerAdapter
        assertEquals(1, adapter.itemCount)
        // Rows are created and bound directly rather than laid out by the RecyclerView; the cast
        // fails if position 0 isn't a ClickableSwitchVH.
        val row = adapter.onCreateViewHolder(parent, adapter.getItemViewType(0)) as InformationPreferenceRecyclerAdapter.ClickableSwitchVH
        adapter.onBindViewHolder(row, 0)
        assertEquals("How much?", row.tvTitle.text.toString())
        assertEquals("100", row.tvSummary.text.toString())
        assertTrue(row.switchItem.isChecked)

        // Clicking the checked switch turns it off, so the listener must get status false; the row
        // click must report an edit instead, and the two must not cross.
        row.switchItem.performClick()
        row.itemView.performClick()
        assertEquals(listOf("status 1 false", "edit 1"), events)
    }

    @Test
    fun awayAndVacationRowsShowTheirOwnMessagesAndSwitches() {
        val events = mutableListOf<String>()
        val holder = AutoReplyViewHolder(group(), object : AutoReplyViewHolder.Listener {
            override fun onAwayToggled(checked: Boolean, data: AwayGson) { events += "away $checked" }
            override fun onVacationToggled(checked: Boolean, data: AwayGson) { events += "vacation $checked" }
            override fun onEditRequested(data: AwayGson, type: Int) { events += "edit $type" }
            override fun onSaveRequested(data: AwayGson) {}
        })
        // The two halves differ in both message and flag, so a row bound to the wrong half fails
        // the assertions.
        val data = AwayGson().apply { afkMessage = "Back at 9"; afkEnabled = true; vacationMessage = "On holiday"; vacationEnabled = false }
        holder.bind(data)

        val adapter = holder.recyclerView.adapter as InformationPreferenceRecyclerAdapter
        // One row per adapter position; the assertions expect away at position 0 and vacation at
        // 1.
        val rows = (0 until adapter.itemCount).map { position ->
            (adapter.onCreateViewHolder(parent, adapter.getItemViewType(position)) as InformationPreferenceRecyclerAdapter.ClickableSwitchVH)
                .also { adapter.onBindViewHolder(it, position) }
        }
        assertEquals(listOf("Back at 9", "On holiday"), rows.map { it.tvSummary.text.toString() })
        assertEquals(listOf(true, false), rows.map { it.switchItem.isChecked })

        // The vacation switch was off, so the click reports true; a click on the vacation row
        // edits type 2, and one on the away row edits type 1.
        rows[1].switchItem.performClick()
        rows[1].itemView.performClick()
        rows[0].itemView.performClick()
        assertEquals(listOf("vacation true", "edit 2", "edit 1"), events)
    }
}
