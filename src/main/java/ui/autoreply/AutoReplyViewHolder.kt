package ui.autoreply

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.preference.PreferenceGroupViewHolder
import com.dralevia.page365.R
import com.dralevia.page365.flow.settings.information.base.view.InformationPreferenceRecyclerAdapter
import com.dralevia.page365.service.settings.automessage.model.AwayGson
import app.prefs2.EditableItem

/**
 * View holder for auto-reply settings screen. Displays away and vacation settings.
 */
class AutoReplyViewHolder(v: View, private val listener: Listener) : PreferenceGroupViewHolder(v) {

    /**
     * Null until bind is called. The handlers below do nothing while it is null.
     */
    private var data: AwayGson? = null                  // current away settings data
    private val adapter = InformationPreferenceRecyclerAdapter()  // Preference list adapter
    /**
     * Lazy because the item view's context supplies these strings only when first used.
     */
    private val awayTitle by lazy { itemView.context.getString(R.string.settings_autoreply_away_title)    }
    private val vacationTitle by lazy { itemView.context.getString(R.string.settings_autoreply_vacation_title) }
    private val placeholder by lazy { v.context.getString(R.string.settings_autoreply_questioners_answer_placeholder)     }

    init {
        header.setText(R.string.settings_autoreply_title)
        recyclerView.apply {
            layoutManager = LinearLayoutManager(recyclerView.context)
            adapter = this@AutoReplyViewHolder.adapter
            // The list sits inside a scrolling parent, so nested scrolling is turned off to let
            // the parent handle scrolling.
            isNestedScrollingEnabled = false
        }
    }

    private fun handleAwayToggle(checked: Boolean) {
        data?.let { listener.onAwayToggled(checked, it) }
    }

    /**
     * Edits the bound data rather than the gson argument, and passes 1 to open the away screen.
     */
    private fun handleAwayEdit(gson: AwayGson) {
        data?.let { listener.onEditRequested(it, 1) }
    }

    private fun handleVacationToggle(checked: Boolean) {
        data?.let { listener.onVacationToggled(checked, it) }
    }

    /**
     * Passes 2 to open the vacation screen. Like away edit, it uses the bound data.
     */
    private fun handleVacationEdit(gson: AwayGson) {
        data?.let { listener.onEditRequested(it, 2) }
    }

    /**
     * Assigns received data to preferences list
     */
    fun bind(data: AwayGson) {
        this.data = data
        // Null data returns before the adapter is updated, so the previous items stay shown.
        data ?: return
        adapter.setItems(buildItems(data))
    }

    /**
     * Creates a preference list
     */
    fun buildItems(data: AwayGson): List<EditableItem<AwayGson>> = mutableListOf<EditableItem<AwayGson>>().apply {
        // Away row shows the away message and switch, the same getters the away edit screen reads.
        this += EditableItem(awayTitle, data.afkMessage, placeholder, data.afkEnabled, false,
                data = data,
                onClickSwitch = ::handleAwayToggle,
                onItemClickListener = ::handleAwayEdit)
        // Vacation row shows the vacation message and switch, matching the vacation edit screen.
        this += EditableItem(vacationTitle, data.vacationMessage, placeholder, data.vacationEnabled, false,
                data = data,
                onClickSwitch = ::handleVacationToggle,
                onItemClickListener = ::handleVacationEdit)
    }

    interface Listener {
        fun onAwayToggled(checked: Boolean, data: AwayGson)
        fun onVacationToggled(checked: Boolean, data: AwayGson)
        /**
         * type is 1 for away and 2 for vacation, the values AutoReplyFragment switches on.
         */
        fun onEditRequested(data: AwayGson, type: Int)
        fun onSaveRequested(data: AwayGson)
    }

}
