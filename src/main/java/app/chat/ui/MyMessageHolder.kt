/*
 * Binds one own-message chat row in a recycled list: text, time, an optional round avatar, a
 * send-failure note and one of three display modes. Each bind first resets the shared views, then
 * the highlighted flag shows the first attachment as a standalone image, the expanded flag shows
 * the attachment list through this holder's adapter, and otherwise the plain bubble stays.
 */
package app.chat.ui

import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding2.ChatBubbleBinding
import app.chat.adapter.ChatAttachmentAdapter
import app.counting.CountProvider
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.dralevia.page365.R
import com.dralevia.page365.custom.view.SafeCheckBox
import item.ListItem
import app.common.hide
import app.common.show

class MyMessageHolder(view: View, val datas: ArrayList<CountProvider>) : RecyclerView.ViewHolder(view) {

    private val binding = ChatBubbleBinding.bind(view)
    private val sendFailText by lazy { view.context.getString(R.string.conversations_sending_fail) }
    private val sendAgainText by lazy { view.context.getString(R.string.conversations_sending_again) }

    /**
     * This runs after the binding field is assigned, so the attachmentsView getter can already
     * reach the list; moving binding below this block would fail at construction.
     */
    init {
        attachmentsView.layoutManager = LinearLayoutManager(view.context)
    }

    private val cardContainer: CardView get() = binding.messageContainer

    private val imageOnly: ImageView get() = binding.messageImage

    private val profileImage: ImageView get() = binding.profileImage

    private val attachmentsView: RecyclerView get() = binding.attachmentsList

    private val bubbleMessage: TextView get() = binding.messageText

    private val bubbleTime: TextView get() = binding.timeText

    val addToBillButton:AppCompatButton get() = binding.addToBillButton

    val checkBox: SafeCheckBox get() = binding.checkBox

    val errorText: TextView get() = binding.errorText

    val adapter = ChatAttachmentAdapter()

    /**
     * Visibility is reset at the top because a recycled holder keeps whatever the last bound item
     * left shown.
     */
    fun bind(data: ListItem<*>) {
        bubbleMessage.text = data.message?.message
        bubbleTime.text = data.title
        bubbleTime.movementMethod = LinkMovementMethod.getInstance()
        imageOnly.hide()
        attachmentsView.hide()
        addToBillButton.hide()
        cardContainer.show()
        // Only an empty string hides the text; a null message compares as null, not 0, so the
        // bubble stays visible.
        if (data.message?.message?.length == 0) {
            bubbleMessage.hide()
        } else {
            bubbleMessage.show()
        }
        if (!data.footer.isNullOrBlank()) {
            profileImage.show()
            Glide.with(profileImage.context)
                    .load(data.footer)
                    .apply(RequestOptions.circleCropTransform())
                    .into(profileImage)
        } else {
            profileImage.hide()
        }

        if (data.message?.isOwn == true) {
            // A negative sent value marks a failed send, e.g. -1 shows the combined failure text,
            // while a null value counts as 0 and hides the note.
            if ((data.message?.sent ?: 0L) < 0) {
                errorText.text = "$sendFailText $sendAgainText"
                errorText.show()
            } else {
                errorText.text = ""
                errorText.setOnClickListener(null)
                errorText.hide()
            }
        } else {
            errorText.text = ""
            errorText.setOnClickListener(null)
            errorText.hide()
        }

        if (data.isHighlighted) {
            val attachmentURL = data.message?.attachments?.firstOrNull()?.url
            cardContainer.hide()
            bubbleMessage.hide()
            imageOnly.show()
            Glide.with(imageOnly.context)
                    .load(attachmentURL)
                    .apply(RequestOptions.fitCenterTransform())
                    .into(imageOnly)
        } else if (data.isExpanded) {
            attachmentsView.show()
            // Null attachments give false, so the button shows; an empty list gives true from all,
            // so it hides. Otherwise the button appears as soon as any attachment is erased.
            var isNotErased = data.message?.attachments?.all { attachment ->
                !attachment.isErase
            } ?: false
            addToBillButton.visibility = if (isNotErased) View.GONE else View.VISIBLE
            // The same adapter instance is reused across binds and handed the new list each time.
            adapter.setAttachments(data.message?.attachments)
            attachmentsView.adapter = adapter
        } else {
            bubbleMessage.show()
            cardContainer.show()
            imageOnly.hide()
        }
    }
}
