/*
 * Binds a ProductDetailItems.VariantItem into the merchandise variant row through view binding.
 * getLayout names the layout, createBinding binds an inflated row, and bindView fills it and sets
 * the click.
 */
package variant

import android.content.res.ColorStateList
import android.view.View
import androidx.core.view.isVisible
import app.binding2.MerchandiseVariantItemBinding
import app.merchandise.detail.ProductDetailItems
import app.ui.binding2.BindingItemDelegate
import com.dralevia.page365.R

/**
 * One variant row of the product detail: name, stock counts, code and a chip of its stock status;
 * a tap hands on the variant's id.
 */
class VariantItemView(
    private val data: ProductDetailItems.VariantItem,
    private val onClick: (variantId: String?) -> Unit
) : BindingItemDelegate<MerchandiseVariantItemBinding>() {

    override fun getLayout(): Int = R.layout.merchandise_variant_item

    override fun createBinding(itemView: View): MerchandiseVariantItemBinding =
        MerchandiseVariantItemBinding.bind(itemView)

    override fun bindView(viewBinding: MerchandiseVariantItemBinding, position: Int) {
        // Every view is set on each bind, visibility included, so a recycled row keeps nothing
        // from its previous variant.
        with(viewBinding) {
            nameText.text = data.title
            descriptionText.text = data.description
            codeText.text = data.code
            // The code and the chip hide when their text is null or empty; the chip colour is set
            // either way.
            codeText.isVisible = !data.code.isNullOrEmpty()
            statusChip.text = data.statusText
            statusChip.chipBackgroundColor = ColorStateList.valueOf(data.statusColor)
            statusChip.isVisible = !data.statusText.isNullOrEmpty()
            // The id passed on may be null, as the callback's type allows.
            root.setOnClickListener { onClick(data.variantId) }
        }
    }
}
