/*
 * Shows a chat message's attachments in a RecyclerView, using one of two row kinds. An image row
 * is used for normal attachments and a placeholder row for erased ones. setAttachments replaces
 * the backing list and triggers a full refresh. The view type comes from each attachment's isErase
 * flag. Image rows receive the shared imageLoader callback when bound, and placeholder rows get a
 * tap handler that opens a help web page.
 */
package app.chat.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.chat.ui.AttachmentImageHolder
import app.chat.ui.EmptyHolder
import app.ui.UrlOpener
import com.dralevia.page365.R
import com.dralevia.page365.service.chat.model.chat.Attachment

class ChatAttachmentAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

	private val attachmentViewType : Int = 1
	private val eraseViewType : Int = 2

	private val attachments = ArrayList<Attachment>()
	/**
	 * Passed to each image row when it binds, so assign it before the list is shown.
	 */
	var imageLoader: ((ImageView, String) -> Unit)? = null

	/**
	 * A null list leaves the adapter empty rather than keeping the old attachments.
	 */
	fun setAttachments(attachments: List<Attachment>?) {
	    this.attachments.clear()
		this.notifyDataSetChanged()
	    if (attachments != null) {
	        this.attachments.addAll(attachments)
			this.notifyDataSetChanged()
	    }
	}

	override fun getItemCount() = attachments.size

	override fun getItemViewType(position: Int): Int {
		// getOrNull makes an out-of-range position fall back to the image row type instead of
		// throwing.
		return if (attachments.getOrNull(position)?.isErase == true) {
			return eraseViewType
		} else {
			attachmentViewType
		}
	}

	override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
	    val attachment = attachments.getOrNull(position)
	    when {
			(holder is AttachmentImageHolder) -> {
				// attachment may be null here when the position is out of range, and it is passed
				// to the holder as is.
				holder.bindImage(attachment, imageLoader)
			}
			(holder is EmptyHolder) -> {
				holder.itemView.setOnClickListener {
					// Tapping an erased-attachment placeholder opens a fixed help page in the
					// browser.
					UrlOpener.openWebPage(holder.itemView.context, "https://faq.example/app/668-/17265-")
				}
			}
		}
	}

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
		return when {
			(viewType == attachmentViewType) -> {
				AttachmentImageHolder(LayoutInflater.from(parent.context)
					.inflate(R.layout.view_chat_item_attachment, parent, false))
			}
			(viewType == eraseViewType) -> {
				EmptyHolder(LayoutInflater.from(parent.context)
					.inflate(R.layout.view_chat_item_erase_attachment, parent, false))
			}
			else -> {
				// Any unexpected view type still gets an image row, so creation never fails.
				AttachmentImageHolder(LayoutInflater.from(parent.context)
					.inflate(R.layout.view_chat_item_attachment, parent, false))
			}
		}
	}

}
