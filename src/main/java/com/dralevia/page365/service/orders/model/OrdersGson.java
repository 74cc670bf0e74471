/*
 * Models a list of orders as Gson parses it from JSON: a Meta block of counters, the orders
 * themselves and an express-type string. Each list entry is a compact Orders record that carries
 * its Customer and Payment. Orders, Customer and Payment are Parcelable, so a single entry can
 * pass between Android components. For each of them, writeToParcel and the Parcel constructor must
 * move their values in the same order.
 */
package com.dralevia.page365.service.orders.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;

/**
 * Gson uses the no-argument constructor, so orders keeps its empty list when the orders key is
 * absent. An explicit JSON null would still replace the list with null.
 */
public class OrdersGson {
    @SerializedName("meta")
    private Meta meta;

    @SerializedName("orders")
    private List<Orders> orders = new ArrayList<>();

    @SerializedName("express_type")
    private String expressType;

    public String getExpressType() {
        return expressType;
    }

    public OrdersGson() {

    }

    public List<Orders> getOrders() {
        return orders;
    }

    /**
     * Summary of one order in the list. id and no are ints here, read through getId and
     * getOrderNo. total and shipmentId are boxed, so absent keys stay null.
     */
    public static class Orders implements Parcelable {

        @SerializedName("customer")
        private Customer customer;

        @SerializedName("id")
        private int orderId;

        @SerializedName("no")
        private int orderNo;

        @SerializedName("created_at")
        private String createdAt;

        @SerializedName("stage")
        private String stage;

        /**
         * Boxed, so callers of getTotal receive null when the JSON had no total.
         */
        @SerializedName("total")
        private Double total;

        @SerializedName("tracking_code")
        private String trackingCode;

        @SerializedName("read")
        private boolean read;

        @SerializedName("credit_card")
        private boolean creditCard;

        @SerializedName("lead")
        private boolean lead;

        @SerializedName("express")
        private boolean express;

        @SerializedName("payment")
        private Payment payment;

        @SerializedName("auto")
        private boolean auto;

        @SerializedName("printed")
        private boolean printed;

        /**
         * Boxed so an absent key stays null. getShipmentId replaces null with its marker value, so
         * callers always get a non-null Long.
         */
        @SerializedName("shipment_id")
        private Long shipmentId;

        @SerializedName("pickup")
        private String pickup;

        public Orders() {
        }

        public String getTrackingCode() {
            return trackingCode;
        }

        public String getCreatedAt() {
            return createdAt;
        }

        public Customer getCustomer() {
            return customer;
        }

        public int getOrderNo() {
            return orderNo;
        }

        public Payment getPayment() {
            return payment;
        }

        public int getId() {
            return orderId;
        }

        public String getPickup() {
            return pickup;
        }

        // -404 stands for an order without a shipment
        public Long getShipmentId() {
            return null != shipmentId ? shipmentId : -404;
        }

        public String getStage() {
            return stage;
        }

        public Double getTotal() {
            return total;
        }

        public boolean isAuto() {
            return auto;
        }

        public boolean isExpress() {
            return express;
        }

        public boolean isRead() {
            return read;
        }

        public boolean isPrinted() {
            return printed;
        }

        /**
         * Writes, in this fixed order: customer, id, number, creation time, stage, total, tracking
         * code, four flags, payment and the auto flag. The Parcel constructor reads the same
         * sequence, so both must change together.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // A null customer is allowed: writeParcelable writes a null marker, which
            // readParcelable turns back into null.
            dest.writeParcelable(this.customer, flags);
            dest.writeInt(this.orderId);
            dest.writeInt(this.orderNo);
            dest.writeString(this.createdAt);
            dest.writeString(this.stage);
            // writeValue keeps the boxed total, so a missing total stays null.
            dest.writeValue(this.total);
            dest.writeString(this.trackingCode);
            dest.writeByte(this.read ? (byte) 1 : (byte) 0);
            dest.writeByte(this.creditCard ? (byte) 1 : (byte) 0);
            dest.writeByte(this.lead ? (byte) 1 : (byte) 0);
            dest.writeByte(this.express ? (byte) 1 : (byte) 0);
            dest.writeParcelable(this.payment, flags);
            dest.writeByte(this.auto ? (byte) 1 : (byte) 0);
        }

        /**
         * The only setter on Orders. Otherwise Gson fills pickup from the pickup key.
         */
        public void setPickup(String pickup) {
            this.pickup = pickup;
        }

