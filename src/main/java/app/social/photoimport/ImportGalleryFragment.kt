/*
 * Lets the user pick images from a device gallery tab and, when social import is allowed, Facebook
 * and Instagram tabs, then send them into a chosen album. The view model's LiveData streams
 * replace three selection lists, and each change recounts the total and enables or disables the
 * create button. Album loading fills the categories, then the selector is rebuilt, and that
 * rebuild is what sets albumId. Submitting either uploads local files, imports social photo ids,
 * or zips both requests. It can also hand the merged selection to a Delegate. All Rx work goes
 * into one CompositeDisposable that is cleared together with the view binding.
 */
package app.social.photoimport

import android.content.DialogInterface
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import androidx.core.content.ContextCompat
import app.album.ui.NewAlbumDialog
import app.binding2.MainBinding
import app.dialog.BaseDialogFragment
import app.mellavo.ImportImageFromFacebookFragment
import app.importproduct.gallery.ImportImageFromGalleryFragment
import app.instagramphotos.ImportImageFromInstagramFragment
import app.network.request.RequestBodyFactory
import app.network.request.asErrorGson
import app.page.ResourceProvider
import app.product.ProductService
import app.ui3.replaceIfGeneralAlbumName
import app.ui3.replaceIfGeneralAlbumNameAsCharSequence
import app.social.photoimport.SocialImportPhotoInfo as SocialImportPhoto
import io.reactivex.Single
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import okhttp3.MultipartBody
import com.google.android.material.dialog.MaterialAlertDialogBuilder as AlertDialogBuilder
import com.google.android.material.tabs.TabLayoutMediator
import com.dralevia.page365.R
import com.dralevia.page365.flow.storefront.importproduct.selectproductcategory.ProductCategoryModel
import com.dralevia.page365.service.album.model.ImportProductListToAlbumRequest
import com.dralevia.page365.service.album.model.NewAlbumGson
import java.io.File
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import retrofit2.Response

class ImportGalleryFragment : BaseDialogFragment() {
	
	/**
	 * Non-null only between onViewCreated and onDestroyView; every binding!! access in this class
	 * relies on running inside that window.
	 */
	private var binding: MainBinding? = null
	/**
	 * Holds one entry per album in server order, so a selector index below categories.size maps
	 * directly to an album here.
	 */
	private var categories = mutableListOf<ProductCategoryModel>()
	private var albums = mutableListOf<NewAlbumGson.Album>()
	/**
	 * The album products are sent to; null means none chosen yet, and createProduct also treats 0
	 * as none.
	 */
	private var albumId: Long? = null
	/**
	 * True only when the arguments carried a non-zero album id, which decides whether that id is
	 * preselected after albums load.
	 */
	private var hasAlbumId = false
	/**
	 * Local file paths; these are the only entries uploaded as multipart parts.
	 */
	private val photoPaths = mutableListOf<String>()
	private val selectedFiles = mutableListOf<SocialImportPhoto>()
	private val selectedPhotos = mutableListOf<SocialImportPhoto>()
	
	private val viewModel: SocialImportViewModel by viewModel()
	private val errorMapper: ResourceProvider by inject()
	private val albumService: ProductService by inject()
	/**
	 * clear() rather than dispose() in onDestroyView keeps this container usable when the view is
	 * recreated.
	 */
	private val disposables by lazy { CompositeDisposable() }
	
	/**
	 * On creation, the list is reloaded with the new id so it becomes the selection; on cancel,
	 * the selector is rebuilt to replace the create entry's text.
	 */
	private fun showCreateAlbumDialog() {
		val dialog = NewAlbumDialog.newInstance(
			requireContext(),
			userId,
			object : NewAlbumDialog.OnAlbumCreatedListener {
				override fun onAlbumCreated(id: Long, title: String) {
					loadAlbums(id)
				}
			})
		
		dialog.setOnCancelListener { dismiss -> onCreateAlbumDialogCancelled(dismiss) }
		
		adjustDialog(dialog)
	}
	
