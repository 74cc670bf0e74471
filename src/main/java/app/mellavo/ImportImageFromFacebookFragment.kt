/*
 * Shows the user's Facebook albums and photos in a three-column grid and lets them pick photos to
 * import, passing the current selection to a view model shared with the parent fragment. A refresh
 * zips the album list and the first photo page into one AlbumContent. handleResource turns that
 * into a page state, and setContent flattens it into the adapter's list of headers, album cells
 * and photo cells. Scrolling near the end appends a loading cell, waits a second and fetches the
 * next photo page, which is appended to the same list. Album and photo clicks keep each other's
 * selection flags in step and update selectedItems, which a successful refresh clears.
 */
package app.mellavo

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import app.album.model.AlbumContent
import app.album.model.AlbumItemModel
import app.album.model.AlbumTitleModel
import app.album.model.EmptyItemModel
import app.album.model.PhotoItemModel
import app.album.model.PhotoTitleModel
import app.binding2.RecyclerRefreshBinding
import app.network.request.Resource
import app.network.request.Status
import app.product.ProductService
import app.social.photoimport.BaseSessionFragment
import app.social.photoimport.SocialImportPhotoInfo as SocialImportPhoto
import app.social.photoimport.SocialImportViewModel
import app.ui.NetworkUtils
import app.ui.PageStateController
import app.ui.RecyclerViewHelper
import app.ui3.setPrimaryColorScheme
import com.dralevia.page365.R
import com.dralevia.page365.flow.storefront.importproduct.WrapContentGridLayoutManager
import com.dralevia.page365.service.album.model.AlbumGson
import com.dralevia.page365.service.album.model.PhotoGson
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.getViewModel
import retrofit2.Response

class ImportImageFromFacebookFragment : BaseSessionFragment() {

    companion object {
        /**
         * Attaches an empty arguments Bundle, so arguments is non-null from creation on.
         */
        fun newInstance(): ImportImageFromFacebookFragment {
            return ImportImageFromFacebookFragment().apply {
                arguments = Bundle()
            }
        }
    }

    private var _binding: RecyclerRefreshBinding? = null
    /**
     * Non-null view of _binding, valid only between onViewCreated and onDestroyView; reading it
     * outside that window throws.
     */
    private val binding: RecyclerRefreshBinding get() = _binding!!
    private var loadingView: PageStateController? = null
    /**
     * Flat list behind the adapter, in display order: album header, albums, photo header, photos,
     * plus a trailing loading cell while a page loads. rebuildItemList replaces it, and paging
     * appends to it.
     */
    private var items: MutableList<ImportItem> = mutableListOf()
    /**
     * Scoped to the parent fragment when there is one, so the selection reaches the hosting
     * screen; falls back to this fragment otherwise.
     */
    private val sharedViewModel by lazy {
        (parentFragment ?: this).getViewModel<SocialImportViewModel>()
    }
    /**
     * Photos currently chosen for import; every change is published through syncSelectedItems.
     */
    private val selectedItems = ArrayList<SocialImportPhoto>()
    private val albumService by inject<ProductService>(mode = LazyThreadSafetyMode.SYNCHRONIZED)
    private val adapter by lazy { ImportAdapter() }

    /**
     * Holds the load subscriptions so that onDestroyView can dispose them.
     */
    private val disposables by lazy { CompositeDisposable() }

