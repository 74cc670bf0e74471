/*
 * Holds a customer-detail response: one Customer record, that customer's Orders, and a private
 * conversation id. Gson fills it from JSON. Each class pairs writeToParcel with a Parcel
 * constructor that reads the same fields in the same order, and CREATOR rebuilds instances from a
 * Parcel. The outer object writes the orders with writeList and the customer with writeParcelable.
 * Its reader recreates the list and passes the nested Order class loader, so each element comes
 * back as CustomerDetailGson.Order.
 */
package com.dralevia.page365.service.customer.model.detail;

import android.os.Parcel;
import android.os.Parcelable;

import com.dralevia.page365.service.generic.Tag;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import app.ui.UrlHelper;

public class CustomerDetailGson implements Parcelable {

    /**
     * Gson runs the no-argument constructor, so when "private_conversation" is absent the field
     * keeps -404 instead of 0, and parceling carries that value unchanged.
     */
    @SerializedName("private_conversation") private long privateConversation = -404;
    @SerializedName("orders") private List<Order> orders = new ArrayList<>();
    @SerializedName("customer") private Customer customer;

    public List<Order> getOrders() {
        return orders;
    }

    public long getPrivateConversation() {
        return privateConversation;
    }

    public Customer getCustomer() {
        return customer;
    }

    public void setCustomer(Customer customer) {
        this.customer = customer;
    }

    public CustomerDetailGson() {
    }

