/*
 * Lets the user pick gallery images, toggle which ones to keep, and pass the kept paths to
 * SocialImportViewModel. An upload cell starts the picker, and picked images that are not already
 * present become selected PathItem entries before the grid list is resubmitted. selectedPhotos
 * holds every picked photo. selectedItems mirrors the grid and shares the same PathItem objects,
 * so a flag changed through either list is seen by publishSelection. Each change ends in
 * publishSelection, which sends the full set of selected paths again.
 */
package app.importproduct.gallery

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import com.dralevia.page365.R
import com.dralevia.page365.flow.storefront.importproduct.WrapContentGridLayoutManager
import com.dralevia.page365.util.imagepicker.viewmodel.ImageEntryEntity
import app.item.DefaultItem
import app.item.Item
import app.item.PathItem as PhotoItemModel
import app.imagepicker3.ImagePickers
import app.social.photoimport.BaseSessionFragment
import app.social.photoimport.SocialImportViewModel
import app.binding2.RecyclerFrameBinding
import org.koin.androidx.viewmodel.ext.android.getViewModel

class ImportImageFromGalleryFragment : BaseSessionFragment() {

    /**
     * Set in onViewCreated and cleared in onDestroyView; bindingLazy throws outside that span.
     */
    private var binding: RecyclerFrameBinding? = null
    private val bindingLazy get() = binding!!
    private val adapterLazy: ImportImageAdapter by lazy { ImportImageAdapter() }
    private val viewModelLazy: SocialImportViewModel by lazy {
        (parentFragment ?: this).getViewModel<SocialImportViewModel>()
    }
    /**
     * Starts with the DefaultItem cell. Photos are inserted ahead of it, so it stays last.
     */
    private val selectedItems: MutableList<Item> = mutableListOf(DefaultItem())
    private var selectedPhotos = mutableListOf<PhotoItemModel>()

    companion object {
        fun newInstance(): ImportImageFromGalleryFragment {
            val fragment = ImportImageFromGalleryFragment()
            fragment.arguments = Bundle()
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_import_image_from_gallery, container, false)
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = RecyclerFrameBinding.bind(view)
        setupViews()
    }

    private fun setupViews() {
        setupRecyclerView()
    }

    private fun addImages(images: ArrayList<ImageEntryEntity>?, isItemSelectable: Boolean) {
        val newPhotos = mutableListOf<PhotoItemModel>()
        if (images == null) return
        // images whose path is already selected are skipped
        images.forEach { url ->
            val photo = selectedPhotos.find { photo -> photo.path.equals(url.path) }
            if (photo == null) {
                newPhotos.add(PhotoItemModel(url.path).apply { isSelected = true })
            }
        }
        selectedPhotos.addAll(newPhotos)
        if (isItemSelectable) {
            // Example: with grid [a, b, Default], picking [b, c] gives newPhotos [c] and grid [c,
            // a, b, Default], newest batch first.
            selectedItems.addAll(0, newPhotos)
            notifyItemsInserted(0, newPhotos.size)
        } else {
            resetItems()
        }

        publishSelection()
    }

    private fun updatePhotoItem(photo: PhotoItemModel) {
        (selectedItems.find { it.itemId == photo.itemId } as PhotoItemModel?)?.isSelected = photo.isSelected
        publishSelection()
    }

    private fun setupRecyclerView() {
        val gridLayoutManager = WrapContentGridLayoutManager(requireContext(), 3).apply {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    // Each cell takes one of the three columns.
                    return 1
                }
            }
        }
        adapterLazy.setOnPhotoClickListener { updatePhotoItem(it) }
        adapterLazy.setOnUploadClickListener { pickImages(true) }

        bindingLazy.recyclerView.apply {
            layoutManager = gridLayoutManager
            adapter = adapterLazy
        }
        submitItems(listOf(DefaultItem()))
    }

    private fun pickImages(isItemSelectable: Boolean) {
        ImagePickers.pickMultiple(context, 999) { images ->
            Handler(Looper.getMainLooper()).postDelayed({
                addImages(images, isItemSelectable)
            }, 200)
        }
    }

    private fun submitItems(items: List<Item>) {
        adapterLazy.submitList(items)
    }

    private fun notifyItemsInserted(positionStart: Int, itemCount: Int) {
        // A copy of the list is submitted, so the differ works out the inserted range against the
        // list the adapter currently holds.
        adapterLazy.submitList(selectedItems.toList())
    }

    private fun publishSelection() {
        val selectedItems = selectedPhotos.filter { it.isSelected }
        // Paths go out in picking order, and each path is asserted non-null.
        viewModelLazy.setImagePaths(selectedItems.map { it.path!! })
    }

    private fun resetItems() {
        val items = mutableListOf<Item>().apply {
            addAll(selectedPhotos)
            add(DefaultItem())
        }
        // The built list is submitted, and selectedItems gets its own copy, so later edits to
        // selectedItems do not alter the list the differ holds.
        submitItems(items)
        selectedItems.clear()
        selectedItems.addAll(items)
    }
}
