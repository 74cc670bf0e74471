/*
 * Gson model for the auto_message JSON field; the field is private and can only be written through
 * setAutoMessage.
 */
package app.automessage

import com.google.gson.annotations.SerializedName
import com.dralevia.page365.service.settings.automessage.model.AutoMessageGson

class AutoMessageResponse {
    @field:SerializedName("auto_message")
    private var autoMessage: AutoMessageGson.AutoMessage? = null

    fun setAutoMessage(autoMessage: AutoMessageGson.AutoMessage?) {
        this.autoMessage = autoMessage
    }
}
