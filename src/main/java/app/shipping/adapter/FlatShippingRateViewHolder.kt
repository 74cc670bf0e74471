/*
 * Binds one flat shipping rate to a row inflated from ShipmentTypeFlatBinding, filling a default
 * marker, a type label, the rate's title and a formatted start price. The secondary constructor
 * inflates the layout without attaching it to the parent, so RecyclerView can attach the row
 * itself. bind must run for each position, and it sets every view it touches in both branches, so
 * a recycled row keeps nothing from the item bound before.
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
import app.binding2.ShipmentTypeFlatBinding

class FlatShippingRateViewHolder(
    private val binding: ShipmentTypeFlatBinding
) : RecyclerView.ViewHolder(binding.root) {

    constructor(parent: ViewGroup) : this(
        ShipmentTypeFlatBinding.inflate(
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
        // For example, a reference whose id string is "42" parses to 42 and marks the row of item
        // 42. GONE also frees the marker's space in the layout.
        binding.defaultText.visibility = if (isDefault) View.VISIBLE else View.GONE

        val typeText = StringBuilder()
        // The label always starts with the flat-rate title, and cash on delivery adds " | " and
        // the COD label after it.
        typeText.append(itemView.context.getString(R.string.storefront_shippings_label_format_FlatShippingRate_title))

        if (item.isCod) {
            typeText.append(" | " + itemView.context.getString(R.string.storefront_shippings_label_format_cod_cash_on_delivery))
        }
        binding.type.text = typeText.toString()

        // Null and empty titles both get the italic gray placeholder, and the else branch sets
        // style and color again because a recycled row may still carry them.
        if (item.title.isNullOrEmpty()) {
            binding.name.setText(R.string.storefront_shippings_label_no_name)
            binding.name.setTypeface(binding.name.typeface, Typeface.ITALIC)
            binding.name.setTextColor(
                ContextCompat.getColor(
                    itemView.context,
                    android.R.color.darker_gray
                )
            )
        } else {
            binding.name.text = item.title
            binding.name.setTypeface(binding.name.typeface, Typeface.NORMAL)
            binding.name.setTextColor(
                ContextCompat.getColor(
                    itemView.context,
                    R.color.color_primary
                )
            )
        }

        binding.startPrice.text = PriceFormatter.formatDouble(item.startPrice)

        // The listener is replaced on each bind so a click reports the current item, and a null
        // callback makes clicks do nothing.
        binding.root.setOnClickListener { view ->
            onItemClick?.invoke(item)
        }
    }
}