	private fun onCreateAlbumDialogCancelled(dialog: DialogInterface) {
		// Reselects the current albumId only if the fragment started with an album; otherwise the
		// first category is selected.
		setupCategorySpinner(if (hasAlbumId) albumId else null)
	}
	
	private fun onProductCreated() {
		showToast(getStringRes(R.string.create_product_success))
		
		// Only local paths are reported back; the social selections are not passed on.
		viewModel.onImagesImported(photoPaths)
	}
	
	/**
	 * Merges local paths, then file image URLs, then photo image URLs into one list. The delegate
	 * is the activity, else the parent fragment, else the first Delegate among the parent
	 * manager's fragments. With no delegate found, nothing is delivered and nothing is shown.
	 */
	private fun deliverSelectedProducts(files: List<String>) {
		val photos = mutableListOf<String>().also { list ->
			list.addAll(photoPaths)
			list.addAll(selectedFiles.map { it.imageUrl })
			list.addAll(selectedPhotos.map { it.imageUrl })
		}
		
		val delegate = when {
			this.activity is Delegate -> this.activity as Delegate
			this.parentFragment is Delegate -> this.parentFragment as Delegate
			else -> {
				this.parentFragmentManager.fragments.firstOrNull { it is Delegate } as Delegate?
			}
		}
		
		// Shows an error and delivers nothing if no album is selected when the selection is delivered.
		val selectedAlbumId = albumId
		if (selectedAlbumId == null) {
			showToastRes(R.string.wtf_error_text)
			return
		}
		delegate?.onPhotosSelected(selectedAlbumId, photos)
	}
	
	private fun onPhotoPathsChanged(paths: List<String>) {
		photoPaths.clear()
		photoPaths.addAll(paths)
		
		updateSelectionCount()
	}
	
	private fun onSelectedFilesChanged(files: List<SocialImportPhoto>) {
		selectedFiles.clear()
		selectedFiles.addAll(files)
		
		updateSelectionCount()
	}
	
	private fun onSelectedPhotosChanged(files: List<SocialImportPhoto>) {
		selectedPhotos.clear()
		selectedPhotos.addAll(files)
		
		updateSelectionCount()
	}
	
	/**
	 * id is the album to preselect once the list arrives. Null falls back to the first album.
	 */
	private fun loadAlbums(id: Long?) {
		albumService.listAlbums(userId)
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
			.doOnSubscribe { disposables.add(it) }
			.subscribe(object : SingleObserver<Response<NewAlbumGson>> {
				// Left empty because doOnSubscribe has already added the disposable.
				override fun onSubscribe(d: Disposable) {
				}
				
				override fun onError(e: Throwable) {
					showToast(errorMapper.getErrorMessage(e))
				}
				
				override fun onSuccess(response: Response<NewAlbumGson>) {
					hideLoading()
					if (response.isSuccessful) {
						albums = response.body()?.productCategories.orEmpty().toMutableList()
						categories.clear()
						// An album with no name gets a placeholder title so the selector never
						// shows a blank row.
						categories.addAll(response.body()?.productCategories.orEmpty().map {
							ProductCategoryModel(
								it.id,
								it.name ?: getString(R.string.product_category_no_title),
								it.thumbnail
							)
						})
						setupCategorySpinner(id)
					} else {
						response.asErrorGson()?.displayMessage?.let { showToast(it) }
					}
				}
			})
	}
	
