/*
 * Gson model for one district: its name and its list of sub-district names.
 */
package app.address

import com.google.gson.annotations.SerializedName as c_2

data class  PhDistrictNetwork(
    @field:c_2("name") val districtName : String? = null,
    @field:c_2("subdistrict") val subDistricts : List<String>? = null
)
