/*
 * Binds one weight-based shipping rate to a row inflated from ItemShipmentTypeWeightBaseBinding,
 * imported under the alias ShipmentTypeWeightBaseBinding. It fills the default marker, a type
 * label with an optional cash-on-delivery suffix, the title or an italic gray placeholder, and a
 * start and end price. Its view ids differ from the other rate rows (typeText, nameText,
 * startPriceText, endPriceText). The parent constructor inflates without attaching, and bind
 * rewrites every view it touches, so it is safe to call again on a recycled row.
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
import app.binding2.ItemShipmentTypeWeightBaseBinding as ShipmentTypeWeightBaseBinding

class WeightBasedShippingRateViewHolder(
    private val binding: ShipmentTypeWeightBaseBinding
) : RecyclerView.ViewHolder(binding.root) {

    constructor(parent: ViewGroup) : this(
        ShipmentTypeWeightBaseBinding.inflate(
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
        // A reference that is not a shipping rate hides the marker even when its id equals
        // item.id.
        binding.defaultText.visibility = if (isDefault) View.VISIBLE else View.GONE

        val typeText = StringBuilder()
        // The label starts with the weight-rate title, and " | " and the COD label are added only
        // when isCod is true.
        typeText.append(itemView.context.getString(R.string.storefront_shippings_label_format_WeightBasedShippingRate_title))

        if (item.isCod) {
            typeText.append(" | " + itemView.context.getString(R.string.storefront_shippings_label_format_cod_cash_on_delivery))
        }
        binding.typeText.text = typeText.toString()

        // Both null and empty titles show the no-name placeholder, and each branch sets the
        // typeface style and color again so recycled rows do not keep the other branch's look.
        if (item.title.isNullOrEmpty()) {
            binding.nameText.setText(R.string.storefront_shippings_label_no_name)
            binding.nameText.setTypeface(binding.nameText.typeface, Typeface.ITALIC)
            binding.nameText.setTextColor(
                ContextCompat.getColor(
                    itemView.context,
                    android.R.color.darker_gray
                )
            )
        } else {
            binding.nameText.text = item.title
            binding.nameText.setTypeface(binding.nameText.typeface, Typeface.NORMAL)
            binding.nameText.setTextColor(
                ContextCompat.getColor(
                    itemView.context,
                    R.color.color_primary
                )
            )
        }

        binding.startPriceText.text = PriceFormatter.formatDouble(item.startPrice)
        // Both ends of the price range are formatted by PriceFormatter.formatDouble from
        // startPrice and endPrice.
        binding.endPriceText.text = PriceFormatter.formatDouble(item.endPrice)

        // Each bind sets a new listener that sends this item to onItemClick, and a null callback
        // means clicks do nothing.
        binding.root.setOnClickListener { view ->
            onItemClick?.invoke(item)
        }
    }
}
