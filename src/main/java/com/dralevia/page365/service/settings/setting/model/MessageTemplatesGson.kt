/*
 * Holds a mutable, nullable list of message templates from the JSON key templates and moves it
 * through a Parcel. The outer object writes a presence marker, the count and then every template
 * in sequence through Template.writeToParcel. The constructor reverses this, calling
 * Template.CREATOR once per counted entry.
 */
package com.dralevia.page365.service.settings.setting.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName as c_2

data class MessageTemplatesGson(
    @c_2("templates")
    var templates: ArrayList<Template>? = null
) : Parcelable {
    /**
     * Example: a list of two templates is read as marker 1, size 2, then two Template records. A
     * marker of 0 yields a null list rather than an empty one, while an empty list reads back as
     * marker 1, size 0.
     */
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) {
            null
        } else {
            val size = parcel.readInt()
            val list = ArrayList<Template>(size)
            for (index in 0 until size) {
                list.add(Template.CREATOR.createFromParcel(parcel))
            }
            list
        }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // 0 marks a null list; otherwise 1, the size and the templates follow
        val list = templates
        if (list == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(list.size)
            for (template in list) {
                template.writeToParcel(parcel, flags)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MessageTemplatesGson> {
        override fun createFromParcel(parcel: Parcel): MessageTemplatesGson {
            return MessageTemplatesGson(parcel)
        }

        override fun newArray(size: Int): Array<MessageTemplatesGson?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * One template record: id and key are each written as a presence int followed by a long only
     * when present, then message and attachment follow as nullable strings.
     */
    data class Template(
        @c_2("id")
        var id: Long? = null,
        @c_2("key")
        var key: Long? = null,
        @c_2("message")
        var message: String? = null,
        @c_2("attachment")
        var attachment: String? = null
    ) : Parcelable {
        /**
         * Each readInt here is a presence marker guarding the next readLong. A null id consumes
         * one int and no long, which keeps the later fields aligned.
         */
        constructor(parcel: Parcel) : this(
            if (parcel.readInt() == 0) null else parcel.readLong(),
            if (parcel.readInt() == 0) null else parcel.readLong(),
            parcel.readString(),
            parcel.readString()
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            val idValue = id
            if (idValue == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeLong(idValue)
            }
            val keyValue = key
            if (keyValue == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeLong(keyValue)
            }
            parcel.writeString(message)
            parcel.writeString(attachment)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<Template> {
            override fun createFromParcel(parcel: Parcel): Template {
                return Template(parcel)
            }

            override fun newArray(size: Int): Array<Template?> {
                return arrayOfNulls(size)
            }
        }
    }
}
