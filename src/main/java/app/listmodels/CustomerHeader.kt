/*
 * Adapts a Customer to the ListItem row contract. Each property reads the customer on every
 * access, except tags, which are converted once when the header is built.
 */
package app.listmodels

import android.content.res.ColorStateList
import android.graphics.Color
import com.dralevia.page365.R
import com.dralevia.page365.service.customer.model.list.Customer
import tags.TagItem
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * A customer of the customer list: the date line is when the store first saw them, the count their
 * orders, the icon the channel they came from.
 */
class CustomerHeader(customer: Customer) : ListItem<Customer>(customer) {

    override val imageUrl: String? get() = customer.profilePicture
    override val name: String? get() = customer.name
    /** The first-seen date in the device's medium date format; unreadable input comes back as is. */
    override val title: String?
        get() = customer.firstSeenAt?.let { iso ->
            runCatching { DateFormat.getDateInstance(DateFormat.MEDIUM).format(SimpleDateFormat(ISO, Locale.US).parse(iso)!!) }.getOrDefault(iso)
        }
    override val count: Long get() = customer.ordersCount

    override val icon: Int
        get() = when {
            customer.isFacebook -> R.drawable.ic_social_facebook_gray_666666_48dp
            customer.isInstagram -> R.drawable.ic_instagram_gray_666666_48dp
            customer.isKronos -> R.drawable.ic_page365_book
            customer.isLine -> R.drawable.ic_line_gray_666666_48dp
            else -> 0
        }

    /**
     * The tags are built once in the constructor, so a later change to customer.tags isn't
     * reflected.
     */
    override val tags: List<TagItem> = customer.tags.map { tag ->
        object : TagItem {
            override fun getName(): String = tag.name.orEmpty()
            // The colour is parsed each time the chip asks for it, not when the list is built.
            override fun getColorStateList(): ColorStateList = ColorStateList.valueOf(Color.parseColor(tag.color))
        }
    }

    private companion object {
        /**
         * The pattern reads ISO-8601 timestamps with milliseconds and a zone offset. Locale.US
         * keeps parsing independent of the device language.
         */
        const val ISO = "yyyy-MM-dd'T'HH:mm:ss.SSSXXX"
    }
}
