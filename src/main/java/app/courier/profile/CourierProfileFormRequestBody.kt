package app.courier.profile

import com.google.gson.annotations.SerializedName as c_2

/**
 * The body of a courier profile create or update: the form under "courier_profile".
 */
data class CourierProfileFormRequestBody(
    @c_2("courier_profile") val courierProfile: CourierProfileFormBody
)
