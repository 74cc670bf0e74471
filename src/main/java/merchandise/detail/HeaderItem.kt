/*
 * Renders the merchandise detail header: a Glide-loaded thumbnail that opens an image preview
 * dialog when tapped, the description text, and a nested vertical list of title/value rows.
 * HeaderItem builds a fresh HeaderViewHolder on every bind, and that holder wires its own
 * ItemAdapter into the inner RecyclerView. HeaderInfoItem supplies each inner row. A null header,
 * or a null label, leaves its views untouched.
 */
package merchandise.detail

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapter.ItemAdapter
import app.binding2.HeaderInfoBinding
import app.binding2.MerchandiseDetailHeaderBinding
import app.imagepreview.ImagePreviewDialog
import app.ui.DialogUtils
import app.ui.binding2.BindingItemDelegate
import com.bumptech.glide.Glide
import com.dralevia.page365.R

class HeaderItem(private val data: MerchandiseDetailItem.Header?) : BindingItemDelegate<MerchandiseDetailHeaderBinding>() {

    override fun getLayout(): Int = R.layout.listitem_merchandise_detail_header

    override fun createBinding(itemView: View): MerchandiseDetailHeaderBinding {
        return MerchandiseDetailHeaderBinding.bind(itemView)
    }

    override fun bindView(viewBinding: MerchandiseDetailHeaderBinding, position: Int) {
        // A new holder, adapter and layout manager are created on each bind rather than reused
        // across bindings.
        HeaderViewHolder(viewBinding).bind(data)
    }

    class HeaderViewHolder(binding: MerchandiseDetailHeaderBinding) {
        private val thumbnail = binding.thumbnailImage
        private val description = binding.descriptionText
        private val recyclerView = binding.infoRecycler

        private val adapter = ItemAdapter<HeaderInfoItem>()

        init {
            // The inner list needs a layout manager to display rows; this one stacks the label
            // rows vertically.
            recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
            recyclerView.adapter = adapter
        }

        fun bind(data: MerchandiseDetailItem.Header?) {
            data ?: return

            Glide.with(thumbnail)
                    .load(data.imageUrl)
                    .into(thumbnail)

            thumbnail.setOnClickListener {
                val context = thumbnail.context

                // Without any photo URL, the preview falls back to the thumbnail image
                val images = data.productPhotos
                    .mapNotNull { it.originalUrl }
                    .ifEmpty { listOfNotNull(data.imageUrl) }

                val dialog = ImagePreviewDialog.newInstance(context, images = images)
                DialogUtils.showDialogSafely(dialog)
            }

            description.text = data.description

            // Replaces the inner rows with one row per label, keeping the order of the labels.
            adapter.setItems(data.labels.map { HeaderInfoItem(it) })
        }
    }

    class HeaderInfoItem(
        private val data: MerchandiseDetailItem.Header.Label?
    ) : BindingItemDelegate<HeaderInfoBinding>() {

        override fun getLayout(): Int = R.layout.listitem_merchandise_detail_header_info

        override fun createBinding(itemView: View): HeaderInfoBinding {
            return HeaderInfoBinding.bind(itemView)
        }

        override fun bindView(viewBinding: HeaderInfoBinding, position: Int) {
            data ?: return

            with(viewBinding) {
                titleText.text = data.title
                valueText.text = data.value
            }
        }
    }
}
