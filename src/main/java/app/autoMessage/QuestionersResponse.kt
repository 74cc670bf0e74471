/*
 * Gson model holding a success flag and a questioners list that anyone can read but only this
 * class can set.
 */
package app.automessage

import com.google.gson.annotations.SerializedName
import com.dralevia.page365.service.settings.automessage.model.QuestionerGson

class QuestionersResponse {

    @SerializedName("success")
    private var success: Boolean = false

    @SerializedName("questioners")
    var questioners = ArrayList<QuestionerGson>()
        private set
}
