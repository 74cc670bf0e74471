/*
 * Option lists a shipment profile offers: courier providers, express types and paper sizes; a
 * missing key leaves its list null.
 */
package shipping2

import com.google.gson.annotations.SerializedName as c_2

data class TypeAvailable(
    @c_2("courier_providers")
    val courierProviders: List<CourierProvider>? = null,
    @c_2("express_type")
    val expressType: List<String>? = null,
    @c_2("paper_size")
    val paperSize: List<String>? = null,
)
