/*
 * Lets the user manage merchandise photos in a list: showing them, picking new ones to upload,
 * deleting after confirmation and reordering by long-press drag. Photo lists flow from the shared
 * view model's photos LiveData into the adapter. Picks, deletions and moves are applied to both
 * the adapter and the view model, so the screen changes at once. Dragging and removal are switched
 * off once new images are picked, and switched back on when the view model emits its next photo
 * list.
 */
package merchandise.edit.viewmodel

import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import app.binding2.FragmentMerchandiseDetailGalleryEditBinding
import app.imagepicker3.ImagePickerContract
import com.dralevia.page365.v2.feature.velrivan.detail.merchandise.edit.data.ProductPhotoInfo
import com.dralevia.page365.R
import gallery.PhotoGalleryAdapter
import org.koin.androidx.viewmodel.ext.android.getViewModel

class MerchandiseGalleryEditFragment : Fragment(R.layout.fragment_merchandise_detail_gallery_edit),
    PhotoGalleryAdapter.ItemClickListener {
    /**
     * Non-null only between onViewCreated and onDestroyView; the binding getter throws outside
     * that window.
     */
    private var _binding: FragmentMerchandiseDetailGalleryEditBinding? = null
    private val binding get() = _binding!!

    /**
     * Registered as a property initializer, because the result API must be set up before the
     * fragment starts; results arrive in onImagesPicked.
     */
    private val imagePickLauncher =
        registerForActivityResult(ImagePickerContract()) { photos -> onImagesPicked(photos) }

    // Shared with the parent fragment when there is one.
    private val viewModel: EditMerchandiseDetailViewModel by lazy(LazyThreadSafetyMode.NONE) {
        (parentFragment ?: this).getViewModel<EditMerchandiseDetailViewModel>()
    }

    /**
     * Created on first use and kept for the fragment's lifetime, across view recreations; this
     * fragment handles its item clicks.
     */
    private val photoAdapter by lazy { PhotoGalleryAdapter(this) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        _binding = FragmentMerchandiseDetailGalleryEditBinding.bind(view)

        with(binding) {
            recyclerView.adapter = photoAdapter
            // Reordering and removal start enabled, before any photo list has arrived.
            setReorderEnabled(true)
            (recyclerView.itemAnimator as? SimpleItemAnimator)
                ?.supportsChangeAnimations = false
            addButton.setOnClickListener { onUploadClicked(it) }

            // Observed with the view lifecycle, so updates stop at onDestroyView, when the binding
            // is cleared.
            viewModel.photos.observe(viewLifecycleOwner) { onExtraImagesLoaded(it) }
        }
    }

    override fun onDestroyView() {
        _binding = null
        super.onDestroyView()
    }

    private fun onImagesPicked(photos: List<Uri>) {
        // An empty result, for example from a cancelled picker, changes nothing.
        if (photos.isEmpty()) return
        photoAdapter.addImages(photos)
        // Locks dragging and removal until the view model emits its next photo list, which is
        // handled in onExtraImagesLoaded.
        setReorderEnabled(false)
        viewModel.uploadPhoto(photos)
        updateUploadButtonText()
    }

    override fun onItemClick(photoId: Long, position: Int) {
        AlertDialog.Builder(requireContext())
            .setMessage(getString(R.string.merchandise_detail_edit_delete_photo_message))
            .setPositiveButton(R.string.ok) { _, _ ->
                onDeleteConfirmed(photoId, position)
            }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    private fun onDeleteConfirmed(photoId: Long, position: Int) {
        // Removes the photo from the view model by id and from the adapter by the position
        // captured when the item was clicked.
        viewModel.removePhoto(photoId)
        photoAdapter.removeItem(position)
        updateUploadButtonText()
    }

    private fun onUploadClicked(view: View) {
        imagePickLauncher.launch(ImagePickerContract.Params())
    }

    private fun onExtraImagesLoaded(images: List<ProductPhotoInfo>) {
        // Replaces the adapter's content with the view model's list, then re-enables reorder and
        // removal.
        photoAdapter.setPhotos(images)
        setReorderEnabled(true)
        updateUploadButtonText()
    }

    /**
     * Passing null detaches the touch helper, which stops drag gestures; removal is toggled in the
     * adapter at the same time.
     */
    private fun setReorderEnabled(enabled: Boolean) {
        photoAdapter.setRemoveEnabled(enabled)
        if (enabled) {
            itemTouchHelper.attachToRecyclerView(binding.recyclerView)
        } else {
            itemTouchHelper.attachToRecyclerView(null)
        }
    }

    /**
     * Picks the "more" label when the adapter holds at least one item, for example 1 or more
     * items, and the plain upload label when it holds 0.
     */
    private fun updateUploadButtonText() {
        binding.addButton.setText(
            if (photoAdapter.itemCount > 0) R.string.upload_product_photo_more
            else R.string.upload_product_photo
        )
    }

    /**
     * Lazy, so the helper is first built in onViewCreated, after dragCallback below has been
     * initialised in declaration order.
     */
    private val itemTouchHelper by lazy { ItemTouchHelper(dragCallback) }

    private val dragCallback = object : ItemTouchHelper.Callback() {
        // Dragging in every direction; no swipe flags.
        override fun getMovementFlags(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder,
        ): Int = ItemTouchHelper.Callback.makeFlag(
            ItemTouchHelper.ACTION_STATE_DRAG,
            ItemTouchHelper.DOWN or ItemTouchHelper.UP
                    or ItemTouchHelper.START or ItemTouchHelper.END,
        )

        override fun isLongPressDragEnabled() = true

        override fun onMove(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder,
            target: RecyclerView.ViewHolder,
        ): Boolean {
            // When the adapter reports no id for the dragged position, the move is refused and the
            // item stays where it is.
            val source = photoAdapter.getPhotoIdAt(viewHolder.absoluteAdapterPosition)
            if (source != null) {
                // The view model gets the target index before the adapter moves the item; dragging
                // from 3 onto 1 sends 1 and moves item 3 to index 1.
                viewModel.updatePhotoPosition(source, target.absoluteAdapterPosition)
                photoAdapter.moveItem(
                    viewHolder.absoluteAdapterPosition,
                    target.absoluteAdapterPosition
                )
                return true
            }
            return false
        }

        // The movement flags set no swipe direction, so there is nothing to handle here.
        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}
    }
}
