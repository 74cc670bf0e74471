/*
 * Holds one customer entry from a customer list, filled by Gson through the @SerializedName keys
 * and passed between Android components as a Parcelable. The Parcel constructor and writeToParcel
 * must handle the fields in exactly the same order and types, because a Parcel carries no field
 * names, so a new field has to go in the same position in both.
 */
package com.dralevia.page365.service.customer.model.list;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.dralevia.page365.service.generic.Tag;

import app.ui.UrlHelper;

import java.util.ArrayList;

public class Customer implements Parcelable {
    @SerializedName("id")
    private long    id;
    @SerializedName("name")
    private String  name;
    @SerializedName("note")
    private String  note;
    @SerializedName("tags")
    private ArrayList<Tag> tags = new ArrayList<>();
    @SerializedName("first_seen_at")
    private String  firstSeenAt;
    @SerializedName("last_seen_at")
    private String  lastSeenAt;
    @SerializedName("conversations_count")
    private long    conversationsCount;
    @SerializedName("orders_count")
    private long    ordersCount;
    @SerializedName("fbid")
    private String  fbid;
    @SerializedName("profile_picture")
    private String  profilePicture;
    @SerializedName("facebook")
    private boolean facebook;
    @SerializedName("line")
    private boolean line;
    @SerializedName("kronos")
    private boolean kronos;
    @SerializedName("offline")
    private boolean offline;
    @SerializedName("instagram")
    private boolean instagram;

    public String getFirstSeenAt() {
        return firstSeenAt;
    }

    public String getNote() {
        return note;
    }

    public long getOrdersCount() {
        return ordersCount;
    }

    /**
     * Runs the stored value through UrlHelper.normalizeUrl on each call, so the raw value from
     * JSON or the Parcel is kept and parcelled unchanged.
     */
    public String getProfilePicture() {
        return UrlHelper.INSTANCE.normalizeUrl(profilePicture);
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public ArrayList<Tag> getTags() {
        return tags;
    }

    public boolean isFacebook() {
        return facebook;
    }

    public boolean isInstagram() {
        return instagram;
    }

    public boolean isKronos() {
        return kronos;
    }

    public boolean isLine() {
        return line;
    }

    public boolean isOffline() {
        return offline;
    }

    public Customer() {
    
    }
    
    /**
     * Sets only id, name and note, and every other field keeps its default. The int id widens into
     * the long field, so an id beyond the int range cannot be passed here.
     */
    public Customer(int id, String name, String note) {
        this.note = note;
        this.id = id;
        this.name = name;
        
    }
    
    /**
     * Reads in the exact order writeToParcel writes. Tags go into a fresh list, using Tag's class
     * loader to recreate each element.
     */
    protected Customer(Parcel in) {
        id = in.readLong();
        fbid = in.readString();
        name = in.readString();
        note = in.readString();
        firstSeenAt = in.readString();
        lastSeenAt = in.readString();
        conversationsCount = in.readLong();
        ordersCount = in.readLong();
        tags = new ArrayList<>();
        in.readList(tags, Tag.class.getClassLoader());
        profilePicture = in.readString();
        // Each flag was written as a single byte, 1 for true and 0 for false, so any non-zero byte
        // reads back as true.
        facebook = in.readByte() != 0;
        line = in.readByte() != 0;
        kronos = in.readByte() != 0;
        offline = in.readByte() != 0;
        instagram = in.readByte() != 0;
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(fbid);
        dest.writeString(name);
        dest.writeString(note);
        dest.writeString(firstSeenAt);
        dest.writeString(lastSeenAt);
        dest.writeLong(conversationsCount);
        dest.writeLong(ordersCount);
        // writeList records each element's type along with it, so this must be read back with
        // readList, as the Parcel constructor does, and not as a typed list.
        dest.writeList(tags);
        dest.writeString(profilePicture);
        dest.writeByte((byte) (facebook ? 1 : 0));
        dest.writeByte((byte) (line ? 1 : 0));
        dest.writeByte((byte) (kronos ? 1 : 0));
        dest.writeByte((byte) (offline ? 1 : 0));
        dest.writeByte((byte) (instagram ? 1 : 0));
    }
    
    @Override
    public int describeContents() {
        return 0;
    }
    
    public static final Creator<Customer> CREATOR = new Creator<Customer>() {
        @Override
        public Customer createFromParcel(Parcel in) {
            return new Customer(in);
        }
        
        @Override
        public Customer[] newArray(int size) {
            return new Customer[size];
        }
    };
}
