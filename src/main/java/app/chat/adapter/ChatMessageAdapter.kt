/*
 * Renders a chat conversation whose rows are CountProvider items, with each item's count()
 * doubling as its view type. The types are 1 own message, 2 their message, 3 date divider, 4 order
 * update and 5 social post. onBindViewHolder sends ListItem rows to bindMessage, which switches on
 * count() again, and SocialPost rows to bindSocialPost. In reviewMode, checkable bubbles show a
 * checkbox that writes its state back into the item. Otherwise button taps go to
 * ChatActionListener. Bubble holders receive the same datas list, so their click handlers can look
 * up the current item by adapterPosition.
 */
package app.chat.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.recyclerview.widget.RecyclerView
import app.chat.ui.ChatOrderUpdateViewHolder as OrderUpdateViewHolder
import app.chat.ui.DateHeaderHolder as ChatDateDividerVH
import app.chat.ui.MyMessageHolder as ChatMessageOwnVH
import app.chat.ui.OtherMessageHolder as ChatMessageThemVH
import app.chat.ui.SocialPostHolder
import app.counting.CountProvider
import app.ui.CollectionHelper
import com.bumptech.glide.Glide
import com.dralevia.page365.R
import com.dralevia.page365.custom.view.SafeCheckBox
import com.dralevia.page365.service.chat.model.chat.Attachment
import item.ListItem
import app.inbox.model.ConversationInfo as SocialPost

