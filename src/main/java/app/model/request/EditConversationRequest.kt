/*
 * Gson request body carrying only a list of chat ids under ids.
 */
package app.model.request

import com.google.gson.annotations.SerializedName as c_2

data class EditConversationRequest(
    @c_2("ids") val chatIds: List<Int>,
)
