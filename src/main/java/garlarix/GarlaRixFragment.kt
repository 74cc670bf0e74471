/*
 * Shows a dialog for editing a shortkey's message and optional image, then passes the result to a
 * SaveListener. create() puts the UiModel in the arguments and sets the listener. onCreate reads
 * the model back, and onViewCreated binds the views, wires the click and text listeners, builds
 * the toolbar and fills the form. Text edits and attachment changes set a dirty flag, and that
 * flag decides whether back or toolbar navigation shows a discard prompt. Saving encodes any
 * picked image to Base64 off the main thread while a loading dialog shows, then calls the listener
 * and dismisses.
 */
package garlarix

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import app.binding2.GarlaRixBinding
import app.callback.Callback
import app.dialog.BaseDialogFragment
import app.imagepicker3.ImagePickers
import app.imagepreview.ImagePreviewDialog
import logging.Logger
import app.session.api.UserService
import app.text.SimpleTextWatcher
import app.ui.DialogUtils
import app.ui.ImageBase64Encoder
import app.ui.LoadingDialog
import app.ui.TextViewUtils
import app.ui.ViewUtils
import com.bumptech.glide.Glide
import com.dralevia.page365.R
import com.dralevia.page365.flow.settings.shortkey.main.contract.ShortkeySettingsContract.UiModel
import com.dralevia.page365.util.imagepicker.viewmodel.ImageEntryEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.android.ext.android.inject

class GarlaRixFragment : BaseDialogFragment(), View.OnClickListener {

    /**
     * Built on first access from the current context, which is the first save in the shown code.
     */
    private val progressDialog: LoadingDialog by lazy {
        delegate.createDialog(context, R.string.kronos_reviews_customer_processing)
    }

    private val userService: UserService by inject()

    private val editLabel: String by lazy { getStringRes(R.string.edit) }

    /**
     * One shared instance, so setTextWithoutWatcher can detach exactly this watcher while
     * bindModel fills in the stored message.
     */
    private val textWatcher by lazy {
        MessageTextWatcher(this)
    }

    /**
     * Resolves to null if first read while the fragment has no context.
     */
    private val placeholderDrawable by lazy {
        context?.let { ContextCompat.getDrawable(it, R.drawable.ic_image_plus_light_gray_120dp) }
    }

    private val discardPrompt: String by lazy {
        getStringRes(R.string.prompts_navigate_away_discard_changes)
    }

    private var uiModel: UiModel? = null
    private var binding: GarlaRixBinding? = null

    /**
     * Dirty flag that drives interceptClose; the shown code only ever sets it to true.
     */
    private var textChanged: Boolean = false
    private var imagePath: String? = null
    private var listener: SaveListener? = null
    /**
     * Reported to the listener as changePhoto; picking and deleting both set it.
     */
    private var hasImage = false

    private fun getToolbar(): Toolbar {
        // Requires a live binding, so this is only valid between onViewCreated and onDestroyView.
        return binding!!.root.findViewById<View>(R.id.toolbar_main) as Toolbar
    }

    private fun setupToolbar() {
        // The navigation icon goes through isBackBlocked, so the up arrow and the back key share
        // the same discard check.
        setToolbarNavigation(getToolbar()) { view -> onToolbarNavigate(view) }
        getToolbar().inflateMenu(R.menu.menu_save)
        getToolbar().setOnMenuItemClickListener { onMenuItemSelected(it) }
    }

    private fun onToolbarNavigate(view: View) {
        isBackBlocked()
    }

    private fun onMenuItemSelected(item: MenuItem?): Boolean {
        return when {
            item?.itemId == R.id.menuitem_save -> {
                save()
                true
            }

            else -> false
        }
    }

    private fun bindListeners() {
        ViewUtils.enableLiftOnTouch(binding!!.cardviewGarlaRixAttachmentContainer)

        binding!!.cardviewGarlaRixAttachmentContainer.setOnClickListener(this@GarlaRixFragment)
        binding!!.buttonGarlaRixChangeImage.setOnClickListener(this@GarlaRixFragment)
        binding!!.buttonGarlaRixDelete.setOnClickListener(this@GarlaRixFragment)
        binding!!.edittextGarlaRixMessage.addTextChangedListener(textWatcher)

    }

    /**
     * This method checks whether current form has data that can be lost upon closing
     * the form. If the form was not yet changed, onCloseConfirm is called with true right away;
     * otherwise a prompt to discard the changes is shown.
     *
     * @param onCloseConfirm callback that will be called with boolean true if application can navigate away from form.
     *
     * @return true if closing dialog form was intercepted, false if form can be closed without a prompt.
     */
    private fun interceptClose(onCloseConfirm: Callback<Boolean>): Boolean {
        // For example, after typing, textChanged is true, so the OK/Cancel prompt appears, the
        // user's choice reaches onCloseConfirm, and true tells the caller the close was
        // intercepted.
        return if (textChanged) {
            DialogUtils.showOkCancelDialog(context, null, discardPrompt, onCloseConfirm::accept)
            true
        } else {
            onCloseConfirm.accept(true)
            false
        }
    }

    private fun save() {
        // Runs in the view lifecycle scope, so the coroutine is cancelled if the view is
        // destroyed, before binding!! on resume can fail.
        viewLifecycleOwner.lifecycleScope.launch {
            progressDialog.show()

            val (base64, hasChangedImage) = withContext(Dispatchers.IO) {
                saveMessageCoroutine()
            }

            progressDialog.dismiss()

            // The message is read after encoding finishes, so it reflects the field as it is at
            // that moment.
            listener?.onSave(binding!!.edittextGarlaRixMessage.viewText, base64, hasChangedImage)

            dismiss()
        }
    }