	/**
	 * Builds the selector from the categories plus one trailing colored create entry, so the list
	 * has categories.size + 1 rows.
	 */
	private fun setupCategorySpinner(id: Long?) {
		val addCategoryTitle = SpannableStringBuilder().also {
			val color = ContextCompat.getColor(requireContext(), R.color.color_primary)
			val foreground = ForegroundColorSpan(color)
			it.append(
				getString(R.string.create_product_category),
				foreground,
				Spanned.SPAN_INCLUSIVE_EXCLUSIVE
			)
		}
		
		val addTitleSpanning = SpannedString(addCategoryTitle)
		
		val titles = mutableListOf<CharSequence>().also {
			it.addAll(categories.map { category -> category.name.replaceIfGeneralAlbumNameAsCharSequence() })
			it.add(addTitleSpanning)
		}
		
		val adapter = ArrayAdapter(
			requireContext(),
			android.R.layout.simple_spinner_dropdown_item,
			android.R.id.text1,
			titles.toList()
		)
		
		(binding!!.albumSelector.editText as? AutoCompleteTextView)?.let { spinner ->
			// The last entry opens the dialog for a new category
			spinner.setOnItemClickListener { adapterView, view, i, _/*l*/ ->
				if (titles[i] == addTitleSpanning) {
					showCreateAlbumDialog()
				} else {
					albumId = categories[i].id
				}
			}
			spinner.setAdapter(adapter)
			
			// Finds the position of id. With ids [5, 8, 9] and id 8, index is 1; with id 7 or null
			// the loop runs to 3, and the next line resets it to 0.
			var index = 0
			outer@ for (category in categories) {
				if (id != null && category.id == id) {
					break@outer
				} else {
					index++
				}
			}
			if (index >= categories.size) index = 0
			
			// With no categories, getOrNull yields null, so the text is cleared and albumId
			// becomes null. false keeps the dropdown from filtering or opening.
			spinner.setText(categories.getOrNull(index)?.name?.replaceIfGeneralAlbumName(), false)
			albumId = categories.getOrNull(index)?.id
		}
	}
	
	private var selectedCount = 0
	private fun updateSelectionCount() {
		// Also read by onSubmitClicked for the large-import warning.
		selectedCount = photoPaths.size + selectedPhotos.size + selectedFiles.size
		binding!!.selectedTotal.text =
			"$selectedCount " + getStringRes(R.string.import_product_selected_item_unit)
		binding!!.createButton.isEnabled = selectedCount > 0
	}
	
	private fun setToolbarTitle() {
		binding!!.toolbar.setTitle(getString(R.string.toolbar_title_import_product))
	}
	
	private lateinit var pagerAdapter: TabPagerAdapter
	private lateinit var tabLayoutMediator: TabLayoutMediator
	private fun setupTabs() {
		val items = buildPagerItems()
		
		pagerAdapter = TabPagerAdapter(items, childFragmentManager, viewLifecycleOwner.lifecycle)
		binding!!.pager.adapter = pagerAdapter
		// A limit of 3 covers every tab this fragment builds, so each tab keeps its fragment alive
		// while the user switches between them.
		binding!!.pager.offscreenPageLimit = 3
		
		tabLayoutMediator = TabLayoutMediator(binding!!.tabs, binding!!.pager) { tab, position ->
			tab.text = items[position].title
		}
		tabLayoutMediator.attach()
		
		// Tabs are hidden when only the gallery tab exists.
		binding!!.tabs.visibility = if (items.size > 1) View.VISIBLE else View.GONE
		// Opens on the Facebook tab, at index 1, when social import is available.
		binding!!.pager.setCurrentItem(if (canImportFromSocial()) 1 else 0, false)
	}
	
	private fun buildPagerItems(): MutableList<PagerTab> {
		val tabs = mutableListOf<PagerTab>()
		tabs.add(PagerTab(
			getStringRes(R.string.storefront_products_import_header_import),
			ImportImageFromGalleryFragment.newInstance()
		))
		if (canImportFromSocial()) {
			tabs.add(PagerTab(
				getStringRes(R.string.storefront_products_import_header_facebook),
				ImportImageFromFacebookFragment.newInstance()
			))
			tabs.add(PagerTab(
				getStringRes(R.string.storefront_products_import_header_instagram),
				ImportImageFromInstagramFragment.newInstance()
			))
		}
		return tabs
	}
	
