/*
 * Models one chat message parsed by Gson, with an optional sending admin and a list of
 * attachments, and flattens it into a Parcel. writeToParcel writes fields in a fixed order and
 * createFromParcel reads them in the same order. Strings go in directly, and each nullable number
 * or boolean is written as a presence flag and then its value. Attachments go in as a count
 * followed by each Attachment's own fields, and the admin as a flag followed by Admin's fields. A
 * change on one side must be mirrored on the other, or every later read goes out of step.
 */
package com.dralevia.page365.service.chat.model.chat

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Message(
    @SerializedName("customer_profile") var customerProfile: String? = null,
    @SerializedName("customer_name") var customerName: String? = null,
    @SerializedName("id") var id: Long? = -404,
    @SerializedName("own") var isOwn: Boolean? = false,
    @SerializedName("message") var message: String? = "",
    @SerializedName("created_at") var createdAt: String? = "",
    @SerializedName("sent") var sent: Long? = null,
    @SerializedName("auto") var auto: Boolean? = false,
    @SerializedName("attachments") var attachments: MutableList<Attachment> = mutableListOf(),
    @SerializedName("admin") val admin: Admin? = null

) : Parcelable {

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Message> {
            override fun createFromParcel(`in`: Parcel): Message {
                return Message(
                    `in`.readString(),
                    `in`.readString(),
                    if (`in`.readInt() == 0) null else `in`.readLong(),
                    if (`in`.readInt() == 0) null else `in`.readInt() != 0,
                    `in`.readString(),
                    `in`.readString(),
                    if (`in`.readInt() == 0) null else `in`.readLong(),
                    if (`in`.readInt() == 0) null else `in`.readInt() != 0,
                    mutableListOf<Attachment>().apply {
                        // Reads the count written by writeToParcel, then lets Attachment's CREATOR
                        // consume each item's fields in turn; a count of 0 leaves the list empty.
                        repeat(`in`.readInt()) {
                            add(Attachment.CREATOR.createFromParcel(`in`))
                        }
                    },
                    if (`in`.readInt() == 0) null else Admin.CREATOR.createFromParcel(`in`)

                )
            }

            override fun newArray(size: Int): Array<Message?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(customerProfile)
        dest.writeString(customerName)
        if (id == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // The !! is needed because id is a var, and Kotlin does not smart-cast mutable
            // properties; the null check just above guards it.
            dest.writeLong(id!!)
        }

        if (isOwn == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (isOwn!!) 1 else 0)
        }

        dest.writeString(message)
        dest.writeString(createdAt)

        if (sent == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeLong(sent!!)
        }

        if (auto == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (auto!!) 1 else 0)
        }

        // The size goes first so the reader knows how many Attachment records follow.
        dest.writeInt(attachments.size)
        attachments.forEach {
            it.writeToParcel(dest, flags)
        }

        if (admin == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            admin.writeToParcel(dest, flags)
        }

    }

    data class Admin(
        @SerializedName("id") val id: Int? = null,
        @SerializedName("name") val name: String? = null,
        @SerializedName("fbid") val fbid: String? = null
    ) : Parcelable {
        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Admin> {
                override fun createFromParcel(`in`: Parcel): Admin {
                    return Admin(
                        if (`in`.readInt() == 0) null else `in`.readInt(),
                        `in`.readString(),
                        `in`.readString()
                    )
                }

                override fun newArray(size: Int): Array<Admin?> {
                    return arrayOfNulls(size)
                }
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            // Writes 1 and then the id when present (id 7 becomes 1,7), or a single 0 when absent.
            // The inner writeInt emits the flag, and the outer one writes whatever the if returns,
            // which matches the flag-then-value read in createFromParcel.
            dest.writeInt(if (id != null) {
                dest.writeInt(1)
                id
            } else {
                0
            })
            dest.writeString(name)
            dest.writeString(fbid)
        }

    }
}
