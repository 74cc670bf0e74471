/*
 * Gson model for one province: its name and its parsed district list.
 */
package app.address

import com.google.gson.annotations.SerializedName as c_2

data class PhProvinceNetwork(
    @field:c_2("name") val province : String? = null,
    @field:c_2("district") val districts: List<PhDistrictNetwork>? = null
)
