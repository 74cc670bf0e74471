/*
 * Shows image URLs in a swipeable pager inside a dialog, with a toolbar menu that shares or saves
 * the current page. newInstance packs the URLs into the arguments bundle. onCreate binds views,
 * builds the menu, unpacks the URLs into imageUrls, and hands that same list to ImagePagerAdapter,
 * so arguments must be read before the pager is set up. Share and save load the current image as a
 * Bitmap through a scope that is cancelled when the dialog leaves the window.
 */
package app.imagepreview

import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.view.MenuItem
import android.widget.ProgressBar
import androidx.appcompat.widget.Toolbar
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.dralevia.page365.R
import app.binding2.ImagePreviewDialogBinding
import app.dialog.BaseDialog
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import media.ImageSaver
import app.ui.UrlOpener
import app.common.hide
import app.common.show
import app.ui.ToastHelper

class ImagePreviewDialog(context: Context) : BaseDialog(context, true), Toolbar.OnMenuItemClickListener {

    companion object {
        @JvmStatic
        @JvmOverloads
        fun newInstance(context: Context, imageUrl: String? = null, images: List<String> = emptyList()): ImagePreviewDialog {
            val args = Bundle()
            val fragment = ImagePreviewDialog(context)
            // A null imageUrl is later read back as the empty default and adds nothing. The list
            // is copied into an ArrayList because putStringArrayList requires that type.
            args.putString("IMAGE_URL", imageUrl)
            args.putStringArrayList("IMAGE_URL_LIST", ArrayList(images))
            fragment.arguments = args
            return fragment
        }
    }

    private lateinit var toolbar: Toolbar
    private lateinit var progressBar: ProgressBar
    private lateinit var pagerAdapter: ImagePagerAdapter

    private val binding: ImagePreviewDialogBinding by lazy { ImagePreviewDialogBinding.inflate(layoutInflater) }
    private val job: CompletableJob by lazy { SupervisorJob() }
    /**
     * The SupervisorJob keeps one failed share or save coroutine from cancelling the others. The
     * Main dispatcher lets launched blocks touch views directly.
     */
    private val scope: CoroutineScope by lazy { CoroutineScope(Dispatchers.Main + job) }

    private val imageUrls: MutableList<String> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        bindViews(binding)
        setupToolbar()
        readArguments()
        setupPager()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Cancelling stops pending share or save coroutines so their remaining steps do not run
        // after the dialog is gone.
        job.cancel()
    }

    override fun onMenuItemClick(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_image_preview_share -> {
                scope.launch {
                    // The page is read when the coroutine runs. An index outside imageUrls, as
                    // with an empty list, or a failed load ends the share without any message.
                    val path = imageUrls.getOrNull(binding.viewPager.currentItem) ?: return@launch
                    val bitmap = getBitmap(path)
                    bitmap?.let {
                        val context = getThisContext()
                        UrlOpener.shareImage(context, it)
                    }
                }
                return true
            }
            R.id.menu_image_preview_download -> {
                saveImageToGallery()
                return true
            }
            else -> return false
        }
    }

    private fun bindViews(binding: ImagePreviewDialogBinding) {
        toolbar = binding.toolbar
        progressBar = binding.progressBar
    }

    private fun readArguments() {
        // The single URL goes first, then the list, so IMAGE_URL "a" with a list [b, c] shows a,
        // b, c. An empty single URL is skipped, and duplicates are kept.
        arguments?.getString("IMAGE_URL", "")?.takeIf { it.isNotEmpty() }?.let {
            imageUrls.add(it)
        }
        arguments?.getStringArrayList("IMAGE_URL_LIST")?.let {
            imageUrls.addAll(it)
        }
    }

    private fun setupToolbar() {
        toolbar.inflateMenu(R.menu.menu_image_preview)
        toolbar.setOnMenuItemClickListener(this)
        setupNavigation(toolbar)
    }

    private fun setupPager() {
        pagerAdapter = ImagePagerAdapter(imageUrls)
        binding.viewPager.adapter = pagerAdapter
        binding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                updateTitle(position)
            }
        })
        // The first page's title is set directly. For example, index 0 of three URLs reads "1/3",
        // and with no URLs it reads "1/0".
        updateTitle(0)
    }

    private fun saveImageToGallery() {
        showLoading()
        scope.launch {
            showLoading()
            val path = imageUrls.getOrNull(binding.viewPager.currentItem)
            val bitmap = if (path != null) getBitmap(path) else null
            // The progress bar is hidden on every outcome: here when there is no page or the load
            // fails, and in both callbacks below.
            if (bitmap == null) {
                dismissLoading()
            } else {
                ImageSaver.save(bitmap, context).setCallback(object : ImageSaver.Callback {
                    override fun onSuccess(path: String) {
                        ToastHelper.show(context, "Saved")
                        dismissLoading()
                    }

                    override fun onFailure(error: String) {
                        ToastHelper.show(context, "Failed to save")
                        dismissLoading()
                    }
                }).start()
            }
        }
    }

    private fun updateTitle(position: Int) {
        binding.toolbar.title = "${position + 1}/${imageUrls.size}"
    }

    /**
     * submit().get() blocks until the bitmap is ready, so it runs on the IO dispatcher.
     * runCatching turns any load failure or interruption into null for both callers.
     */
    private suspend fun getBitmap(url: String): Bitmap? = withContext(Dispatchers.IO) {
        runCatching {
            Glide.with(context).asBitmap().load(url).submit().get()
        }.getOrNull()
    }

    override fun dismissLoading() {
        progressBar.hide()
    }

    override fun showLoading() {
        progressBar.show()
    }
}
