/*
 * View holder for the upload tile; bind forwards its button's clicks to an optional callback,
 * doing nothing when it is null.
 */
package app.media.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.binding2.UploadButtonBinding

class ActionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val binding = UploadButtonBinding.bind(itemView)

    fun bind(
        onClickListener: (() -> Unit)?
    ){
        binding.uploadButton.setOnClickListener {
            onClickListener?.invoke()
        }
    }
}
