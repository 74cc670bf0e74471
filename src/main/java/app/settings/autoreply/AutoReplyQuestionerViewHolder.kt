/*
 * Shows auto-reply questioners as a list inside a preference group and forwards switch toggles and
 * edit clicks to a QuestionerListener. setItems turns each QuestionerGson into an EditableItem,
 * keeps the items in questioners and hands that list to the adapter. updateItem finds the matching
 * row by id and replaces it at the same position. Questioners whose enabled flag is null are
 * dropped during conversion, so they are neither shown nor updatable.
 */
package app.settings.autoreply

import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import app.preference.PreferenceGroupViewHolder
import app.prefs2.EditableItem
import app.prefs2.PreferenceItem
import com.dralevia.page365.R
import com.dralevia.page365.flow.settings.information.base.view.InformationPreferenceRecyclerAdapter
import com.dralevia.page365.service.settings.automessage.model.QuestionerGson

class AutoReplyQuestionerViewHolder(
    v: View,
    private val mListener: QuestionerListener
) : PreferenceGroupViewHolder(v) {

    interface QuestionerListener {
        fun onStatusChanged(status: Boolean, questioner: QuestionerGson)
        fun onEditRequested(questioner: QuestionerGson)
    }

    /**
     * Mirrors the adapter's rows; updateItem uses its indices as adapter positions.
     */
    private val questioners = ArrayList<PreferenceItem>()
    private val adapter = InformationPreferenceRecyclerAdapter()

    private val placeholderText by lazy {
        v.context.getString(R.string.settings_autoreply_questioners_answer_placeholder)
    }
    private val placeholder: String get() = placeholderText

    private val editIcon by lazy {
        ContextCompat.getDrawable(v.context, R.drawable.ic_edit_gray_24dp)
    }

    init {
        header.setText(R.string.settings_autoreply_questioners_title)
        recyclerView.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@AutoReplyQuestionerViewHolder.adapter
            isNestedScrollingEnabled = false
        }
    }

    fun setItems(data: List<QuestionerGson>) {
        questioners.clear()
        questioners.addAll(data.toItems())
        adapter.setItems(questioners)
    }

    fun updateItem(data: QuestionerGson) {
        // Matches on id rather than identity, so a fresh copy from the server still finds its row;
        // with no match the update is ignored.
        val position = questioners.indexOfFirst { item ->
            val qData = (item as? EditableItem<*>)?.data as? QuestionerGson
            qData != null && qData.id == data.id
        }
        if (position >= 0) {
            // If the new data has a null enabled flag, toItem returns null and the old row stays.
            adapter.updateItem(position, data.toItem() ?: return)
        }
    }

    private fun onQuestionerClick(questioner: QuestionerGson?) {
        if (questioner != null) {
            mListener.onEditRequested(questioner)
        }
    }

    private fun onToggle(questioner: QuestionerGson, enabled: Boolean) {
        mListener.onStatusChanged(enabled, questioner)
    }

    private fun onEdit(questioner: QuestionerGson?) {
        onQuestionerClick(questioner)
    }

    private fun QuestionerGson?.toItem(): EditableItem<QuestionerGson>? {
        if (this == null) return null
        // A null enabled flag drops the item, because the switch needs a definite Boolean state.
        val status = enabled ?: return null

        return EditableItem(
            title = this.question ?: "",
            summary = this.answer,
            hint = placeholder,
            isEnabled = status,
            isEditable = false,
            data = this,
            onClickSwitch = { onToggle(this@toItem, it) },
            onItemClickListener = { onEdit(it) }
        )
    }

    private fun List<QuestionerGson>.toItems(): List<EditableItem<QuestionerGson>> {
        val mapped = ArrayList<EditableItem<QuestionerGson>>()
        for (item in this) {
            item.toItem()?.let { mapped.add(it) }
        }
        return mapped
    }
}
