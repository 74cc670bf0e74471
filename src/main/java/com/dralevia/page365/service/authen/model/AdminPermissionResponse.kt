/*
 * Holds a page admin's role, access flag, name and user id as Gson reads them from the annotated
 * JSON keys, and lets the object pass through a Parcel. writeToParcel and CREATOR must stay in
 * step: role and canAccess are each written as an int presence flag (0 absent, 1 present) and then
 * the value, followed by name and userId, and createFromParcel reads them back in that same order.
 */
package com.dralevia.page365.service.authen.model

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.dralevia.page365.R

data class AdminPermissionResponse(
    @SerializedName("role") val role: Role?,
    @SerializedName("can_access") val canAccess: Boolean?,
    @SerializedName("name") val name: String?,
    @SerializedName("user_id") val userId: Long
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AdminPermissionResponse> = object : Parcelable.Creator<AdminPermissionResponse> {
            override fun createFromParcel(`in`: Parcel): AdminPermissionResponse {
                return AdminPermissionResponse(
                    if (`in`.readInt() == 0) null else Role.valueOf(`in`.readString()!!),
                    if (`in`.readInt() == 0) null else `in`.readInt() != 0,
                    `in`.readString(),
                    `in`.readLong()
                )
            }

            override fun newArray(size: Int): Array<AdminPermissionResponse?> {
                return arrayOfNulls(size)
            }
        }
    }

    enum class Role(private val value: String) {
        @SerializedName("administer")
        ADMINISTER("administer"),
        @SerializedName("basic_admin")
        BASIC_ADMIN("administer"),
        @SerializedName("create_ads")
        CREATE_ADS("administer"),
        @SerializedName("edit_profile")
        EDIT_PROFILE("administer"),
        @SerializedName("moderate_content")
        MODERATE_CONTENT("administer");

        override fun toString(): String {
            return value
        }

        /**
         * Picks a string resource for each constant; the when has no else branch, so adding a Role
         * constant fails to compile until it gets a label here.
         */
        fun textLocalized(context: Context): String {
            return when (this) {
                ADMINISTER -> context.getString(R.string.Administrator)
                BASIC_ADMIN -> context.getString(R.string.Analyst)
                CREATE_ADS -> context.getString(R.string.Advertiser)
                EDIT_PROFILE -> context.getString(R.string.Editor)
                MODERATE_CONTENT -> context.getString(R.string.Supervisor)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (role == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeString(role.name)
        }

        if (canAccess == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (canAccess) 1 else 0)
        }

        dest.writeString(name)

        dest.writeLong(userId)
    }
}