    // Returns the picked image as Base64, if any, and whether the image was changed.
    private fun saveMessageCoroutine(): Pair<String?, Boolean> {
        var base64: String? = null

        // With no picked path, base64 stays null; an encoder exception is logged and also leaves
        // it null, and an empty result becomes null.
        if (!imagePath.isNullOrEmpty()) {
            runCatching {
                base64 = ImageBase64Encoder.encodeImageFile(imagePath).takeIf { !it.isNullOrEmpty() }
            }.onFailure { cause ->
                Logger.d(cause)
            }
        }
        // Gives three cases: no action returns (null, false); delete only returns (null, true); a
        // successful pick returns (data, true).
        val hasChangedImage = hasImage

        return base64 to hasChangedImage
    }

    private fun setChanged(changed: Boolean) {
        this@GarlaRixFragment.textChanged = changed
    }

    private fun setListener(l: SaveListener?) {
        listener = l
    }

    private fun bindModel(model: UiModel?) {
        model?.let {
            // The title is the edit label, a space, then the model's shortkey.
            getToolbar().title = editLabel + " " + model.shortkey

            // Fills the field with the watcher detached, so showing the stored text does not mark
            // the form as changed.
            TextViewUtils.setTextWithoutWatcher(binding!!.edittextGarlaRixMessage, textWatcher, model.message)
            if (model.imageUrl.isNullOrEmpty()) {
                binding!!.imageviewGarlaRixAttachment.setImageDrawable(placeholderDrawable)
            } else {
                Glide.with(binding!!.imageviewGarlaRixAttachment)
                    .load(model.imageUrl)
                    .into(binding!!.imageviewGarlaRixAttachment)
            }
        }
    }

    /**
     * A null result leaves all state and views untouched.
     */
    private fun setAttachment(attachment: ImageEntryEntity?) {
        attachment?.also {
            textChanged = true
            imagePath = it.filePath
            hasImage = true

            // 0 is View.VISIBLE, so the preview shows again if it was hidden.
            ViewUtils.setVisibilityAnimated(binding!!.imageviewGarlaRixAttachment, 0)
            Glide.with(binding!!.imageviewGarlaRixAttachment)
                .load(imagePath)
                .into(binding!!.imageviewGarlaRixAttachment)
        }
    }

    private fun pickImage(context: Context?) {
        context?.also {
            ImagePickers.pickSingle(context) { result ->
                setAttachment(result)

            }
        }
    }

    private fun clearAttachment() {
        textChanged = true
        // Sets hasImage even though nothing was picked, so save reports an image change.
        hasImage = true

        binding!!.imageviewGarlaRixAttachment.setImageDrawable(placeholderDrawable)
        ViewUtils.setVisibilityAnimated(binding!!.imageviewGarlaRixAttachment, 0)
    }

    override fun onClick(view: View?) {
        view ?: return
        // Matches the clicked view's id against the bound views; a null view is ignored.
        when (view.id) {
            binding!!.buttonGarlaRixChangeImage.id -> pickImage(view.context)

            binding!!.buttonGarlaRixDelete.id -> clearAttachment()

            binding!!.cardviewGarlaRixAttachmentContainer.id -> {
                when {
                    // The card opens the picker only when the model has no stored image URL;
                    // otherwise it previews that stored URL, not any newly picked file.
                    uiModel?.imageUrl.isNullOrEmpty() -> pickImage(view.context)

                    else -> {
                        adjustDialog(ImagePreviewDialog.newInstance(view.context, uiModel?.imageUrl))
                    }
                }
            }
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Uses the same "DATA" key that create() writes.
        uiModel = arguments?.getParcelable("DATA")

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_shortkey_edit, container, false)
    }

    override fun onDestroy() {
        // The isUiAlive guard comes from the base class and keeps dismissal to cases where the UI
        // still exists.
        if (isUiAlive && progressDialog.isShowing) {
            progressDialog.dismiss()

        }
        super.onDestroy()
    }

    override fun onDestroyView() {
        // After this, every binding!! access throws, so no view work may follow.
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding = GarlaRixBinding.bind(view)
        bindListeners()
        setupToolbar()
        bindModel(uiModel)
    }

    override fun isBackBlocked(): Boolean {
        // Returns true when the discard prompt was shown, which means the close was handled here.
        return interceptClose(onCloseConfirm = ::onCloseConfirmed)
    }

    private fun onCloseConfirmed(confirmed: Boolean) {
        if(confirmed){
            dismiss()
        }
    }

    companion object {

        /**
         * The model goes into the arguments, but the listener is only stored in a field.
         */
        fun create(data: UiModel, listener: SaveListener): GarlaRixFragment {
            val fragment = GarlaRixFragment()

            val arguments = Bundle()

            arguments.putParcelable("DATA", data)

            fragment.setListener(listener)
            fragment.arguments = arguments
            return fragment
        }
    }

    inner class MessageTextWatcher(private val outer: GarlaRixFragment) : SimpleTextWatcher() {
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // Any text change, including deletions, marks the form dirty.
            outer.setChanged(true)

        }

    }

    interface SaveListener {
        /**
         * base64 is null when no image was encoded; changePhoto separates a deleted image from an
         * unchanged one.
         */
        fun onSave(message: String, base64: String?, changePhoto: Boolean)
    }

}
