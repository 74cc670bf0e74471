/*
 * Fills one courier shipping profile row in a RecyclerView from a CourierProfileInfo: the default
 * badge, thumbnail, name, rate-type caption, price labels, prices and click handling. Every view
 * it touches is set again on each bind call, so a recycled holder never keeps the previous row's
 * state.
 */
package app.courier.shipping

import account.network2.TypedRef
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding2.CourierShippingItemBinding
import app.ui.TextFormatter
import com.bumptech.glide.Glide
import com.dralevia.page365.R
import com.dralevia.page365.flow.storefront.shipment.courier.data.CourierProfileInfo

class CourierProfileViewHolder(
    private val binding: CourierShippingItemBinding
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Inflates the row layout without attaching it to the parent (false), because RecyclerView
     * attaches item views itself.
     */
    constructor(parent: ViewGroup) : this(
        CourierShippingItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
    )

    /**
     * A null selectedShipping hides the default badge; onItemClicked receives this profile's id
     * when the row is tapped.
     */
    fun bind(
        item: CourierProfileInfo,
        selectedShipping: TypedRef?,
        onItemClicked: (Long) -> Unit
    ) {
        // The default badge is shown only for the currently selected courier profile
        binding.defaultText.visibility =
            if (selectedShipping?.id?.toLongOrNull() == item.id && selectedShipping.isCourierProfile)
                View.VISIBLE else View.GONE

        Glide.with(itemView).load(item.imageUrl).centerInside().into(binding.thumbnail)

        binding.nameText.text = item.name
        // The caption is the label for the rate type, plus the COD suffix if cash on delivery is
        // available; an unknown type appends nothing and leaves the caption empty.
        binding.priceTypeText.text = buildString {
            val type = item.type
            when (type) {
                "CourierProfileFlatShippingRate" -> append("คิดราคาคงที่")
                "CourierProfileQuantityBasedShippingRate" -> append("คิดตามจำนวนสินค้า")
                "CourierProfileWeightBasedShippingRate" -> append("คิดตามน้ำหนักพัสดุ")
            }
            // The length check keeps the COD suffix from standing alone: an unknown type with COD
            // still gives an empty caption.
            if (length > 0 && item.isCodAvailable) {
                append(" | เก็บเงินปลายทาง (COD)")
            }
        }

        // A flat rate has only one price, so the step price row is hidden; every other type,
        // including an unknown one, shows it.
        binding.stepPriceGroup.visibility = if (item.type == "CourierProfileFlatShippingRate") View.GONE else View.VISIBLE
        // Weight- and quantity-based rates label the first price as a starting charge, and the
        // step label marks each further charge; other types use the plain price label.
        binding.priceLabel.text =
            if (item.type == "CourierProfileWeightBasedShippingRate" || item.type == "CourierProfileQuantityBasedShippingRate")
                "ค่าส่งสินค้าเริ่มต้น"
            else
                "ค่าส่งสินค้า"
        binding.stepPriceLabel.text =
            if (item.type == "CourierProfileWeightBasedShippingRate" || item.type == "CourierProfileQuantityBasedShippingRate")
                "ค่าส่งสินค้าถัดไป"
            else
                "ค่าส่งสินค้า"
        // Trailing zeros are dropped before grouping, so a price of 12.50 is formatted as 12.5.
        binding.priceText.text = TextFormatter.formatSingleArg(
            itemView.context.getString(R.string.price_unit),
            "price",
            TextFormatter.formatGrouped(item.price.stripTrailingZeros())
        )
        // The step price text is cleared first, so a null stepPrice leaves it empty rather than
        // showing a recycled holder's previous value.
        binding.stepPriceText.text = null
        item.stepPrice?.stripTrailingZeros()?.let {
            binding.stepPriceText.text = TextFormatter.formatSingleArg(
                itemView.context.getString(R.string.price_unit),
                "price",
                TextFormatter.formatGrouped(it)
            )
        }

        // The listener is replaced on every bind, so a recycled row reports the id of the item it
        // now shows.
        binding.root.setOnClickListener { onItemClicked(item.id) }
    }

}
