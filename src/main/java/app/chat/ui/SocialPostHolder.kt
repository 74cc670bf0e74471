/*
 * Fills a social post card from a conversation item: display name, a subtitle built from a
 * formatted label with the platform plus contact info, expandable content, an optional picture and
 * an avatar loaded from the sender id. The action button is hidden once at construction. A null
 * item leaves the previous contents in place.
 */
package app.chat.ui

import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.TextView
import app.binding2.SocialPostItemBinding
import app.inbox.model.ConversationInfo
import app.ui.TextFormatter
import com.bumptech.glide.Glide
import com.dralevia.page365.R
import com.dralevia.page365.custom.view.HtmlTextView
import com.dralevia.page365.custom.view.RatioImageView
import com.ms.square.android.expandabletextview.ExpandableTextView
import de.hdodenhof.circleimageview.CircleImageView
import androidx.recyclerview.widget.RecyclerView

class SocialPostHolder(view: View) : RecyclerView.ViewHolder(view) {

    private val binding = SocialPostItemBinding.bind(view)
    private val postViaLabel by lazy { view.context.getString(R.string.post_via) }

    /**
     * This works because binding is assigned first; the button stays hidden for the holder's
     * lifetime since bind never touches it.
     */
    init {
        actionButton.visibility = View.GONE
    }

    private val actionButton: Button get() = binding.actionButton

    private val postViaText get() = postViaLabel

    private val profileImage: CircleImageView get() = binding.profileImage

    private val contentText: ExpandableTextView get() = binding.expandableContent

    private val subtitleText: HtmlTextView get() = binding.subtitleText

    val contentImage: RatioImageView get() = binding.contentImage

    val titleText: TextView get() = binding.titleText

    fun bind(item: ConversationInfo<*>?) {
        item?.let { socialPost ->
            titleText.text = socialPost.displayName
            // The lazily loaded label is formatted with the platform, then the contact info is
            // appended after a space.
            subtitleText.text = "${TextFormatter.formatSingleArg(postViaText, "by", socialPost.platform)} ${socialPost.contactInfo}"
            contentText.text = socialPost.content
            // A null or empty picture url hides the image view instead of loading anything.
            if (!TextUtils.isEmpty(socialPost.pictureUrl)) {
                contentImage.visibility = View.VISIBLE
                Glide.with(contentImage.context)
                        .load(socialPost.pictureUrl)
                        .into(contentImage)
            } else {
                contentImage.visibility = View.GONE
            }
            // With no profile url the avatar is cleared, so a recycled holder drops the prior one.
            if (!TextUtils.isEmpty(socialPost.senderId)) {
                Glide.with(profileImage.context)
                        .load(socialPost.senderId)
                        .into(profileImage)
            } else {
                Glide.with(profileImage.context).clear(profileImage)
            }
        }
    }
}
