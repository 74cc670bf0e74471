/*
 * Gson success flag; isSuccess treats null or false as failure.
 */
package app.gson

import com.google.gson.annotations.SerializedName as c_2

data class GenericStatusNetwork(
    @c_2("success")
    val success: Boolean? = false) {

    fun isSuccess(): Boolean = success == true
}
