/*
 * Holds one order summary (id, number, stage and total) that Gson maps from JSON and that travels
 * in a Parcel, for example inside a chat Customer's orders list. All four fields are boxed, so
 * each may be null. The constructor reads them back in exactly the order writeToParcel writes
 * them.
 */
package com.dralevia.page365.service.chat.model.chat;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Order implements Parcelable {
    @SerializedName("id")
    private Integer id;
    @SerializedName("no")
    private Integer no;
    @SerializedName("stage")
    private String stage;
    @SerializedName("total")
    private Float total;

    public Integer getId() {
        return id;
    }

    public Integer getNo() {
        return no;
    }

    public String getStage() {
        return stage;
    }

    public Order() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags each value with its type, so a null id, no or total comes back as null
        // rather than 0.
        dest.writeValue(this.id);
        dest.writeValue(this.no);
        dest.writeString(this.stage);
        dest.writeValue(this.total);
    }

    protected Order(Parcel in) {
        this.id = (Integer) in.readValue(Integer.class.getClassLoader());
        this.no = (Integer) in.readValue(Integer.class.getClassLoader());
        this.stage = in.readString();
        this.total = (Float) in.readValue(Float.class.getClassLoader());
    }

    public static final Parcelable.Creator<Order> CREATOR = new Parcelable.Creator<Order>() {
        @Override
        public Order createFromParcel(Parcel source) {
            return new Order(source);
        }

        @Override
        public Order[] newArray(int size) {
            return new Order[size];
        }
    };
}
