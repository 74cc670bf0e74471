/*
 * Renders one store entry in a picker list and passes a tap to the SelectStoreListener along with
 * that entry's account. The view properties are getters over the binding. bind fills the text
 * fields, shows or hides the badge, starts a Glide image load and replaces the click listener.
 * Because bind does all of this each time, a recycled holder is fully overwritten by the next
 * entry.
 */
package storeselect

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import account.ui.PageInfoSelectStoreUiModel
import app.binding2.SelectStoreItemBinding
import app.selectstore2.SelectStoreListener
import app.ui.ViewUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy

class SelectStoreViewHolder(
    private val binding: SelectStoreItemBinding,
    private val delegate: SelectStoreListener
) : RecyclerView.ViewHolder(binding.root) {

    private val storeImageView: ImageView
        get() = binding.storeImage

    private val adminCountView: TextView
        get() = binding.adminCount

    private val planView: TextView
        get() = binding.plan

    private val nameView: TextView
        get() = binding.name

    private val unreadCountView: TextView
        get() = binding.unreadCount

    init {
        // Runs once per holder, so the lift-on-touch effect is not added again on each bind.
        ViewUtils.enableLiftOnTouch(itemView)
    }

    constructor(
        parent: ViewGroup,
        delegate: SelectStoreListener
    ) : this(
        SelectStoreItemBinding.inflate(LayoutInflater.from(parent.context), parent, false),
        delegate
    )

    fun bind(data: PageInfoSelectStoreUiModel) {
        nameView.text = "${data.email} ${data.accountId?.let { "(${it})" } ?: ""}"
        adminCountView.text = data.idWithCount
        // TextUtils.isEmpty is true for both null and "", so either one hides the badge. The else
        // branch is needed to hide a badge left visible by a recycled row.
        if (!TextUtils.isEmpty(data.badgeText)) {
            unreadCountView.visibility = View.VISIBLE
            unreadCountView.text = data.badgeText
        } else {
            unreadCountView.visibility = View.GONE
        }
        planView.text = data.description
        // The image is loaded from data.displayName. dontAnimate stops a fade-in when rows are
        // recycled, and AUTOMATIC lets Glide choose how to cache on disk.
        Glide.with(storeImageView.context)
            .load(data.displayName)
            .dontAnimate()
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
            .into(storeImageView)

        // The listener captures this bind's data, so each new bind replaces the target of the
        // previous tap.
        itemView.setOnClickListener {
            selectStore(data)
        }
    }

    private fun selectStore(data: PageInfoSelectStoreUiModel) {
        delegate.onStoreSelected(
            itemView.context,
            data.account
        )
    }
}