	/**
	 * Both requests are built first and run together through zip. The result is true only if both
	 * HTTP responses are successful, and an error from either one reaches onCreateProductResult as
	 * the throwable.
	 */
	private fun uploadAndCreateProduct(
		albumId: Long,
		photos: List<String>,
		selectedPhotos: List<SocialImportPhoto>
	) {
		val part: MutableList<MultipartBody.Part> = mutableListOf()
		// Part names use the 1-based position in photos, so skipped entries leave gaps. For paths
		// [a, missing, c], the parts are named "1" and "3". A null part from imagePart is also
		// skipped.
		photos.forEachIndexed { index, photo ->
			val imageFile = File(photo)
			if (imageFile.exists()) {
				RequestBodyFactory.imagePart(
					(index + 1).toString(),
					imageFile.path
				)?.let { part.add(it) }
			}
		}
		val uploadSingle = albumService.importProductsFromParts(
			userId,
			albumId,
			part
		)
		
		val ids = selectedPhotos.map { it.id }
		val photoIdSingle = albumService.importProductsToAlbum(
			userId,
			albumId,
			ImportProductListToAlbumRequest(
				ids.toMutableList(),
				albumId
			)
		)
		
		val disposable = Single.zip(uploadSingle, photoIdSingle) { uploadFileResponse, uploadPhotoResponse ->
			isBothSuccessful(uploadFileResponse.isSuccessful, uploadPhotoResponse.isSuccessful)
		}
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe(this::onCreateProductResult)
		
		disposables.add(disposable)
	}
	
	/**
	 * Called once with either a result or an error. A false result, meaning one side failed over
	 * HTTP, gets the generic create error.
	 */
	private fun onCreateProductResult(result: Boolean?, error: Throwable?) {
		hideLoading()
		if (error != null) {
			showToast(errorMapper.getErrorMessage(error))
		} else {
			if (result == true) {
				onProductCreated()
			} else {
				showToastRes(R.string.create_product_error)
			}
		}
	}
	
	private fun createProduct() {
		val socialPhotos = mutableListOf<SocialImportPhoto>().apply {
			addAll(selectedFiles)
			addAll(selectedPhotos)
		}
		
		// Zero is rejected too, because that value means no album was chosen.
		if (albumId == null || albumId == 0L) {
			showToastRes(R.string.wtf_error_text)
			return
		}
		
		// Each branch below ends in a callback that calls hideLoading.
		showLoading()
		// Uses the combined request only when both local and social items are selected; otherwise
		// it uses the single matching request.
		if (photoPaths.size > 0 && socialPhotos.size > 0) {
			uploadAndCreateProduct(albumId!!, photoPaths, socialPhotos)
		} else if (photoPaths.size > 0) {
			val parts: MutableList<MultipartBody.Part> = mutableListOf()
			photoPaths.forEachIndexed { index, photo ->
				val imageFile = File(photo)
				if (imageFile.exists()) {
					RequestBodyFactory.imagePart(
						(index + 1).toString(),
						imageFile.path
					)?.let { parts.add(it) }
				}
			}
			
			val disposable = albumService.importProductsFromParts(
				userId,
				albumId!!,
				parts
			)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(this::onFilesUploaded)
			
			disposables.add(disposable)
		} else if (socialPhotos.size > 0) {
			val ids = socialPhotos.map { it.id }
			val disposable = albumService.importProductsToAlbum(
				userId,
				albumId!!,
				ImportProductListToAlbumRequest(
					ids.toMutableList(),
					albumId!!
				)
			)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(this::onPhotosImported)
			
			disposables.add(disposable)
		}
	}
	
	/**
	 * When throwable is null, the response is present, which the !! relies on.
	 */
	private fun onFilesUploaded(t: Response<*>?, throwable: Throwable?) {
		hideLoading()
		if (throwable != null) {
			showToast(errorMapper.getErrorMessage(throwable))
		} else {
			if (t!!.isSuccessful) {
				onProductCreated()
			} else {
				t.asErrorGson()?.displayMessage?.let { showToast(it) }
			}
		}
	}
	