    @Override public int describeContents() {
        return 0;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.privateConversation);
        dest.writeList(this.orders);
        dest.writeParcelable(this.customer, flags);
    }

    protected CustomerDetailGson(Parcel in) {
        this.privateConversation = in.readLong();
        // readList appends into an existing list, so a fresh one is made first; the class loader
        // lets each element be resolved as the nested Order type.
        this.orders = new ArrayList<CustomerDetailGson.Order>();
        in.readList(this.orders, CustomerDetailGson.Order.class.getClassLoader());
        // The customer may be null; writeParcelable and readParcelable carry the null through.
        this.customer = in.readParcelable(CustomerDetailGson.Customer.class.getClassLoader());
    }

    public static final Parcelable.Creator<CustomerDetailGson> CREATOR = new Parcelable.Creator<CustomerDetailGson>() {
        @Override public CustomerDetailGson createFromParcel(Parcel source) {
            return new CustomerDetailGson(source);
        }

        @Override public CustomerDetailGson[] newArray(int size) {
            return new CustomerDetailGson[size];
        }
    };

    /**
     * Full customer record for the detail screen: account and customer ids, counts of orders and
     * conversations, first and last seen timestamps as strings, contact fields, a note, shared Tag
     * objects and the last order id.
     */
    public static class Customer implements Parcelable {
        @SerializedName("account_id") private long accountId;
        @SerializedName("id") private long id;
        @SerializedName("name") private String name;
        @SerializedName("fbid") private String fbid;
        @SerializedName("lid") private String lid;
        @SerializedName("type") private String type;
        @SerializedName("orders_count") private long ordersCount;
        @SerializedName("conversations_count") private long conversationsCount;
        @SerializedName("first_seen_at") private String firstSeenAt;
        @SerializedName("last_seen_at") private String lastSeenAt;
        @SerializedName("phone") private String phone;
        @SerializedName("email") private String email;
        @SerializedName("address") private String address;
        @SerializedName("note") private String note;
        /**
         * Uses the shared generic Tag type, which is written with writeTypedList and read back
         * through Tag.CREATOR.
         */
        @SerializedName("tags") private ArrayList<Tag> tags = new ArrayList<>();
        @SerializedName("profile_picture") private String profilePicture;
        /**
         * Unlike the boxed field in the chat Customer, this is a primitive, so a missing key
         * yields 0 and null cannot be represented.
         */
        @SerializedName("last_order_id") private long lastOrderId;

        public long getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getAddress() {
            return address;
        }

        public String getFirstSeenAt() {
            return firstSeenAt;
        }

        public String getLastSeenAt() {
            return lastSeenAt;
        }

        public String getNote() {
            return note;
        }

        public ArrayList<Tag> getTags() {
            return tags;
        }

        public void setLastOrderId(long lastOrderId) {
            this.lastOrderId = lastOrderId;
        }

        public String getPhone() {
            return phone;
        }

        // The fbid-based picture takes precedence over the stored profile picture
        public String getProfilePictureUrl() {
            if(fbid != null) return UrlHelper.INSTANCE.facebookPictureUrl(fbid);
            // An empty fbid string is still non-null and takes the fbid path; only a null fbid
            // makes the stored profilePicture go through normalizeUrl.
            return UrlHelper.INSTANCE.normalizeUrl(profilePicture);
        }

        public void setTags(ArrayList<Tag> tags) {
            // Stores the caller's list reference directly, so later changes to that list show up
            // here and get parceled.
            this.tags = tags;
        }

        public Customer() {
        }

        @Override public int describeContents() {
            return 0;
        }

        /**
         * Seventeen fields are written here, and the Parcel constructor reads the same seventeen
         * in this same sequence; the tags list sits between note and profilePicture on both sides.
         */
        @Override public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(this.accountId);
            dest.writeLong(this.id);
            dest.writeString(this.name);
            dest.writeString(this.fbid);
            dest.writeString(this.lid);
            dest.writeString(this.type);
            dest.writeLong(this.ordersCount);
            dest.writeLong(this.conversationsCount);
            dest.writeString(this.firstSeenAt);
            dest.writeString(this.lastSeenAt);
            dest.writeString(this.phone);
            dest.writeString(this.email);
            dest.writeString(this.address);
            dest.writeString(this.note);
            dest.writeTypedList(this.tags);
            dest.writeString(this.profilePicture);
            dest.writeLong(this.lastOrderId);
        }

        protected Customer(Parcel in) {
            this.accountId = in.readLong();
            this.id = in.readLong();
            this.name = in.readString();
            this.fbid = in.readString();
            this.lid = in.readString();
            this.type = in.readString();
            this.ordersCount = in.readLong();
            this.conversationsCount = in.readLong();
            this.firstSeenAt = in.readString();
            this.lastSeenAt = in.readString();
            this.phone = in.readString();
            this.email = in.readString();
            this.address = in.readString();
            this.note = in.readString();
            this.tags = in.createTypedArrayList(Tag.CREATOR);
            this.profilePicture = in.readString();
            this.lastOrderId = in.readLong();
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

    /**
     * One order in the detail list, with a long id and number, a stage string, customer contact
     * copies, a note, an expiry string and a double total.
     */
    public static class Order implements Parcelable {
        @SerializedName("id") private long id;
        @SerializedName("no") private long no;
        @SerializedName("stage") private String stage;
        @SerializedName("customer_name") private String customerName;
        @SerializedName("customer_phone") private String customerPhone;
        @SerializedName("note") private String note;
        /**
         * This is the only key here in camelCase; the JSON must use "expiresOn" exactly, not an
         * underscore form.
         */
        @SerializedName("expiresOn") private String expiresOn;
        @SerializedName("total") private double total;

        public long getNo() {
            return no;
        }

        public String getStage() {
            return stage;
        }

        public long getId() {
            return id;
        }

        public Order() {
        }

        @Override public int describeContents() {
            return 0;
        }

        @Override public void writeToParcel(Parcel dest, int flags) {
            // id, no and total are primitives, so they are written directly and can never be null;
            // only the string fields may carry null.
            dest.writeLong(this.id);
            dest.writeLong(this.no);
            dest.writeString(this.stage);
            dest.writeString(this.customerName);
            dest.writeString(this.customerPhone);
            dest.writeString(this.note);
            dest.writeString(this.expiresOn);
            dest.writeDouble(this.total);
        }

        protected Order(Parcel in) {
            this.id = in.readLong();
            this.no = in.readLong();
            this.stage = in.readString();
            this.customerName = in.readString();
            this.customerPhone = in.readString();
            this.note = in.readString();
            this.expiresOn = in.readString();
            this.total = in.readDouble();
        }

        public static final Parcelable.Creator<Order> CREATOR = new Parcelable.Creator<Order>() {
            @Override public Order createFromParcel(Parcel source) {
                return new Order(source);
            }

            @Override public Order[] newArray(int size) {
                return new Order[size];
            }
        };
    }
}
