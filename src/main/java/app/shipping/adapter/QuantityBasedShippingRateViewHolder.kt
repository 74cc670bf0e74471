/*
 * Binds one quantity-based shipping rate to a row inflated from ShipmentTypeQuantityBinding,
 * showing a default marker, a type label with an optional cash-on-delivery suffix, the title or a
 * placeholder, and a start and end price. The parent-based constructor inflates without attaching,
 * leaving that to RecyclerView. Because rows are recycled, bind writes the text, style, color and
 * click listener on every call rather than only when they change.
 */
package app.shipping.adapter

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.dralevia.page365.R
import app.page.PriceFormatter
import shipment.normal.ShipmentItemUiModel
import account.network2.TypedRef
import app.binding2.ShipmentTypeQuantityBinding

class QuantityBasedShippingRateViewHolder(
    private val binding: ShipmentTypeQuantityBinding
) : RecyclerView.ViewHolder(binding.root) {

    constructor(parent: ViewGroup) : this(
        ShipmentTypeQuantityBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
    )

    fun bind(
        item: ShipmentItemUiModel,
        defaultShippingId: TypedRef?,
        onItemClick: ((ShipmentItemUiModel) -> Unit)?
    ) {

        // The default marker shows only when the default reference is a shipping rate with this item's id
        val isDefault = defaultShippingId != null && defaultShippingId.id?.toLongOrNull() == item.id && defaultShippingId.isShippingRate
        // The marker is hidden unless the reference matches, so a reused row cannot keep the
        // marker of an earlier default item.
        binding.defaultText.visibility = if (isDefault) View.VISIBLE else View.GONE

        val typeText = StringBuilder()
        // The quantity-rate title comes first, and the COD label follows a " | " separator only
        // when isCod is true.
        typeText.append(itemView.context.getString(R.string.storefront_shippings_label_format_QuantityBasedShippingRate_title))

        if(item.isCod){
            typeText.append(" | " + itemView.context.getString(R.string.storefront_shippings_label_format_cod_cash_on_delivery))
        }
        binding.type.text = typeText.toString()

        // An empty title is treated like null: the no-name text in italic gray replaces it.
        if(item.title.isNullOrEmpty()){
            binding.name.setText(R.string.storefront_shippings_label_no_name)
            binding.name.setTypeface(binding.name.typeface, Typeface.ITALIC)
            binding.name.setTextColor(ContextCompat.getColor(itemView.context, android.R.color.darker_gray))
        }else {
            binding.name.text = item.title
            binding.name.setTypeface(binding.name.typeface, Typeface.NORMAL)
            binding.name.setTextColor(ContextCompat.getColor(itemView.context, R.color.color_primary))
        }

        binding.startPrice.text = PriceFormatter.formatDouble(item.startPrice)
        // Unlike the flat row, this row also fills the end of the price range from endPrice.
        binding.endPrice.text = PriceFormatter.formatDouble(item.endPrice)

        // The closure captures this bind's item, so each re-bind must replace it to keep clicks
        // pointing at the shown rate.
        binding.root.setOnClickListener { view ->
            onItemClick?.invoke(item)
        }
    }
}