	private fun onPhotosImported(it: Response<*>?, throwable: Throwable?) {
		hideLoading()
		if (throwable != null) {
			showToast(errorMapper.getErrorMessage(throwable))
		} else {
			if (it!!.isSuccessful) {
				onProductCreated()
			} else {
				it.asErrorGson()?.displayMessage?.let { showToast(it) }
			}
		}
	}
	
	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?,
	): View {
		return inflater.inflate(R.layout.fragment_import_gallery, container, false)
	}
	
	/**
	 * The mediator is detached and subscriptions cleared before the binding's owner view is gone,
	 * so pending callbacks don't reach the nulled binding.
	 */
	override fun onDestroyView() {
		tabLayoutMediator.detach()
		binding = null
		disposables.clear()
		super.onDestroyView()
	}
	
	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		
		// The binding must exist before setupViews and the observers, since both immediately touch
		// views.
		binding = MainBinding.bind(view)
		setupViews()
		
		// Observing with viewLifecycleOwner stops delivery once the view is destroyed, matching
		// the binding's lifetime.
		viewModel.selectionDoneLive.observe(viewLifecycleOwner, this::deliverSelectedProducts)
		viewModel.imagePathsLive.observe(viewLifecycleOwner, this::onPhotoPathsChanged)
		viewModel.firstPhotoItemsLive.observe(viewLifecycleOwner, this::onSelectedFilesChanged)
		viewModel.secondPhotoItemsLive.observe(viewLifecycleOwner, this::onSelectedPhotosChanged)
	}
	
	private fun setupViews() {
		setToolbarNavigation(binding!!.toolbar, this::onCloseClicked)
		setToolbarTitle()
		binding!!.createButton.setOnClickListener(this::onSubmitClicked)
		
		loadAlbums(if (hasAlbumId) albumId else null)
		
		setupTabs()
	}
	
	private fun onSubmitClicked(it: View) {
		// Above 500 selected items a warning is shown; confirming it still creates the products.
		if (selectedCount > 500) {
			AlertDialogBuilder(requireContext())
				.setTitle("Shopdesk")
				.setMessage(getString(R.string.warning_import_image_too_much))
				.setPositiveButton(R.string.ok) { dialog, _ -> onWarningConfirmed(dialog) }
				.show()
		} else {
			createProduct()
		}
	}
	
	private fun onWarningConfirmed(dialog: DialogInterface) {
		dialog.dismiss()
		createProduct()
	}
	
	private fun onCloseClicked(it: View) {
		// When this fragment is shown as a dialog it dismisses itself; when embedded, it forwards
		// a back press to the activity.
		val dialog = dialog
		if (dialog != null && dialog.isShowing) {
			// dialog mode
			dismiss()
		} else {
			activity?.onBackPressed()
		}
	}
	
	private fun canImportFromSocial(): Boolean {
		// Social tabs need an online account and the argument flag; a missing flag or missing
		// arguments count as enabled.
		return account?.isOnline() == true && isFacebookImportEnabled()
	}
	
	private fun isFacebookImportEnabled(): Boolean {
		return arguments?.getBoolean(FACEBOOK_ENABLED_KEY, true) ?: true
	}
	
	private fun isBothSuccessful(result1: Boolean, result2: Boolean): Boolean {
		return result1 && result2
	}
	
	interface Delegate {
		fun onPhotosSelected(albumId: Long, photoPaths: List<String>)
	}
	
	companion object {
		private const val DISMISS_CREATE_PRODUCT_KEY = "dismissAfterCreateProduct"
		private const val FACEBOOK_ENABLED_KEY = "facebookImportEnabled"
		
		fun newInstance(albumId: Long?, dismissAfterCreateProduct: Boolean, facebookImportEnabled: Boolean): ImportGalleryFragment {
			return ImportGalleryFragment().also { f ->
				f.arguments = Bundle().apply {
					// The id is stored only when non-null; otherwise onCreate reads 0 and leaves
					// hasAlbumId false.
					albumId?.let { putLong("album_id", it) }
					putBoolean(DISMISS_CREATE_PRODUCT_KEY, dismissAfterCreateProduct)
					putBoolean(FACEBOOK_ENABLED_KEY, facebookImportEnabled)
				}
			}
		}
	}
	
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		
		arguments?.let {
			// getLong returns 0 for a missing key, so albumId becomes 0 rather than null;
			// hasAlbumId is what separates a real id from that default.
			albumId = it.getLong("album_id")
			if (albumId != 0L) {
				hasAlbumId = true
			}
		}
	}
}
