/*
 * Gson-mapped record whose JSON keys are set through the c_2 alias, including the lowercase
 * "subdistrict" key. It also carries latitude and longitude, which AddressEntity lacks.
 */
package address

import com.google.gson.annotations.SerializedName as c_2

internal data class AddressNetwork(
    @c_2("district") var district: String?,
    @c_2("id") var id: Long,
    @c_2("latitude") var latitude: Double?,
    @c_2("longitude") var longitude: Double?,
    @c_2("province") var province: String?,
    @c_2("subdistrict") var subdistrict: String?,
    @c_2("zipCode") var zipCode: String?
)
