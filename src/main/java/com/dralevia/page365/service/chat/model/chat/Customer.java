/*
 * Holds a chat customer record that Gson fills from JSON keys through the @SerializedName
 * annotations, and that Android can pass between components in a Parcel. A Parcel carries no field
 * names, so writeToParcel and the protected Parcel constructor must handle the fields in the same
 * order. CREATOR is what Android calls to rebuild an instance from that Parcel. The picture URL is
 * not stored; it is worked out from profilePicture each time it is read, and the orders list is
 * parceled as Order elements.
 */
package com.dralevia.page365.service.chat.model.chat;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import app.ui.UrlHelper;

public class Customer implements Parcelable {

    /**
     * id is a primitive long, so a payload without "id" leaves it at 0 rather than null.
     */
    @SerializedName("id") private long id;
    @SerializedName("fbid") private String fbid;
    @SerializedName("name") private String name;
    @SerializedName("phone") private String phone;
    @SerializedName("note")  private String note;
    @SerializedName("email") private String email;
    @SerializedName("address") private String address;
    @SerializedName("last_order") private String lastOrder;
    /**
     * lastOrderId is boxed and may be null; writeValue and readValue record the null case, so it
     * survives parceling.
     */
    @SerializedName("last_order_id") private Long lastOrderId;
    @SerializedName("profile_picture") private String profilePicture;
    /**
     * Both lists start empty, so an instance built without JSON returns an empty list rather than
     * null.
     */
    @SerializedName("tags") private List<Object> tags = new ArrayList<>();
    @SerializedName("orders") private List<Order> orders = new ArrayList<>();

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getLastOrder() {
        return lastOrder;
    }

    public Long getLastOrderId() {
        return lastOrderId;
    }

    public void setLastOrderId(Long lastOrderId) {
        this.lastOrderId = lastOrderId;
    }

    public List<Order> getOrders() {
        return orders;
    }

    /**
     * Passes the raw profilePicture value to facebookPictureUrl on every call; nothing is cached.
     */
    public String getProfilePictureUrl() {
        return UrlHelper.INSTANCE.facebookPictureUrl(profilePicture);
    }

    public Customer() {
    }

    @Override public int describeContents() {
        return 0;
    }

    /**
     * The sequence of writes here is the parcel format; adding or moving a field means changing
     * the Parcel constructor the same way.
     */
    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.fbid);
        dest.writeString(this.name);
        dest.writeString(this.phone);
        dest.writeString(this.note);
        dest.writeString(this.email);
        dest.writeString(this.address);
        dest.writeString(this.lastOrder);
        dest.writeValue(this.lastOrderId);
        dest.writeString(this.profilePicture);
        dest.writeList(this.tags);
        dest.writeList(this.orders);
    }

    protected Customer(Parcel in) {
        this.id = in.readLong();
        this.fbid = in.readString();
        this.name = in.readString();
        this.phone = in.readString();
        this.note = in.readString();
        this.email = in.readString();
        this.address = in.readString();
        this.lastOrder = in.readString();
        this.lastOrderId = (Long) in.readValue(Long.class.getClassLoader());
        this.profilePicture = in.readString();
        // readList appends into an existing list, so each list is created fresh first.
        this.tags = new ArrayList<Object>();
        in.readList(this.tags, Object.class.getClassLoader());
        this.orders = new ArrayList<Order>();
        in.readList(this.orders, Order.class.getClassLoader());
    }

    public static final Parcelable.Creator<Customer> CREATOR = new Parcelable.Creator<Customer>() {
        @Override public Customer createFromParcel(Parcel source) {
            return new Customer(source);
        }

        @Override public Customer[] newArray(int size) {
            return new Customer[size];
        }
    };
}
