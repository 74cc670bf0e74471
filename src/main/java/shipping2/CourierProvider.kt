/*
 * Gson-mapped model of one courier provider, read from snake_case JSON; toCourierProviderInfo
 * turns it into the non-null CourierProviderInfo.
 */
package shipping2

import com.google.gson.annotations.SerializedName as c_2

/**
 * Only id is non-null; learnMore is typed Any?, so it holds whatever JSON shape Gson reads for
 * that key.
 */
data class CourierProvider(
    @c_2("cod_available")
    val codAvailable: Boolean?,
    @c_2("description")
    val description: String?,
    @c_2("formatted_type")
    val formattedType: String?,
    @c_2("id")
    val id: Int,
    @c_2("learn_more")
    val learnMore: Any?,
    @c_2("logo")
    val logo: String?,
    @c_2("name")
    val name: String?,
    @c_2("phone")
    val phone: String?,
    @c_2("requires_payment")
    val requiresPayment: Boolean?,
    @c_2("shipping_type")
    val shippingType: String?,
    @c_2("tour_type")
    val tourType: String?,
    @c_2("type")
    val type: String?,
)