    /**
     * 1-based number of the photo page last requested. It is reset to 1 on refresh and stepped
     * back when a page fails or comes back empty.
     */
    private var page = 1
    /**
     * Paging gate: true means a new page may be requested. loadMoreIfNeeded closes it, and
     * onPhotosLoaded reopens it.
     */
    private var isLoadingMore = true
    /**
     * Albums and photos are kept in separate sections so rebuildItemList can rebuild items with a
     * header before each.
     */
    private var albumItems = mutableListOf<AlbumItemModel>()
    private var photoItems = mutableListOf<PhotoItemModel>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_import_image_from_facebook, container, false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        albumItems.clear()
        photoItems.clear()
        items.clear()
    }

    override fun onDestroyView() {
        // The binding is dropped and pending load subscriptions are disposed, so their results no
        // longer reach the old view.
        _binding = null
        disposables.clear()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The binding must be set before setupViews, which reads it throughout.
        _binding = RecyclerRefreshBinding.bind(view)
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    private fun setupViews() {
        binding.swipeRefreshLayout.setPrimaryColorScheme()
        binding.swipeRefreshLayout.setOnRefreshListener { refreshData() }
        setupLoadingView()
        setupRecyclerView()
        // The first load starts as soon as the views exist.
        refreshData()
    }

    private fun setupLoadingView() {
        // Swaps the recycler view for the loading, error, no-connection or empty layout; a retry
        // from those layouts reruns the full refresh.
        loadingView = PageStateController(
            binding.recyclerView,
            binding.root.findViewById(R.id.layoutLoading),
            binding.root.findViewById(R.id.layoutError),
            binding.root.findViewById(R.id.layoutNoInternetConnection),
            binding.root.findViewById(R.id.layoutEmpty),
            object : PageStateController.PageStateListener {
                override fun onRetry() = refreshData()
                override fun onCreate() {}
            }
        ).apply {
            showEmptyMessage(
                getLocalizedString(R.string.not_found_data),
                true
            )
            showEmptyCreateButton(null, false)
        }
    }

    private fun setupRecyclerView() {
        // Three columns, so a span of 3 fills a row and headers and the loading cell take the
        // whole width. If the type lookup throws, runCatching yields null, which falls to the
        // full-row branch.
        val manager = WrapContentGridLayoutManager(requireContext(), 3).apply {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                // Album (2) and photo (4) cells take one column, everything else spans the row
                override fun getSpanSize(position: Int): Int =
                    when (runCatching { adapter.getItemViewType(position) }.getOrNull()) {
                        2, 4 -> 1
                        else -> 3
                    }
            }
        }
        adapter.setAlbumClickListener { model -> onAlbumItemClick(model) }
        adapter.setPhotoClickListener { model -> onPhotoItemClick(model) }
        binding.recyclerView.apply {
            layoutManager = manager
            adapter = this@ImportImageFromFacebookFragment.adapter
        }
        // Fires as the list nears its end; loadMoreIfNeeded decides whether a page is actually
        // fetched.
        RecyclerViewHelper.addLoadMoreListener(binding.recyclerView, manager) {
            loadMoreIfNeeded()
        }
    }

    private fun loadMoreIfNeeded() {
        if (isLoadingMore) {
            // Closing the gate first makes further scroll callbacks during the delay and the
            // request do nothing until onPhotosLoaded reopens it.
            isLoadingMore = false
            // The loading cell shows at once; the request itself starts a second later on the main
            // thread.
            addLoadingItem()
            Handler(Looper.getMainLooper()).postDelayed({
                loadNextPage()
            }, 1000)
        }
    }

    private fun loadNextPage() {
        // page is advanced before the request, and onPhotosLoaded steps it back if the page brings
        // nothing.
        page++
        loadPhotos()
    }

    private fun refreshData() {
        loadAlbumsAndPhotos()
    }

    private fun loadAlbumsAndPhotos() {
        // A refresh restarts paging from the first page.
        page = 1
        binding.swipeRefreshLayout?.isRefreshing = true
        // zip waits for both requests and passes them to parseResponses before results move to the
        // main thread. A failed request or an exception thrown by parseResponses reaches
        // onAlbumsAndPhotosLoaded as error.
        disposables.add(
            Single.zip(
                albumService.listAlbumsOfType(getSessionToken(), "facebook"),
                albumService.getFacebookPhotoList(getSessionToken()),
                ::parseResponses
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(::onAlbumsAndPhotosLoaded)
        )
    }

    private fun onAlbumsAndPhotosLoaded(albumContent: AlbumContent?, error: Throwable?) {
        binding.swipeRefreshLayout?.isRefreshing = false

        // An empty result is judged from the photo list alone, so a response with albums but no
        // photos still gives Resource.empty().
        val resource = when {
            error != null -> when {
                NetworkUtils.isInternetAvailable(context) -> Resource.error(
                    error.message ?: "Error"
                )
                else -> Resource.networkError()
            }
            // When error is null, zip has delivered a value, so albumContent is present here.
            albumContent!!.photoItemList.isEmpty() -> Resource.empty()
            else -> Resource.success(albumContent)
        }

        handleResource(resource)
    }

    private fun loadPhotos() {
        // Fetches only the current page of photos, without the album list; the disposable is
        // registered when the subscription starts.
        albumService.getFacebookPhotoList(getSessionToken(), page)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { disposables.add(it) }
            .subscribe(::onPhotosLoaded)
    }

    private fun onPhotosLoaded(result: Response<PhotoGson>, error: Throwable?) {
        // The loading cell is removed first, so appended photos follow the last real item.
        removeLoadingItem()

        val resource = when {
            error != null -> {
                // Stepping page back makes the next scroll ask for the same page number again.
                page--
                Resource.error(error.message ?: "Error")
            }
            else -> {
                // Only a successful response with at least one photo is appended. Otherwise page
                // is stepped back as on an error, so the same page is requested on the next
                // scroll.
                if (result.isSuccessful && !result.body()?.photos.isNullOrEmpty()) {
                    result.body()?.photos?.let { photos ->
                        appendPhotos(toPhotoItems(photos))
                    }
                } else {
                    page--
                }
                Resource.success(result)
            }
        }

        // The gate is reopened on every path, errors included.
        isLoadingMore = true
    }

    /**
     * Maps both zipped responses into one AlbumContent. If either response is unsuccessful, it
     * throws with the HTTP status code as the message, so the zip fails as a whole. A missing body
     * or list gives an empty list, and a missing name gives the localized no-title text. Albums
     * are tagged with the FACEBOOK channel, and photo album ids are converted to Long.
     */
    @Throws(Exception::class)
    private fun parseResponses(
        albumListResponse: Response<AlbumGson>, photoListResponse: Response<PhotoGson>,
    ) : AlbumContent {
        val albumContent = AlbumContent()
        when {
            !albumListResponse.isSuccessful -> {
                throw Exception("${albumListResponse.code()}")
            }
            else -> {
                albumContent.albumItemList = albumListResponse.body()
                    ?.albums
                    ?.map { album ->
                        AlbumItemModel(
                            albumId = album.id,
                            urlList = album.samplePhotos,
                            photoList = album.photoIds,
                            title = album.name ?: getLocalizedString(R.string.product_no_title),
                            channel = SocialImportPhoto.Channel.FACEBOOK
                        )
                    }?.toMutableList() ?: arrayListOf()
            }
        }

        when {
            !photoListResponse.isSuccessful -> {
                throw Exception("${photoListResponse.code()}")
            }
            else -> {
                albumContent.photoItemList = photoListResponse.body()
                    ?.photos
                    ?.map { photo ->
                        PhotoItemModel(
                            id = photo.id,
                            albumId = photo.albumId.toLong(),
                            url = photo.thumbUrl,
                            title = photo.name ?: getLocalizedString(R.string.product_no_title)
                        )
                    }?.toMutableList() ?: arrayListOf()
            }
        }

        return albumContent
    }

    /**
     * Maps each status to one page state. Only SUCCESS reads the data; a null resource or any
     * other status does nothing.
     */
    private fun handleResource(resource: Resource<AlbumContent>?) {
        when (resource?.status) {
            Status.SUCCESS -> {
                loadingView?.showContent()
                // data is non-null here because onAlbumsAndPhotosLoaded builds SUCCESS only from a
                // non-null AlbumContent.
                setContent(resource.data!!)
            }

            Status.EMPTY -> loadingView?.showEmpty()
            Status.ERROR -> loadingView?.showError(getLocalizedString(R.string.wtf_error_text))
            Status.LOADING -> loadingView?.showLoading()
            Status.NETWORK_ERROR -> loadingView?.showNoInternet()
            else -> Unit
        }
    }

    /**
     * Replaces both sections wholesale rather than merging, because a refresh reloads from page 1.
     */
    private fun setContent(albumContent: AlbumContent) {
        albumItems.clear()
        albumItems.addAll(albumContent.albumItemList)
        photoItems.clear()
        photoItems.addAll(albumContent.photoItemList)
        rebuildItemList()
    }

    /**
     * Builds cells for a fetched page. A photo whose album is already selected starts selected.
     * Example: with album 7 selected, a new photo with albumId 7 gets isSelected true and one with
     * albumId 8 gets false.
     */
    private fun toPhotoItems(photos: List<PhotoGson.Photo>?): List<PhotoItemModel> {
        val selectedAlbumIds = albumItems.filter { it.isSelected }
        return photos?.map { photo ->
            PhotoItemModel(
                id = photo.id,
                albumId = photo.albumId.toLong(),
                url = photo.thumbUrl,
                title = photo.name ?: getString(R.string.product_no_title)
            ).apply {
                isSelected = selectedAlbumIds.any { it.albumId == albumId }
            }
        } ?: arrayListOf()
    }

    /**
     * The clicked model's isSelected is taken as the new state and copied onto the matching album
     * and photo cells in items. The selection list is then updated with every item the album's
     * getItems() returns.
     */
    private fun onAlbumItemClick(albumItem: AlbumItemModel) {
        lifecycleScope.launch {
            // Item type 2 is an album cell
            val selectedAlbum = run {
                // Only the first album cell with this albumId is updated; if none is in items,
                // nothing is notified.
                items.firstOrNull {
                    it.type == 2 && (it as? AlbumItemModel)?.albumId == albumItem.albumId
                }?.apply { (this as? AlbumItemModel)?.isSelected = albumItem.isSelected }
            }

            selectedAlbum?.let { model ->
                items.indexOf(model).let { index ->
                    notifyItemChangedAt(index)
                }
            }

            // Item type 4 is a photo cell
            val selectedAlbumPhotos = run {
                // Covers only the album's photos already loaded into items.
                items.filter {
                    it.type == 4 && it is PhotoItemModel && it.albumId == albumItem.albumId
                }
            }

            if (selectedAlbumPhotos.isNotEmpty()) {
                val firstPhotoAlbum = selectedAlbumPhotos.first()
                val lastPhotoAlbum = selectedAlbumPhotos.last()
                selectedAlbumPhotos.forEach { if (it is PhotoItemModel) it.isSelected = albumItem.isSelected }
                // The change range runs from the album's first loaded photo to its last, so any
                // cells in between are refreshed too. Example: photos at 12 and 15 give a change
                // of 4 positions starting at 12.
                items.indexOf(firstPhotoAlbum).also { firstIndex ->
                    items.indexOf(lastPhotoAlbum).also { lastIndex ->
                        notifyItemRangeChangedAt(firstIndex, lastIndex)
                    }
                }
            }
            if (albumItem.isSelected) {
                // addSelectedItems skips entries already present, so photos picked one by one are
                // not doubled; removeSelectedList drops every equal entry.
                addSelectedItems(albumItem.getItems())
            } else {
                removeSelectedList(albumItem.getItems())
            }
        }
    }

    /**
     * The clicked photo's isSelected is the new state; the cell in items with the same itemId
     * takes it over.
     */
    private fun onPhotoItemClick(photoItem: PhotoItemModel) {
        lifecycleScope.launch {
            items.firstOrNull {
                it.itemId == photoItem.itemId
            }?.apply {
                (this as? PhotoItemModel)?.isSelected = photoItem.isSelected
            }

            // Deselecting a photo clears the selection flag of its album cell, if that cell is
            // present.
            if (!photoItem.isSelected) {
                removeSelectedById(photoItem.id)
                val parentAlbum = run {
                    items.asSequence()
                        .filter { it.type == 2 }
                        .firstOrNull { (it as? AlbumItemModel)?.albumId == photoItem.albumId }
                        .also { (it as? AlbumItemModel)?.isSelected = photoItem.isSelected }
                }

                parentAlbum?.let { model ->
                    items.indexOf(model).let { index ->
                        notifyItemChangedAt(index)
                    }
                }
                return@launch
            }

            // The photo joins the selection before the album check, whether or not the album ends
            // up selected.
            addSelectedPhoto(photoItem.id, photoItem.url)

            // Only photos already loaded into items are counted, so once all loaded photos of the
            // album are selected, the album is marked selected.
            val photos = run {
                items.asSequence()
                    .filter {
                        it.type == 4 && (it as? PhotoItemModel)?.albumId == photoItem.albumId
                    }
                    .toList()
            }

            val selectedPhotos = photos.filter { (it as? PhotoItemModel)?.isSelected == true }

            // The album becomes selected only once all of its photos are selected
            if (photos.size != selectedPhotos.size) {
                return@launch
            }

            // photoItem.isSelected is true on this path, so the album cell is marked selected.
            val parentAlbum = run {
                items.asSequence()
                    .filter { it.type == 2 }
                    .firstOrNull { (it as? AlbumItemModel)?.albumId == photoItem.albumId }
                    .also { (it as? AlbumItemModel)?.isSelected = photoItem.isSelected }
            }

            parentAlbum?.let { model ->
                items.indexOf(model).let { index ->
                    notifyItemChangedAt(index)
                }
            }
        }
    }

    /**
     * Builds a Facebook import entry from the photo id and url, appends it and publishes the list.
     */
    private fun addSelectedPhoto(id: Long, url: String) {
        selectedItems.add(SocialImportPhoto.facebook(id, url))
        syncSelectedItems()
    }

    private fun removeSelectedById(id: Long) {
        // Removes only the first entry with this id. An unknown id leaves the list unchanged, but
        // the list is still published.
        selectedItems.indexOfFirst { it.id == id }.also { index ->
            if (index != -1) {
                selectedItems.removeAt(index)
            }
        }
        syncSelectedItems()
    }

    /**
     * Entries already in the list by equality are skipped.
     */
    private fun addSelectedItems(items: List<SocialImportPhoto>){
        items.forEach { item ->
            if (!selectedItems.contains(item)){
                selectedItems.add(item)
            }
        }
        syncSelectedItems()
    }

    private fun removeSelectedList(items: List<SocialImportPhoto>){
        selectedItems.removeAll(items)
        syncSelectedItems()
    }

    private fun syncSelectedItems() {
        // Hands the whole current selection to the shared view model after each change.
        sharedViewModel.setFirstPhotoItems(selectedItems)
    }

    /**
     * Appended at the end so it sits below the last photo. The list is resubmitted before the
     * insertion at the new last position is notified.
     */
    private fun addLoadingItem() {
        items.add(EmptyItemModel())
        refreshAdapterList()
        adapter.notifyItemInserted(items.size - 1)
    }

    /**
     * Appends to both photoItems and items, so a later rebuild keeps the loaded pages. The range
     * pair is taken from items before the append. Example: lastIndex 9 and 4 photos give (9, 12).
     */
    private fun appendPhotos(items: List<PhotoItemModel>) {
        val insertedItemRange = this.items.lastIndex.let { start ->
            start to items.size + start - 1
        }
        photoItems.addAll(items)
        this.items.addAll(items)
        notifyItemRangeInsertedAt(insertedItemRange.first, insertedItemRange.second)
    }

    private fun removeLoadingItem() {
        // Item type 5 is the loading cell added while the next page loads
        items.indexOfLast { it.type == 5 }.takeIf { it != -1 }?.also { index ->
            items.removeAt(index)
            // The list is resubmitted before the removal at that index is notified.
            refreshAdapterList()
            adapter.notifyItemRemoved(index)
        }
    }

    private fun submitList(items: List<ImportItem>){
        adapter.submitList(items)
    }

    private fun refreshAdapterList() {
        submitList(items)
    }

    /**
     * Each notify helper hands items to the adapter again before sending its notification for the
     * given positions.
     */
    private fun notifyItemChangedAt(index: Int) {
        refreshAdapterList()
        adapter.notifyItemChanged(index)
    }

    private fun notifyItemRangeChangedAt(positionStart: Int, positionEnd: Int) {
        refreshAdapterList()
        // The inclusive end becomes a count: positions 12 to 15 give 4 items starting at 12.
        adapter.notifyItemRangeChanged(positionStart, positionEnd - positionStart + 1)
    }

    private fun notifyItemRangeInsertedAt(positionStart: Int, positionEnd: Int) {
        refreshAdapterList()
        // Same inclusive conversion: the pair (9, 12) notifies 4 insertions starting at 9.
        adapter.notifyItemRangeInserted(positionStart, positionEnd - positionStart + 1)
    }

    /**
     * A header is added only for a nonempty section. The new list is submitted before items
     * switches to it. The selection is then cleared and published, so a reload starts with nothing
     * in selectedItems.
     */
    private fun rebuildItemList() {
        val newItems = mutableListOf<ImportItem>().apply {
            if (albumItems.isNotEmpty()){
                add(AlbumTitleModel(""))
                addAll(albumItems)
            }
            if (photoItems.isNotEmpty()){
                add(PhotoTitleModel(""))
                addAll(photoItems)
            }
        }
        submitList(newItems)
        items = newItems
        selectedItems.clear()
        syncSelectedItems()
    }

}
