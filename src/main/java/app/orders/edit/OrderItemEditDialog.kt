/*
 * Shows one order line item for editing: its name, quantity, price, note, photo and variant. The
 * item arrives as a Parcelable in the fragment arguments and is read in onCreate. If the item has
 * a variant, onCreate also asks ProductDetailViewModel for that product's images, and tapping the
 * photo later prefers those images. Once the view is bound, onViewCreated builds the toolbar and
 * fills the fields. Delete, save and "new variant" actions report through OrderItemEditListener
 * and then dismiss the dialog; save first writes the edited text back into the same item object.
 */
package app.orders.edit

import app.imagepreview.ImagePreviewDialog
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import com.bumptech.glide.Glide
import com.dralevia.page365.R
import com.dralevia.page365.service.orders.model.OrderDetailResponse
import com.dralevia.page365.service.orders.model.OrderDetailResponse.Item
import com.rengwuxian.materialedittext.MaterialEditText
import app.dialog.BaseDialogFragment
import app.page.PriceFormatter
import org.koin.androidx.viewmodel.ext.android.getViewModel
import app.ui.DialogUtils
import app.binding2.OrderDetailItemEditBinding
import java.util.Locale

class OrderItemEditDialog : BaseDialogFragment(), View.OnClickListener, Toolbar.OnMenuItemClickListener {

    companion object {
        private const val ORDER_DETAIL_ITEM = "ORDER_DETAIL_ITEM"

        @JvmStatic
        fun newInstance(data: OrderDetailResponse.Item, listener: OrderItemEditListener): OrderItemEditDialog {
            val arguments = Bundle()
            // The item travels in the arguments Bundle so that onCreate can read it back under the
            // same key.
            arguments.putParcelable(ORDER_DETAIL_ITEM, data)

            val dialog = OrderItemEditDialog()
            // The listener is a plain field rather than part of the Bundle, and every listener?.
            // call below does nothing while it is null.
            dialog.listener = listener
            dialog.arguments = arguments

            return dialog
        }
    }

    private var item: Item? = null
    private var binding: OrderDetailItemEditBinding? = null
    private var listener: OrderItemEditListener? = null

    /**
     * Resolved through Koin on first use: in onCreate when the item has a variant, otherwise when
     * onViewCreated starts observing images.
     */
    private val viewModel: ProductDetailViewModel by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { getViewModel<ProductDetailViewModel>() }

    private val newVariantLabel by lazy { getString(R.string.orders_new_variant) }

    /**
     * binding is non-null only from onViewCreated until onDestroyView, so this accessor and every
     * view getter below throw outside that window.
     */
    private val bindings: OrderDetailItemEditBinding get() = binding!!

    private val editTextName: MaterialEditText get() = bindings.edittextOrderDetailItemEditName
    private val editTextNote: MaterialEditText get() = bindings.edittextOrderDetailItemEditNote
    private val editTextPrice: MaterialEditText get() = bindings.edittextOrderDetailItemEditPrice
    private val editTextQuantity: MaterialEditText get() = bindings.edittextOrderDetailItemEditQuantity
    private val editTextVariant: MaterialEditText get() = bindings.edittextOrderDetailItemEditVariant

    private val imgViewImage: ImageView get() = bindings.imageviewOrderDetailItemEditImage
    private val toolbar: Toolbar get() = bindings.viewMainAppbar.toolbar

