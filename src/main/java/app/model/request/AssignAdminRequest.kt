/*
 * Gson request body whose fields serialize under the keys ids and user_id.
 */
package app.model.request

import com.google.gson.annotations.SerializedName as c_2

data class AssignAdminRequest(
    @c_2("ids") val chatIds: List<Long>,
    @c_2("user_id") val adminUserId: Long
)
