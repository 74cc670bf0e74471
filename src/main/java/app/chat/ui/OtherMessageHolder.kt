/*
 * Binds a chat message row from another sender: avatar, name, text, time and one of three display
 * modes chosen by the highlighted and expanded flags. The avatar url is kept in a field across
 * binds, and each bind resets the image, attachment list and button before the chosen mode
 * applies.
 */
package app.chat.ui

import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding2.ChatThemBubbleBinding
import app.chat.adapter.ChatAttachmentAdapter
import app.counting.CountProvider
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.dralevia.page365.custom.view.SafeCheckBox
import item.ListItem
import app.common.hide
import app.common.show

class OtherMessageHolder(view: View, val datas: ArrayList<CountProvider>) : RecyclerView.ViewHolder(view) {

    private val binding = ChatThemBubbleBinding.bind(view)

    /**
     * The binding is assigned above, so these getters already resolve; the profile block is shown
     * once for the holder's lifetime.
     */
    init {
        attachmentsView.layoutManager = LinearLayoutManager(view.context)
        profileContainer.show()
    }

    /**
     * Replaced only when the footer is non-empty, so a recycled holder given an empty footer
     * reloads the previous item's avatar; it starts as an empty string.
     */
    private var profileImageUrl: String? = ""

    private val cardContainer: CardView get() = binding.messageContainer

    private val attachmentsView: RecyclerView get() = binding.attachments

    private val bubbleMessage: TextView get() = binding.message

    private val profileName: TextView get() = binding.profileName

    private val bubbleTime: TextView get() = binding.time

    val addToBillButton: Button get() = binding.addToBill

    val checkBox: SafeCheckBox get() = binding.checkbox

    val imageOnly: ImageView get() = binding.imageOnly

    val profileImage: ImageView get() = binding.profileImage

    val profileContainer: LinearLayout get() = binding.profileLayout

    val adapter = ChatAttachmentAdapter()

    fun bind(data: ListItem<*>) {
        if (!TextUtils.isEmpty(data.footer)) {
            profileImageUrl = data.footer
        }
        Glide.with(profileImage.context)
                .load(profileImageUrl)
                .apply(RequestOptions.circleCropTransform())
                .into(profileImage)
        profileName.text = data.subtitle
        bubbleMessage.text = data.message?.message
        bubbleTime.text = data.title
        // Clearing the drawable keeps an image from an earlier highlighted item from showing
        // through.
        imageOnly.setImageDrawable(null)
        imageOnly.hide()
        attachmentsView.hide()
        addToBillButton.hide()
        cardContainer.show()
        if (data.message?.message?.length == 0) {
            bubbleMessage.hide()
        } else {
            bubbleMessage.show()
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
            // Null attachments give false and show the button; an empty list gives true and hides
            // it; any erased attachment shows it.
            var isNotErased = data.message?.attachments?.all {
                !it.isErase
            } ?: false
            addToBillButton.visibility = if (isNotErased) View.GONE else View.VISIBLE
            attachmentsView.show()
            // The adapter is attached before its data is set, and the same instance serves every
            // bind.
            attachmentsView.adapter = adapter
            adapter.setAttachments(data.message?.attachments)
        } else {
            cardContainer.show()
            imageOnly.hide()
        }
    }
}