        protected Orders(Parcel in) {
            this.customer = in.readParcelable(Customer.class.getClassLoader());
            this.orderId = in.readInt();
            this.orderNo = in.readInt();
            this.createdAt = in.readString();
            this.stage = in.readString();
            // The value read back is a Double, or null when the total was missing.
            this.total = (Double) in.readValue(Double.class.getClassLoader());
            this.trackingCode = in.readString();
            this.read = in.readByte() != 0;
            this.creditCard = in.readByte() != 0;
            this.lead = in.readByte() != 0;
            this.express = in.readByte() != 0;
            this.payment = in.readParcelable(Payment.class.getClassLoader());
            this.auto = in.readByte() != 0;
        }

        public static final Creator<Orders> CREATOR = new Creator<Orders>() {
            @Override
            public Orders createFromParcel(Parcel source) {
                return new Orders(source);
            }

            @Override
            public Orders[] newArray(int size) {
                return new Orders[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Payment summary whose amount is a primitive float, so an absent amount gives 0.0f. Its
         * parcel order is amount, time, provider, which differs from the field order, and the
         * constructor reads in that same parcel order.
         */
        public static class Payment implements Parcelable {
            @SerializedName("provider")
            private String provider;

            @SerializedName("time")
            private String time;

            @SerializedName("amount")
            private float amount;

            public Payment() {
            }

            public float getAmount() {
                return amount;
            }

            public String getProvider() {
                return provider;
            }

            public String getTime() {
                return time;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeFloat(this.amount);
                dest.writeString(this.time);
                dest.writeString(this.provider);
            }

            protected Payment(Parcel in) {
                this.amount = in.readFloat();
                this.time = in.readString();
                this.provider = in.readString();
            }

            public static final Creator<Payment> CREATOR = new Creator<Payment>() {
                @Override
                public Payment createFromParcel(Parcel source) {
                    return new Payment(source);
                }

                @Override
                public Payment[] newArray(int size) {
                    return new Payment[size];
                }
            };

            @Override
            public int describeContents() {
                return 0;
            }
        }

        /**
         * Name and address of the ordering customer, parceled as two strings in that order. Only
         * the name has a getter.
         */
        public static class Customer implements Parcelable {
            @SerializedName("name")
            private String name;

            @SerializedName("address")
            private String address;

            public Customer() {
            }

            public String getName() {
                return name;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.name);
                dest.writeString(this.address);
            }

            protected Customer(Parcel in) {
                this.name = in.readString();
                this.address = in.readString();
            }

            /**
             * readParcelable in the Orders constructor uses this CREATOR to rebuild the Customer
             * from the parcel.
             */
            public static final Creator<Customer> CREATOR = new Creator<Customer>() {
                @Override
                public Customer createFromParcel(Parcel source) {
                    return new Customer(source);
                }

                @Override
                public Customer[] newArray(int size) {
                    return new Customer[size];
                }
            };

            @Override
            public int describeContents() {
                return 0;
            }
        }
    }

    /**
     * Counters and view data that Gson fills from the meta key. The primitive ints and the boolean
     * default to 0 and false when their keys are absent.
     */
    public static class Meta {
        @SerializedName("view")
        private String view;

        @SerializedName("orders_count")
        private int ordersCount;

        @SerializedName("unpaid_count")
        private int unpaidCount;

        @SerializedName("expired_count")
        private int expiredCount;

        @SerializedName("kronos_orders_count")
        private int kronosOrdersCount;

        @SerializedName("unread_orders_count")
        private int unreadOrdersCount;

        @SerializedName("tour_kronos")
        private boolean tourKronos;
    }
}
