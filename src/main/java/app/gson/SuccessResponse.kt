/*
 * Open, subclassable Gson model of a nullable JSON success field.
 */
package app.gson

import com.google.gson.annotations.SerializedName as c_2

open class SuccessResponse(
    @c_2("success") val success: Boolean? = null
)
