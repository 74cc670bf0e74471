/*
 * Holds one question-and-answer auto reply as Gson reads it from JSON: question, answer, enabled
 * flag, string parameters, and two separate numeric keys, qid and id.
 */
package com.dralevia.page365.service.settings.automessage.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName as JsonKey

class QuestionerGson() : Parcelable {

    @JsonKey("qid")
    var qid: Long? = null

    @JsonKey("question")
    var question: String? = null

    @JsonKey("answer")
    var answer: String? = null

    /**
     * Nullable and starts null, unlike the false defaults in the other models, so an absent
     * enabled key stays null.
     */
    @JsonKey("enabled")
    var enabled: Boolean? = null

    @JsonKey("parameters")
    var parameters: ArrayList<String>? = null

    @JsonKey("id")
    var id: Long? = null

    constructor(source: Parcel) : this()

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // No additional write operations required
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<QuestionerGson> {
            override fun createFromParcel(source: Parcel) = QuestionerGson(source)

            override fun newArray(size: Int): Array<QuestionerGson?> = arrayOfNulls(size)
        }
    }
}