class ChatMessageAdapter(private val reviewMode: Boolean,
                         private val listener: ChatActionListener? = null) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
	
	/**
	 * Public and shared by reference with the bubble holders, so changing it directly needs a
	 * notify call to keep the view in step.
	 */
	val datas = ArrayList<CountProvider>()
	
	fun addItem(data: CountProvider) {
		datas.add(data)
		// Every append triggers a full refresh rather than an item-inserted notification.
		notifyDataSetChanged()
	}
	
	fun setItems(messages: List<CountProvider>?) {
		datas.clear()
		if (messages != null) {
			datas.addAll(messages)
		}
		notifyDataSetChanged()
	}
	
	override fun getItemCount() : Int {
		return CollectionHelper.sizeOf(datas)
	}
	
	override fun getItemViewType(position: Int): Int {
		if (CollectionHelper.sizeOf(datas) == 0) {
			// With no data the type is -1, which onCreateViewHolder turns into an empty
			// placeholder holder.
			return -1
		}
		// The value must be 1 to 5 to get a real layout. For example, an item whose count() is 3
		// becomes a date divider.
		return datas[position].count()
	}
	
	override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
		if (CollectionHelper.hasIndex(datas, position)) {
			val item = datas[position]
			if (item is ListItem<*>) {
				bindMessage(holder, item)
			} else if (item is SocialPost<*>) {
				// The cast relies on every SocialPost reporting count() 5; any other type would
				// throw here.
				bindSocialPost(holder as SocialPostHolder, item)
			}
		}
	}
	
	// View types: 1 own message, 2 their message, 3 date divider, 4 order update, 5 social post
	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
		return when {
			(viewType == 1) -> {
                ChatMessageOwnVH(LayoutInflater.from(parent.context)
						.inflate(R.layout.view_chat_conversation_my_bubble, parent, false), datas)
			}
			(viewType == 2) -> {
                ChatMessageThemVH(LayoutInflater.from(parent.context)
						.inflate(R.layout.view_chat_conversation_them_bubble, parent, false), datas)
			}
			(viewType == 3) -> {
				ChatDateDividerVH(LayoutInflater.from(parent.context)
						.inflate(R.layout.view_chat_conversation_date, parent, false))
			}
			(viewType == 4) -> {
				OrderUpdateViewHolder(LayoutInflater.from(parent.context)
						.inflate(R.layout.view_chat_order_update_item, parent, false))
			}
			(viewType == 5) -> {
				SocialPostHolder(LayoutInflater.from(parent.context)
					.inflate(R.layout.view_material_social_post, parent, false))
			}
			else -> object : RecyclerView.ViewHolder(View(parent.context)) {

			}
		}
	}
	
	override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
		super.onViewRecycled(holder)

		// Their-message rows clear the Glide request on the image-only view, so a reused row does
		// not show or later receive the previous row's picture.
		if (holder.itemViewType == 2) {
			(holder as ChatMessageThemVH).imageOnly?.let { Glide.with(holder.imageOnly).clear(it) }
		}
	}
	
	private fun bindMessage(holder: RecyclerView.ViewHolder?, item: ListItem<*>) {
		// Type 5 never arrives here, and any other value binds nothing.
		when (item.count()) {
			1 -> {
                bindOwnMessage(holder as ChatMessageOwnVH, item)
			}
			2 -> {
                bindThemMessage(holder as ChatMessageThemVH, item)
			}
			3 -> {
				val dateHolder = holder as ChatDateDividerVH
				dateHolder.dateText.text = item.title
			}
			4 -> {
				bindOrderUpdate(holder as OrderUpdateViewHolder, item)
			}
		}
	}

	private fun bindOrderUpdate(holder: OrderUpdateViewHolder, item: ListItem<*>) {
		holder.bind(item)
	}
	
	private fun bindOwnMessage(holder: ChatMessageOwnVH?, item: ListItem<*>) {
		holder?.let {
			it.bind(item)

			// Review mode applies only to checkable items. The error text is hidden on own bubbles
			// so the checkbox takes its place.
			if (reviewMode && item.isCheckable()) {
				it.errorText.visibility = View.GONE
				it.checkBox.visibility = View.VISIBLE
				it.checkBox.setSafeChecked(item.isChecked())
				it.checkBox.setOnSafeCheckedListener(OwnMessageCheckListener(item))
				// Tapping anywhere on the bubble toggles the checkbox through a simulated click.
				it.itemView.setOnClickListener {
					holder.checkBox.performClick()
				}
			} else {
				// Detaching the listener stops a reused row's checkbox from writing into the item
				// it showed before.
				it.checkBox.setOnSafeCheckedListener(null)
				it.checkBox.visibility = View.GONE
				it.addToBillButton.setOnClickListener {
					// The item is looked up at click time from the holder's current position, not
					// captured at bind. getOrNull returns null when the position is -1 (unbound),
					// and the tap is then ignored.
					val item = holder.datas.getOrNull(holder.adapterPosition)
					if (item is ListItem<*>) {
						listener?.onAttachmentsSelected(holder.addToBillButton, item.message?.attachments ?: emptyList())
					}
				}

				it.errorText.setOnClickListener {
					val item = holder.datas.getOrNull(holder.adapterPosition)
					if (item is ListItem<*>) {
						// A tap on the error text hands the message to the listener, for example
						// for retry handling.
						listener?.onMessageSelected(item)
					}
				}

				// The attachment adapter's callback ignores the ImageView and forwards only the
				// URL to onImageClick.
				it.adapter.imageLoader = { _, url ->
					listener?.onImageClick(url)
				}
			}
		}
	}
	
	private fun bindThemMessage(holder: ChatMessageThemVH?, item: ListItem<*>) {
		holder?.let {
			it.bind(item)

			if (reviewMode && item.isCheckable()) {
				it.checkBox.visibility = View.VISIBLE
				it.checkBox.setSafeChecked(item.isChecked())
				it.checkBox.setOnSafeCheckedListener(ThemMessageCheckListener(item))
				it.itemView.setOnClickListener {
					holder.checkBox.performClick()
				}
			} else {
				it.checkBox.setOnSafeCheckedListener(null)
				it.checkBox.visibility = View.GONE
				it.addToBillButton.setOnClickListener {
					val item = holder.datas.getOrNull(holder.adapterPosition)
					if (item is ListItem<*>) {
						listener?.onAttachmentsSelected(holder.addToBillButton, item.message?.attachments ?: emptyList())
					}
				}
				// Both the profile container and the profile image report onCloseClick.
				it.profileContainer.setOnClickListener {
					listener?.onCloseClick()
				}
				it.profileImage.setOnClickListener {
					listener?.onCloseClick()
				}
				it.adapter.imageLoader = { _, url ->
					listener?.onImageClick(url)
				}
			}
		}
	}

	private fun bindSocialPost(holder: SocialPostHolder?, data: SocialPost<*>?) {
		// A null holder or null data skips binding entirely.
		if (holder != null && data != null) {
			holder.bind(data)
			holder.contentImage.setOnClickListener {
				// The click uses the pictureUrl of the data bound at the time the listener was
				// set.
				listener?.onImageClick(data.pictureUrl)
			}
		}
	}

	interface ChatActionListener {
		fun onAttachmentsSelected(view: View, attachments: List<Attachment>)

		fun onMessageSelected(item: ListItem<*>)

		fun onImageClick(url: String)

		fun onCloseClick()
	}

	/**
	 * Only onSafeCheckedChanged updates the item's checked state; onCheckedChanged deliberately
	 * does nothing.
	 */
	private class OwnMessageCheckListener(private val item: ListItem<*>) : SafeCheckBox.CheckedChangeListener {
		override fun onCheckedChanged(button: CompoundButton, checked: Boolean) {

		}

		override fun onSafeCheckedChanged(buttonView: CompoundButton, checked: Boolean) {
			item.setChecked(checked)
		}
	}
    
    private class ThemMessageCheckListener(private val item: ListItem<*>) : SafeCheckBox.CheckedChangeListener {
		override fun onCheckedChanged(button: CompoundButton, checked: Boolean) {

		}

		override fun onSafeCheckedChanged(buttonView: CompoundButton, checked: Boolean) {
			item.setChecked(checked)
		}
    }
}
