/*
 * Supplies a list row whose button forwards each tap to the callback given at construction; the
 * row shows no data of its own, so binding only attaches the listener.
 */
package merchandise.detail

import android.view.View
import app.binding2.MerchandiseAddVariantBinding
import app.ui.binding2.BindingItemDelegate
import com.dralevia.page365.R

class AddMoreVariantItem(
        private val onClickListener: () -> Unit
) : BindingItemDelegate<MerchandiseAddVariantBinding>() {

    override fun getLayout(): Int = R.layout.listitem_merchandise_detail_add_more_variant

    override fun createBinding(itemView: View): MerchandiseAddVariantBinding {
        return MerchandiseAddVariantBinding.bind(itemView)
    }

    override fun bindView(viewBinding: MerchandiseAddVariantBinding, position: Int) {
        viewBinding.addVariantButton.setOnClickListener { onClickListener() }
    }
}
