package app.chat.ui

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.binding2.ImageOnlyBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.dralevia.page365.service.chat.model.chat.Attachment

class AttachmentImageHolder(view: View) : RecyclerView.ViewHolder(view) {

    private val binding = ImageOnlyBinding.bind(view)

    fun bindImage(attachment: Attachment?, onImageClick: ((ImageView, String) -> Unit)?) {
        // When the attachment or its url is null, the previous image and click listener are cleared.
        if (attachment?.url == null) {
            Glide.with(itemView).clear(binding.image)
            binding.image.setOnClickListener(null)
        }
        attachment?.url?.let { url ->
            Glide.with(itemView)
                    .load(url)
                    .apply(RequestOptions.centerCropTransform())
                    .into(binding.image)
        }

        // The click listener is set only when a url exists.
        attachment?.url?.let { url ->
            binding.image.setOnClickListener { view ->
                dispatchImageClick(onImageClick, url, view)
            }
        }
    }

    private fun dispatchImageClick(onImageClick: ((ImageView, String) -> Unit)?, url: String, view: View) {
        // The cast assumes the listener sits on the image view, which holds because only
        // binding.image registers it.
        onImageClick?.invoke(view as ImageView, url)
    }
}
