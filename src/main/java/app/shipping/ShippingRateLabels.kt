/*
 * Maps between the three shipping rate type keys and their localized labels. Any key or label the
 * functions do not recognize falls back to the flat rate.
 */
package app.shipping

import android.content.Context
import com.dralevia.page365.R

/**
 * For example, "WeightBasedShippingRate" gives the weight-based label, while an unknown key or an
 * empty string gives the flat rate label.
 */
fun String.toShippingRateLabel(context :Context):String{
   return when (this) {
        "FlatShippingRate" -> context.getString(R.string.storefront_shippings_label_format_FlatShippingRate_title)
        "WeightBasedShippingRate" -> context.getString(R.string.storefront_shippings_label_format_WeightBasedShippingRate_title)
        "QuantityBasedShippingRate" -> context.getString(R.string.storefront_shippings_label_format_QuantityBasedShippingRate_title)
        else -> context.getString(R.string.storefront_shippings_label_format_FlatShippingRate_title)
                
    }

}



/**
 * Compares the label against the strings of the current locale, so a label saved under another
 * language maps to "FlatShippingRate"; a round trip from a known key returns the same key only if
 * the three labels differ from one another.
 */
fun String.toShippingRateKey(context: Context):String{
    return when (this) {
        context.getString(R.string.storefront_shippings_label_format_FlatShippingRate_title)->"FlatShippingRate"
        context.getString(R.string.storefront_shippings_label_format_WeightBasedShippingRate_title)->"WeightBasedShippingRate"
        context.getString(R.string.storefront_shippings_label_format_QuantityBasedShippingRate_title)->"QuantityBasedShippingRate"
        else ->"FlatShippingRate"
    }
}
