/*
 * Shows a dialog where the user enters an album title, checks that it is not empty, and sends a
 * create-album request for the page id passed in through the dialog's arguments. newInstance puts
 * the page id in the arguments and attaches the listener. onCreate reads the page id and sets up
 * the create button. A click validates the title and runs the request off the main thread. On
 * success the listener receives the new album's id and name and the dialog closes. On error a
 * message is shown and the dialog stays open.
 */
package app.album.ui

import android.content.Context
import android.os.Bundle
import android.view.View

import app.binding2.AddProductCategoryBinding
import app.dialog.BaseDialog
import app.product.ProductService
import app.common.hide
import app.common.show
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import com.dralevia.page365.R
import com.dralevia.page365.service.album.model.AlbumCategoryInfo
import com.dralevia.page365.service.album.model.AlbumCategoryRequest

class NewAlbumDialog(ctx: Context) : BaseDialog(ctx, false) {


    /**
     * Inflated lazily, but the init block reads it at construction, so inflation happens right
     * away.
     */
    private val binding: AddProductCategoryBinding by lazy {
        AddProductCategoryBinding.inflate(layoutInflater)
    }
    /**
     * Stays empty until onCreate reads the arguments, and the request sends whatever value it
     * holds.
     */
    private var pageId = ""

    private val service: ProductService = getApiService().create(ProductService::class.java)
    private var listener: OnAlbumCreatedListener? = null


    init {
        setContentView(binding.root)
    }


    private fun setUpListeners() {
        bindClickListeners()
    }

    private fun bindClickListeners() {

        binding.createButton.setOnClickListener{ view ->
            onSubmitClicked(this,view)

        }
    }

    /**
     * The dialog parameter is always this instance, passed in from bindClickListeners.
     */
    private  fun onSubmitClicked(dialog:NewAlbumDialog,view: View){
        // Clears any earlier error so that a retry starts without the old message.
        dialog.binding.errorMessageView.hide()

        if (validateInput()) {
            // The call runs on the io scheduler and its result is handled on the main thread, so
            // the callback can update views.
            service.createAlbum(
                pageId, AlbumCategoryRequest(AlbumCategoryInfo(dialog.binding.titleEditText.text.toString()))
            ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { response, error ->
                    if (error != null) {
                        dialog.binding.errorMessageView.show()
                        dialog.binding.errorMessageView.text =context.getString(R.string.an_error_occurred)
                    } else {
                        // A null body skips the listener, but the dialog is still dismissed; a
                        // null name is sent as an empty string.
                        response.body()?.let { productCategory ->
                            listener?.onAlbumCreated(
                                id = productCategory.id,
                                productCategory.name ?: ""
                            )
                        }
                        dismiss()
                    }
                }
        }
    }

    /**
     * Checks that an album title was entered and shows an error on the field otherwise.
     */
    private fun validateInput(): Boolean {
        val title = binding.titleEditText.text
        // Only a missing or empty title fails here, so a title made only of spaces passes.
        if (title.isNullOrEmpty()) {
            binding.titleEditText.error =getStringById(R.string.add_product_from_category_validate_form_error_require)
            return false
        } else binding.titleEditText.error = null
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments, or with no "page_id" key, pageId stays empty.
        arguments?.let {
            pageId = it.getString("page_id","")
        }

        setUpListeners()
        setCanceledOnTouchOutside(isCancelableOnTouchOutside())
    }

    override fun isFullScreenDialog(): Boolean {
        return false
    }

    fun isCancelableOnTouchOutside(): Boolean {
        return true
    }

    companion object BUILDER {


        /**
         * The listener is stored on the instance itself, not in the arguments bundle.
         */
        @JvmStatic
        fun newInstance(context: Context, pageId:String,listener: OnAlbumCreatedListener): NewAlbumDialog {
            val dialog = NewAlbumDialog(context)
            val bundle = Bundle()
            bundle.putString("page_id",pageId)
            dialog.listener = listener
            dialog.arguments = bundle
            return dialog
        }
    }

    interface OnAlbumCreatedListener {
        fun onAlbumCreated(id: Long, title: String)
    }
}
