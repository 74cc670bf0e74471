/*
 * Wraps one page of a customer list response: the customers array and a meta block, both mapped
 * from JSON by Gson and carried between Android components as Parcelables. writeToParcel and the
 * Parcel constructor must keep the same order, meta first and then customers. The nested Meta
 * class keeps its own matching order for view, count and tags.
 */
package com.dralevia.page365.service.customer.model.list;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.dralevia.page365.service.generic.Tag;

import java.util.ArrayList;

public class CustomerGson implements Parcelable {
    @SerializedName("customers")
    private ArrayList<Customer> customers = new ArrayList<>();
    @SerializedName("meta")
    private Meta meta;
    
    public ArrayList<Customer> getCustomers() {
        return customers;
    }
    
    public Meta getMeta() {
        return meta;
    }
    
    public CustomerGson() {
        
    }
    
    protected CustomerGson(Parcel in) {
        // readParcelable uses Meta's class loader to find the class named in the Parcel, and a
        // null meta written here comes back as null.
        meta = in.readParcelable(Meta.class.getClassLoader());
        customers = in.createTypedArrayList(Customer.CREATOR);
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(meta, flags);
        dest.writeTypedList(customers);
    }
    
    @Override
    public int describeContents() {
        return 0;
    }
    
    public static final Creator<CustomerGson> CREATOR = new Creator<CustomerGson>() {
        @Override
        public CustomerGson createFromParcel(Parcel in) {
            return new CustomerGson(in);
        }
        
        @Override
        public CustomerGson[] newArray(int size) {
            return new CustomerGson[size];
        }
    };
    
    public static class Meta implements Parcelable {
        @SerializedName("view")
        private String view;
        @SerializedName("tags")
        private ArrayList<Tag> tags = new ArrayList<>();
        @SerializedName("customers_count")
        private long customersCount;
        
        public Meta() {
        
        }
        
        /**
         * Reads view, then customersCount, then tags, mirroring writeToParcel. Tags are rebuilt
         * through Tag.CREATOR, so they must be written with writeTypedList.
         */
        protected Meta(Parcel in) {
            view = in.readString();
            customersCount = in.readLong();
            tags = in.createTypedArrayList(Tag.CREATOR);
        }
        
        public ArrayList<Tag> getTags() {
            return tags;
        }
        
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(view);
            dest.writeLong(customersCount);
            dest.writeTypedList(tags);
        }
        
        @Override
        public int describeContents() {
            return 0;
        }
        
        public static final Creator<Meta> CREATOR = new Creator<Meta>() {
            @Override
            public Meta createFromParcel(Parcel in) {
                return new Meta(in);
            }
            
            @Override
            public Meta[] newArray(int size) {
                return new Meta[size];
            }
        };
        
    }
}
