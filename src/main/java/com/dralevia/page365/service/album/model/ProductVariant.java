/*
 * Models one variant of a product, parsed by Gson and parcelled so that it can travel inside
 * ProductGson.Product. A variant has its own code, prices, weight and stock record. StockMove
 * describes a single stock movement with a direction, quantity, price and order reference, and has
 * its own parcel layout. Setters let callers change a variant's discount price and weight, and a
 * move's date, note, price and quantity.
 */
package com.dralevia.page365.service.album.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProductVariant implements Parcelable {
    @SerializedName("id")
    private Long id;
    /**
     * Protected rather than private, so subclasses can read or set the variant name directly.
     */
    @SerializedName("name")
    protected String name;
    @SerializedName("code")
    private String code;
    @SerializedName("price")
    private double price;
    @SerializedName("price_before_discount")
    private double priceBeforeDiscount;
    @SerializedName("weight")
    private double weight;
    @SerializedName("stock")
    private ProductStockResponseModel stock;
    @SerializedName("moves")
    private List<StockMove> moves;

    public ProductStockResponseModel getStock() {
        return stock;
    }

    public void setPriceBeforeDiscount(double priceBeforeDiscount) {
        this.priceBeforeDiscount = priceBeforeDiscount;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue keeps a null id as null, and the constructor casts it back to Long.
        dest.writeValue(this.id);
        dest.writeString(this.name);
        dest.writeString(this.code);
        dest.writeDouble(this.price);
        dest.writeDouble(this.priceBeforeDiscount);
        dest.writeDouble(this.weight);
        // A null stock is allowed here and comes back as null from readParcelable.
        dest.writeParcelable(this.stock, flags);
    }

    public ProductVariant() {
    }

    /**
     * Reads each field in the order writeToParcel wrote it. The stock record is found through the
     * class name stored ahead of its data.
     */
    protected ProductVariant(Parcel in) {
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.name = in.readString();
        this.code = in.readString();
        this.price = in.readDouble();
        this.priceBeforeDiscount = in.readDouble();
        this.weight = in.readDouble();
        this.stock = in.readParcelable(ProductStockResponseModel.class.getClassLoader());
    }

    public static final Parcelable.Creator<ProductVariant> CREATOR = new Parcelable.Creator<ProductVariant>() {
        @Override
        public ProductVariant createFromParcel(Parcel source) {
            return new ProductVariant(source);
        }

        @Override
        public ProductVariant[] newArray(int size) {
            return new ProductVariant[size];
        }
    };

    public static class StockMove implements Parcelable {
        @SerializedName("type")
        private MoveType type;//outbound, inbound
        @SerializedName("note")
        private String note;
        @SerializedName("created_at")
        private String createdAt;
        /**
         * Primitive int, so a missing quantity is 0.
         */
        @SerializedName("quantity")
        private int quantity;
        @SerializedName("price")
        private double price;
        /**
         * Boxed so that either order reference can be absent. Both are parcelled with writeValue,
         * which keeps that null.
         */
        @SerializedName("order_id")
        private Long orderId;
        @SerializedName("order_no")
        private Long orderNo;

        /**
         * Gson matches the JSON strings to these constants through the SerializedName on each
         * constant. An unknown string leaves type null.
         */
        public enum MoveType {
            @SerializedName("outbound")
            OUTBOUND,
            @SerializedName("inbound")
            INBOUND
        }

        public void setCreatedAt(String createdAt) {
            this.createdAt = createdAt;
        }

        public void setNote(String note) {
            this.note = note;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public void setQuantity(int quantity) {
            this.quantity = quantity;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.note);
            dest.writeString(this.createdAt);
            // quantity goes out as an int and price as a double, so the constructor must call
            // readInt and then readDouble to stay aligned.
            dest.writeInt(this.quantity);
            dest.writeDouble(this.price);
            dest.writeValue(this.orderId);
            dest.writeValue(this.orderNo);
        }

        public StockMove() {
        }

        /**
         * Reads note, date, quantity, price and the two order references in the order
         * writeToParcel wrote them.
         */
        protected StockMove(Parcel in) {
            this.note = in.readString();
            this.createdAt = in.readString();
            this.quantity = in.readInt();
            this.price = in.readDouble();
            this.orderId = (Long) in.readValue(Long.class.getClassLoader());
            this.orderNo = (Long) in.readValue(Long.class.getClassLoader());
        }

        public static final Parcelable.Creator<StockMove> CREATOR = new Parcelable.Creator<StockMove>() {
            @Override
            public StockMove createFromParcel(Parcel source) {
                return new StockMove(source);
            }

            @Override
            public StockMove[] newArray(int size) {
                return new StockMove[size];
            }
        };
    }
}
