/*
 * Loads the store's Instagram photos page by page through ProductService, turns them into grid
 * items, and pushes the user's picks to the shared view model on every click. The paging state
 * (page, loading, lastPage) is shared by the first load, pull-to-refresh and load-more paths, and
 * only one request runs at a time. The binding and any pending request belong to the view and are
 * dropped in onDestroyView.
 */
package app.instagramphotos

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.album.model.PhotoItemModel
import app.binding2.RecyclerRefreshBinding
import app.mellavo.ImportAdapter
import app.product.ProductService
import app.social.photoimport.BaseSessionFragment
import app.social.photoimport.SocialImportPhotoInfo
import app.social.photoimport.SocialImportViewModel
import app.ui.RecyclerViewHelper
import com.dralevia.page365.R
import com.dralevia.page365.flow.storefront.importproduct.WrapContentGridLayoutManager
import com.dralevia.page365.service.album.model.PhotoGson
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.getViewModel
import retrofit2.Response

/**
 * The Instagram tab of the photo import: the store's Instagram photos, page by page, to pick from.
 * The picked photos go to the shared SocialImportViewModel as its second photo list.
 */
class ImportImageFromInstagramFragment : BaseSessionFragment() {

    companion object {
        fun newInstance(): ImportImageFromInstagramFragment {
            return ImportImageFromInstagramFragment().apply {
                arguments = Bundle()
            }
        }
    }

    private var binding: RecyclerRefreshBinding? = null
    /**
     * The view model is scoped to the parent fragment when there is one, so other children of that
     * parent get the same instance. Without a parent it falls back to this fragment.
     */
    private val sharedViewModel by lazy {
        (parentFragment ?: this).getViewModel<SocialImportViewModel>()
    }
    private val albumService by inject<ProductService>()
    private val adapter by lazy { ImportAdapter() }
    private val disposables = CompositeDisposable()
    private val photos = mutableListOf<PhotoItemModel>()
    /**
     * The picks are kept apart from photos, so that a reload can mark them selected again.
     */
    private val selected = mutableListOf<SocialImportPhotoInfo>()
    private var page = 1
    private var loading = false
    /**
     * This is set when a page comes back empty. Load-more then stops until a refresh fetches page
     * 1.
     */
    private var lastPage = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_import_image_from_facebook, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = RecyclerRefreshBinding.bind(view).also { binding = it }
        val manager = WrapContentGridLayoutManager(requireContext(), 3)
        adapter.setPhotoClickListener { photo -> onPhotoClicked(photo) }
        binding.recyclerView.layoutManager = manager
        binding.recyclerView.adapter = adapter
        RecyclerViewHelper.addLoadMoreListener(binding.recyclerView, manager) { if (!lastPage) load(page + 1) }
        binding.swipeRefreshLayout.setOnRefreshListener { load(1) }
        load(1)
    }

    override fun onDestroyView() {
        binding = null
        disposables.clear()
        // The flag is reset here because clear() disposes the pending request before its callback
        // can clear it. Otherwise the next view could never load.
        loading = false
        super.onDestroyView()
    }

    private fun load(page: Int) {
        if (loading) return
        loading = true
        binding?.swipeRefreshLayout?.isRefreshing = true
        disposables.add(
            albumService.getInstagramPhotoList(getSessionToken(), page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { response, error -> onPhotosLoaded(page, response, error) }
        )
    }

    private fun onPhotosLoaded(page: Int, response: Response<PhotoGson>?, error: Throwable?) {
        loading = false
        binding?.swipeRefreshLayout?.isRefreshing = false
        // A failed request changes nothing: page, lastPage and the list stay as they were.
        if (error != null || response?.isSuccessful != true) return
        // A missing album id becomes 0, and a missing name becomes the localized no-title text.
        val loaded = response.body()?.photos.orEmpty().map { photo ->
            PhotoItemModel(
                id = photo.id,
                albumId = photo.albumId ?: 0L,
                url = photo.thumbUrl.orEmpty(),
                title = photo.name ?: getLocalizedString(R.string.product_no_title),
            ).apply { isSelected = selected.any { it.id == photo.id } }
        }
        // Page 1 replaces the list and later pages append; pages 1 and 2 of 30 photos each leave
        // 60.
        if (page == 1) photos.clear()
        photos.addAll(loaded)
        this.page = page
        lastPage = loaded.isEmpty()
        adapter.submitList(photos.toList())
    }

    private fun onPhotoClicked(photo: PhotoItemModel) {
        // Any earlier pick of this photo is dropped first, so the list never holds it twice.
        // photo.isSelected, as the click delivers it, decides whether the photo goes back in.
        selected.removeAll { it.id == photo.id }
        if (photo.isSelected) selected.add(SocialImportPhotoInfo.instagram(photo.id, photo.url))
        sharedViewModel.setSecondPhotoItems(selected.toList())
    }
}