    override fun isFullScreenDialog(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let { arguments ->

            item = arguments.getParcelable<OrderDetailResponse.Item>(ORDER_DETAIL_ITEM)
                .also { item -> if (item?.variant != null) viewModel.getImageProduct(item.variant.productId) }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_order_detail_item_edit, container, false)

    override fun onDestroyView() {

        // Cleared before super so the fragment does not keep the destroyed view hierarchy alive.
        binding = null
        super.onDestroyView()
    }

    /**
     * Returns true for the two handled toolbar actions and false otherwise, so unhandled items
     * stay unconsumed.
     */
    override fun onMenuItemClick(item: MenuItem): Boolean {

        when (item.itemId) {

            R.id.menu_action_delete_save_delete -> {

                // this.item is the edited order item, not the MenuItem parameter, and it may be
                // null.
                listener?.onDelete(this.item)
                dismiss()
            }

            R.id.menu_action_delete_save_save -> {

                saveItem()
            }

            else -> return false
        }

        return true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding = OrderDetailItemEditBinding.bind(view)

        initToolbar()
        setupVariantField()
        // Runs after the binding is set, because bindItem writes into the bound views; item was
        // already read in onCreate.
        bindItem(item = item)

        // The handler below does nothing with the list; onClick reads images.value directly when
        // the photo is tapped.
        viewModel.images.observe(viewLifecycleOwner, ::onListChanged)
    }

    override fun onClick(clicked: View) {

        when (clicked.id) {

            imgViewImage.id -> {
                // Loaded product images first, otherwise the item's own photo
                val imageList = viewModel.images.value?.takeIf { it.isNotEmpty() }
                    ?: item?.photoUrl?.let { listOf(it) }

                // The list is null only when there are no loaded images and no photoUrl, and then
                // the tap does nothing. For example, an empty image list with photoUrl "a" gives
                // listOf("a").
                if (imageList != null) {
                    val overlay = DialogUtils.isOverlayWindow(requireActivity().window)

                    DialogUtils.showIfNotShowing(
                        overlay,
                        ImagePreviewDialog.newInstance(
                            context = clicked.context,
                            images = imageList
                        )
                    )
                }
            }

            editTextVariant.id -> showVariantMenu(clicked)
        }
    }

    private fun onListChanged(list: List<String?>?) {

    }
    private fun initToolbar() {

        setupToolbar(toolbar)

        toolbar.inflateMenu(R.menu.menu_delete_save)
        toolbar.setTitle(R.string.edit)
        toolbar.setOnMenuItemClickListener(this)
    }

    private fun setupVariantField() {

        makeTextSelectable(editTextVariant)
        editTextVariant.setOnClickListener(this)
    }

    private fun bindItem(item: Item?) {
        // With no item, the fields stay blank and the photo gets no click listener, so a preview
        // can never open.
        item ?: return
        editTextName.setText(item.name)
        // The quantity is written as a whole number in the device's default locale.
        editTextQuantity.setText(String.format(Locale.getDefault(), "%d", item.quantity))
        editTextPrice.setText(PriceFormatter.formatPrice(item.price, showCurrencySuffix = false))
        editTextNote.setText(item.note)

        Glide.with(imgViewImage.context).load(item.photoUrl).into(imgViewImage)
        imgViewImage.setOnClickListener(this)

        // The variant field is filled only when a non-empty selected name exists; otherwise it
        // keeps its layout default.
        if (item.variant != null && !TextUtils.isEmpty(item.variant.selected)) {

            editTextVariant.setText(item.variant.selected)
        }
    }

    private fun showVariantMenu(anchor: View) {

        val item = item ?: return
        val variant = item.variant ?: return

        // For choices [A, null, one with an empty name], the menu shows A followed by the "+ new
        // variant" entry, whose data is null.
        val dialogItems = buildList {

            val choices = variant.choices

            choices?.let { variantChoices ->

                variantChoices.mapNotNull { it }
                    .filter { !TextUtils.isEmpty(it.name) }
                    .forEach { choice ->
                        add(DialogUtils.DialogItem(
                            choice.name,
                            choice,
                            { fillVariantFields(item, it) }))

                    }
            }
            add(DialogUtils.DialogItem("+ $newVariantLabel", null)
            { chooseVariant(item, it) })
        }

        DialogUtils.showPopupItemList(
            anchor, dialogItems
        )
    }

    private fun chooseVariant(item: Item, choice: Item.Variant.VariantChoice?) {
        // The choice argument is unused; the dialog only passes the product id of the item's
        // variant to the listener and closes.
        listener?.onVariantSelected(item.variant.productId)
        dismiss()

    }

    private fun fillVariantFields(item: Item, choice: Item.Variant.VariantChoice) {

        // Unlike bindItem, the price is written with toString rather than PriceFormatter.
        editTextVariant.setText(choice.name)
        editTextPrice.setText(choice.price.toString())
        // productId changes on the item right away, while name, quantity, note and price change
        // only in saveItem.
        item.productId = choice.id.toLong()
    }

    private fun saveItem() {

        // The dialog edits the item object in place before passing it to onSave; with a null item,
        // it just dismisses.
        item?.let { data ->
            data.name = getViewText(editTextName)
            data.quantity = getViewLong(editTextQuantity)
            data.note = getViewText(editTextNote)
            data.price = getViewDouble(editTextPrice)

            listener?.onSave(data)

        }

        dismiss()
    }

    interface OrderItemEditListener {

        fun onDelete(item: OrderDetailResponse.Item?)

        fun onVariantSelected(productId: Long)

        fun onSave(item: OrderDetailResponse.Item)
    }
}
