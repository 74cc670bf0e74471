/*
 * Holds a profile record read from JSON by Gson and lets it travel between Android components as a
 * Parcelable. Gson fills the private fields by reflection, using the SerializedName keys where
 * present and the field names otherwise, and builds the object through the public no-arg
 * constructor. Parcel transport runs through writeToParcel and the protected Parcel constructor,
 * which must read fields in the order they were written. Only the pin code has a getter.
 */
package com.dralevia.page365.service.account.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class LineProfileGson implements Parcelable {
    private String userId;
    private String displayName;
    /**
     * Boxed Boolean so that an absent JSON value stays null instead of becoming false.
     */
    private Boolean verified;
    @SerializedName("lid")
    private String lineId;
    private String email;
    @SerializedName("status")
    private String status;
    @SerializedName("picture_file_name")
    private String pictureFileName;
    @SerializedName("pin_code")
    private String pinCode;
    @SerializedName("failure_message")
    private String failureMessage;
    @SerializedName("token")
    private Boolean token;
    @SerializedName("active")
    private Boolean active;
    @SerializedName("persisted")
    private Boolean persisted;

    public LineProfileGson() {}

    public String getPinCode() {
        return pinCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.userId);
        dest.writeString(this.displayName);
        // writeValue tags the value with its type, so a null Boolean survives the round trip,
        // which a plain byte could not carry.
        dest.writeValue(this.verified);
        dest.writeString(this.lineId);
        dest.writeString(this.email);
        dest.writeString(this.status);
        dest.writeString(this.pictureFileName);
        dest.writeString(this.pinCode);
        dest.writeString(this.failureMessage);
        dest.writeValue(this.token);
        dest.writeValue(this.active);
        dest.writeValue(this.persisted);
    }

    /**
     * Reads in the same sequence writeToParcel wrote. Adding, removing or reordering a field on
     * one side but not the other shifts every later read onto the wrong data.
     */
    protected LineProfileGson(Parcel in) {
        this.userId = in.readString();
        this.displayName = in.readString();
        this.verified = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.lineId = in.readString();
        this.email = in.readString();
        this.status = in.readString();
        this.pictureFileName = in.readString();
        this.pinCode = in.readString();
        this.failureMessage = in.readString();
        this.token = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.active = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.persisted = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    public static final Parcelable.Creator<LineProfileGson> CREATOR = new Parcelable.Creator<LineProfileGson>() {
        @Override
        public LineProfileGson createFromParcel(Parcel source) {
            return new LineProfileGson(source);
        }

        @Override
        public LineProfileGson[] newArray(int size) {
            return new LineProfileGson[size];
        }
    };
}
