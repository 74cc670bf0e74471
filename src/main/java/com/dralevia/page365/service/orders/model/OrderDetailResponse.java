/*
 * Holds one order's detail as Gson parses it from JSON through the @SerializedName keys, and lets
 * the whole order pass between Android components as a Parcelable. Nested types cover the line
 * items with their variants and choices, the status updates, sibling orders, the bank account and
 * a card charge. The top level also refers to separate network models for user, VAT, tax options,
 * shipping options, shipment and structured address. Data arrives through Gson and is read through
 * getters. writeToParcel flattens the order and the Parcel constructor rebuilds it, reading every
 * value in exactly the order it was written. A few getters derive a value instead of returning the
 * field: defaults for null numbers, URLs passed through UrlHelper, a social-customer check, and
 * charge amounts divided by 100.
 */
package com.dralevia.page365.service.orders.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.dralevia.page365.api.account.data.account.StructuralAddressNetwork;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;
import app.ui.UrlHelper;

/**
 * Gson builds this class through the public no-argument constructor, so the four list fields keep
 * their empty ArrayList when their key is absent from the JSON. An explicit JSON null still
 * replaces a list with null.
 */
public class OrderDetailResponse implements Parcelable {

    /**
     * Short records of other orders sent with this one, each holding only id, number and stage;
     * see Sibling.
     */
    @SerializedName("siblings")
    private List<Sibling> siblings = new ArrayList<>();

    @SerializedName("shipping_options")
    private List<OrderShippingOptionNetwork> shippingOptions = new ArrayList<>();

    @SerializedName("items")
    private List<Item> items = new ArrayList<>();

    @SerializedName("updates")
    private List<Update> updates = new ArrayList<>();

    /**
     * Server id of the order, returned by getId. orderNo is a separate value, returned by
     * getOrderNo.
     */
    @SerializedName("id")
    private long orderId;

    @SerializedName("no")
    private long orderNo;

    @SerializedName("stage")
    private String stage;

    @SerializedName("customer_name")
    private String customerName;

    @SerializedName("customer_address")
    private String customerAddress;

    @SerializedName("customer_phone")
    private String customerPhone;

    @SerializedName("customer_email")
    private String customerEmail;

    @SerializedName("note")
    private String note;

    @SerializedName("shipping_link")
    private String shippingLink;

    @SerializedName("shipping_option")
    private String shippingOption;

    /**
     * The money fields here are primitive doubles, so a key missing from the JSON leaves 0.0
     * rather than null.
     */
    @SerializedName("shipping_cost")
    private double shippingCost;

    @SerializedName("discount")
    private double discount;

    @SerializedName("subtotal")
    private double subtotal;

    @SerializedName("total")
    private double total;

    @SerializedName("created_at")
    private String createdAt;

    @SerializedName("expires_on")
    private String expiresOn;

    @SerializedName("invoice_link")
    private String invoiceLink;

    @SerializedName("tracking_code")
    private String trackingCode;

    @SerializedName("paid_at")
    private String paidAt;

    @SerializedName("paid_amount")
    private double paidAmount;

    @SerializedName("slip")
    private String slip;

    /**
     * Count sent by the server. getItemsCount returns this field, not the size of the items list,
     * so the two can differ.
     */
    @SerializedName("items_count")
    private long itemsCount;

    @SerializedName("customer_origin")
    private String customerOrigin;

    @SerializedName("customer_type")
    private String customerType;

    @SerializedName("lead")
    private boolean lead;

    @SerializedName("conversation_id")
    private String conversationId;

    /**
     * Null when the JSON has no bank object; getBank returns it unchanged, so callers must check
     * for null.
     */
    @SerializedName("bank")
    private Bank bank;

    @SerializedName("tracking_code_fresh")
    private boolean trackingCodeFresh;

    @SerializedName("user")
    private OrderDetailUserNetwork user;

    @SerializedName("vat")
    private OrderDetailVatNetwork vat;

    @SerializedName("tax_options")
    private OrderTaxOptionNetwork taxOptions;

    @SerializedName("verify_slip_message")
    private String verifySlipMessage;

    @SerializedName("shipment")
    private OrderShipmentStatusNetwork shipment;

    @SerializedName("auto_message")
    private String autoMessage;

    /**
     * Package-private, unlike the other fields, so classes in this package can read it directly as
     * well as through getStructuralAddress.
     */
    @SerializedName("structural_address")
    StructuralAddressNetwork structuralAddress;

    @SerializedName("verify_slip_text")
    private String verifySlipText;

    /**
     * Boxed, so it is null when the key is absent; getVerifySlipSuccess returns it unchanged.
     */
    @SerializedName("verify_slip_success")
    private Boolean verifySlipSuccess;

    /**
     * Filled only from JSON and read through getCharge, whose getters divide its amounts.
     */
    @SerializedName("charge")
    private Charge charge;

    public double getPaidAmount() {
        return paidAmount;
    }

    public String getInvoiceLink() {
        return invoiceLink;
    }

    public long getItemsCount() {
        return itemsCount;
    }

    public List<Item> getItems() {
        return items;
    }

    public long getOrderNo() {
        return orderNo;
    }

    public String getSlip() {
        return slip;
    }

    public String getNote() {
        return note;
    }

    public String getStage() {
        return stage;
    }

    public StructuralAddressNetwork getStructuralAddress() {
        return structuralAddress;
    }

    public OrderTaxOptionNetwork getTaxOptions() {
        return taxOptions;
    }

    public String getPaidAt() {
        return paidAt;
    }

    public String getTrackingCode() {
        return trackingCode;
    }

    /**
     * Compares customerType with three exact, case-sensitive values. TextUtils.equals accepts
     * null, so a null type returns false. For example "LineAtCustomer" gives true, while
     * "linecustomer" or "WebCustomer" gives false.
     */
    public boolean isSocialCustomer() {
        return TextUtils.equals(customerType, "FbCustomer") || TextUtils.equals(customerType, "LineCustomer")
                || TextUtils.equals(customerType, "LineAtCustomer");
    }

    public OrderShipmentStatusNetwork getShipment() {
        return shipment;
    }

    public String getAutoMessage() {
        return autoMessage;
    }

    public double getShippingCost() {
        return shippingCost;
    }

    public Bank getBank() {
        return bank;
    }

    public double getTotal() {
        return total;
    }

    public OrderDetailUserNetwork getUser() {
        return user;
    }

    /**
     * One status change of the order. It is parceled in the order id, orderNo, stage, own,
     * smsSentTo, paidAmount, createdAt, and the Parcel constructor reads the same sequence, so
     * both must change together.
     */
    public static class Update implements Parcelable {

        @SerializedName("id")
        private long id;

        @SerializedName("order_no")
        private long orderNo;

        @SerializedName("stage")
        private String stage;

        @SerializedName("own")
        private boolean own;

        @SerializedName("sms_sent_to")
        private String smsSentTo;

        @SerializedName("paid_amount")
        private double paidAmount;

        @SerializedName("created_at")
        private String createdAt;

        public Update() {
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(this.id);
            dest.writeLong(this.orderNo);
            dest.writeString(this.stage);
            // A boolean is written as one byte, 1 or 0. The constructor turns any non-zero byte
            // back into true.
            dest.writeByte(this.own ? (byte) 1 : (byte) 0);
            dest.writeString(this.smsSentTo);
            dest.writeDouble(this.paidAmount);
            dest.writeString(this.createdAt);
        }

        protected Update(Parcel in) {
            this.id = in.readLong();
            this.orderNo = in.readLong();
            this.stage = in.readString();
            this.own = in.readByte() != 0;
            this.smsSentTo = in.readString();
            this.paidAmount = in.readDouble();
            this.createdAt = in.readString();
        }

        /**
         * Parcel.readList and readParcelable look up this public static field named CREATOR to
         * rebuild Update objects, so its name and modifiers must stay as they are.
         */
        public static final Creator<Update> CREATOR = new Creator<Update>() {
            @Override
            public Update createFromParcel(Parcel source) {
                return new Update(source);
            }

            @Override
            public Update[] newArray(int size) {
                return new Update[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }
    }

    /**
     * One ordered line. price and productId are boxed so Gson can leave them null when their keys
     * are absent; getPrice turns a null price into 0.
     */
    public static class Item implements Parcelable {

        @SerializedName("id")
        private long id;

        @SerializedName("product_id")
        private Long productId;

        @SerializedName("photo_url")
        private String photoUrl;

        @SerializedName("thumb_url")
        private String thumbUrl;

        @SerializedName("name")
        private String name;

        @SerializedName("price")
        private Double price;

        @SerializedName("quantity")
        private long quantity;

        @SerializedName("variant")
        private Variant variant;

        @SerializedName(value = "note")
        private String note;

        public String getNote() {
            return note;
        }

        public Item() {
        }

        /**
         * Each call passes the stored raw URL through UrlHelper.normalizeUrl. The field itself,
         * and the parcel, keep the value as it came from JSON.
         */
        public String getPhotoUrl() {
            return UrlHelper.INSTANCE.normalizeUrl(photoUrl);
        }

        public Long getProductId() {
            return productId;
        }

        public long getQuantity() {
            return quantity;
        }

        public long getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        /**
         * Same handling as getPhotoUrl: the raw thumbUrl is passed through normalizeUrl on every
         * call.
         */
        public String getThumbUrl() {
            return UrlHelper.INSTANCE.normalizeUrl(thumbUrl);
        }

        public Variant getVariant() {
            return variant;
        }

        /**
         * Setters let callers edit an item after parsing. setPrice and setProductId box their
         * primitive argument, so after either call that field is no longer null.
         */
        public void setName(String name) {
            this.name = name;
        }

        public void setNote(String note) {
            this.note = note;
        }

        /**
         * Unboxes price with a fallback: a null price returns 0.0, and a price of 120.5 returns
         * 120.5.
         */
        public double getPrice() {
            return null != price ? price : 0;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public void setProductId(long productId) {
            this.productId = productId;
        }

        public void setQuantity(long quantity) {
            this.quantity = quantity;
        }

        /**
         * Stock and choice data for the selected variant of an item. Quantities, stockable and
         * weight are boxed so absent keys stay null, and choices starts as an empty list.
         */
        public static class Variant implements Parcelable {

            @SerializedName("product_id")
            private long productId;

            @SerializedName("selected")
            private String selected;

            @SerializedName("code")
            private String code;

            @SerializedName("actual")
            private Long actual;

            @SerializedName("available")
            private Long available;

            @SerializedName("stockable")
            private Boolean stockable;

            @SerializedName("weight")
            private Double weight;

            @SerializedName("choices")
            private List<VariantChoice> choices = new ArrayList<>();

            public long getProductId() {
                return productId;
            }

            public Long getActual() {
                return actual;
            }

            /**
             * A null stockable counts as false, so only an explicit true from JSON gives true.
             */
            public boolean isStockable() {
                return null != stockable && stockable;
            }

            public Long getAvailable() {
                return available;
            }

            public String getCode() {
                return code;
            }

            public String getSelected() {
                return selected;
            }

            public List<VariantChoice> getChoices() {
                return choices;
            }

            public Double getWeight() {
                return weight;
            }

            public Variant() {
            }

            /**
             * writeValue stores a type tag before each boxed value, so a null actual, available,
             * stockable or weight comes back as null. choices goes through writeList, which writes
             * the Serializable VariantChoice entries with Java serialization.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeLong(this.productId);
                dest.writeString(this.selected);
                dest.writeString(this.code);
                dest.writeValue(this.actual);
                dest.writeValue(this.available);
                dest.writeValue(this.stockable);
                dest.writeValue(this.weight);
                dest.writeList(this.choices);
            }

            protected Variant(Parcel in) {
                this.productId = in.readLong();
                this.selected = in.readString();
                this.code = in.readString();
                this.actual = (Long) in.readValue(Long.class.getClassLoader());
                this.available = (Long) in.readValue(Long.class.getClassLoader());
                this.stockable = (Boolean) in.readValue(Boolean.class.getClassLoader());
                this.weight = (Double) in.readValue(Double.class.getClassLoader());
                // readList appends into the list it is given, so choices is replaced by a fresh
                // list first. The class loader passed in lets the serialized VariantChoice entries
                // be resolved.
                this.choices = new ArrayList<>();
                in.readList(this.choices, OrderDetailResponse.Item.Variant.VariantChoice.class.getClassLoader());
            }

            public static final Creator<Variant> CREATOR = new Creator<Variant>() {
                @Override
                public OrderDetailResponse.Item.Variant createFromParcel(Parcel source) {
                    return new OrderDetailResponse.Item.Variant(source);
                }

                @Override
                public OrderDetailResponse.Item.Variant[] newArray(int size) {
                    return new OrderDetailResponse.Item.Variant[size];
                }
            };

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Serializable rather than Parcelable, so inside a Variant parcel each choice goes
             * through Java serialization. Every field is boxed and can be null.
             */
            public static class VariantChoice implements Serializable {

                @SerializedName("id")
                private Long id;

                @SerializedName("name")
                private String name;

                @SerializedName("actual")
                private Long actual;

                @SerializedName("available")
                private Long available;

                @SerializedName("price_before_discount")
                private Double priceBeforeDiscount;

                @SerializedName("price")
                private Double price;

                public Long getAvailable() {
                    return available;
                }

                public Long getId() {
                    return id;
                }

                public String getName() {
                    return name;
                }

                public Double getPrice() {
                    return price;
                }

            }
        }

        /**
         * Returns 0 because none of the parceled fields are file descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Layout: id, photoUrl, thumbUrl, name, price, quantity, note, productId, variant. The Parcel constructor
         * below reads in this same order.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(this.id);
            dest.writeString(this.photoUrl);
            dest.writeString(this.thumbUrl);
            dest.writeString(this.name);
            // writeDouble takes a primitive, so a null price is written as 0 and reads back as
            // 0.0.
            dest.writeDouble(this.price != null ? this.price : 0);
            dest.writeLong(this.quantity);
            dest.writeString(this.note);
            // productId goes through writeValue, so a null id stays null after the round trip.
            dest.writeValue(this.productId);
            // writeParcelable records the variant's class name and accepts a null variant. The
            // constructor reads it back with Variant's class loader.
            dest.writeParcelable(this.variant, flags);
        }

        protected Item(Parcel in) {
            this.id = in.readLong();
            this.photoUrl = in.readString();
            this.thumbUrl = in.readString();
            this.name = in.readString();
            this.price = in.readDouble();
            this.quantity = in.readLong();
            this.note = in.readString();
            this.productId = (Long) in.readValue(Long.class.getClassLoader());
            this.variant = in.readParcelable(Variant.class.getClassLoader());
        }

        public static final Creator<Item> CREATOR = new Creator<Item>() {
            @Override
            public Item createFromParcel(Parcel source) {
                return new Item(source);
            }

            @Override
            public Item[] newArray(int size) {
                return new Item[size];
            }
        };
    }

    /**
     * Account details for payment. bankId is boxed so it can be absent.
     */
    public static class Bank implements Parcelable {

        @SerializedName("bank_id")
        private Long bankId;

        @SerializedName("bank_name")
        private String bankName;

        @SerializedName("bank_no")
        private String bankNo;

        @SerializedName("bank_account")
        private String bankAccount;

        @SerializedName(value = "bank_slug")
        private String bankSlug;

        public String getBankSlug() {
            return bankSlug;
        }

        public Bank() {
        }

        public String getBankAccount() {
            return bankAccount;
        }

        /**
         * Returns 0 in place of a null bankId, so the result is never null: an absent bank_id
         * gives 0, and 7 gives 7.
         */
        public Long getBankId() {
            return null != bankId ? bankId : 0;
        }

        public String getBankNo() {
            return bankNo;
        }

        public String getBankName() {
            return bankName;
        }

        /**
         * Writes four strings in the order name, number, account, slug. The Parcel constructor
         * reads them back in that same order.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.bankName);
            dest.writeString(this.bankNo);
            dest.writeString(this.bankAccount);
            dest.writeString(this.bankSlug);
        }

        protected Bank(Parcel in) {
            this.bankName = in.readString();
            this.bankNo = in.readString();
            this.bankAccount = in.readString();
            this.bankSlug = in.readString();
        }

        public static final Creator<Bank> CREATOR = new Creator<Bank>() {
            @Override
            public Bank createFromParcel(Parcel source) {
                return new Bank(source);
            }

            @Override
            public Bank[] newArray(int size) {
                return new Bank[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }
    }

    public long getId() {
        return orderId;
    }

    public String getConversationId() {
        return conversationId;
    }

    public OrderDetailVatNetwork getVat() {
        return vat;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getVerifySlipText() {
        return verifySlipText;
    }

    /**
     * Returns the nested user's id as text. It returns null when user or its id is null; otherwise
     * it returns the id's toString, so an id of 42 gives "42".
     */
    public String getUserName() {
        if (null == user) {
            return null;
        }
        if (null == user.getId()) {
            return null;
        }
        return user.getId().toString();
    }

    public Charge getCharge() {
        return charge;
    }

    public String getCustomerAddress() {
        return customerAddress;
    }

    public long getCustomerId() {
        return customerId;
    }

    /**
     * Declared here among the getters, but in the parcel it is written and read near the end,
     * right after verifySlipSuccess.
     */
    @SerializedName("customer_id")
    private long customerId;

    public String getVerifySlipMessage() {
        return this.verifySlipMessage;
    }

    public String getCustomerPhone() {
        return customerPhone;
    }

    public List<OrderShippingOptionNetwork> getShippingOptions() {
        return shippingOptions;
    }

    public String getCustomerName() {
        return customerName;
    }

    public List<Sibling> getSiblings() {
        return siblings;
    }

    public Boolean getVerifySlipSuccess() {
        return verifySlipSuccess;
    }

    public String getCustomerType() {
        return customerType;
    }

    public boolean isPrinted() {
        return printed;
    }

    public boolean isTrackingCodeFresh() {
        return trackingCodeFresh;
    }

    /**
     * Like customerId, its parcel position is near the end, after customerId, not where it is
     * declared.
     */
    @SerializedName(value = "printed")
    private boolean printed;

    public double getDiscount() {
        return discount;
    }

    public String getExpiresOn() {
        return expiresOn;
    }

    public String getShippingOption() {
        return shippingOption;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes every top-level field in a fixed order that the Parcel constructor replays value by
     * value. If a field is added, removed or moved on only one side, every later read shifts and
     * the rebuilt order is corrupted. Lists go through writeList, nested models through
     * writeParcelable with their class name, and booleans as one byte.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeList writes each element with writeValue. For Parcelable elements this records the
        // class name, so readList can rebuild them with the matching class loader.
        dest.writeList(this.siblings);
        dest.writeList(this.shippingOptions);
        dest.writeLong(this.orderId);
        dest.writeLong(this.orderNo);
        dest.writeString(this.stage);
        dest.writeString(this.customerName);
        dest.writeString(this.customerAddress);
        dest.writeString(this.customerPhone);
        dest.writeString(this.customerEmail);
        dest.writeString(this.note);
        dest.writeString(this.shippingLink);
        dest.writeString(this.shippingOption);
        dest.writeDouble(this.shippingCost);
        dest.writeDouble(this.discount);
        dest.writeDouble(this.subtotal);
        dest.writeDouble(this.total);
        dest.writeString(this.createdAt);
        dest.writeString(this.expiresOn);
        dest.writeString(this.invoiceLink);
        dest.writeString(this.trackingCode);
        dest.writeString(this.paidAt);
        dest.writeDouble(this.paidAmount);
        dest.writeString(this.slip);
        dest.writeLong(this.itemsCount);
        dest.writeString(this.customerOrigin);
        dest.writeString(this.customerType);
        dest.writeByte(this.lead ? (byte) 1 : (byte) 0);
        dest.writeString(this.conversationId);
        // A null bank is allowed: writeParcelable writes a null marker, and readParcelable returns
        // null for it.
        dest.writeParcelable(this.bank, flags);
        dest.writeList(this.items);
        dest.writeList(this.updates);
        dest.writeByte(this.trackingCodeFresh ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.user, flags);
        dest.writeParcelable(this.vat, flags);
        dest.writeParcelable(this.taxOptions, flags);
        dest.writeString(this.verifySlipMessage);
        dest.writeParcelable(this.structuralAddress, flags);
        dest.writeString(this.verifySlipText);
        // Only Boolean.TRUE writes 1; false and null both write 0, so a null verifySlipSuccess
        // reads back as false.
        dest.writeByte(Boolean.TRUE.equals(this.verifySlipSuccess) ? (byte) 1 : (byte) 0);
        dest.writeLong(this.customerId);
        dest.writeByte(this.printed ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.shipment, flags);
        dest.writeString(this.autoMessage);
    }

    public OrderDetailResponse() {
    }

    /**
     * Reads values back in exactly the order writeToParcel wrote them. Each list is created fresh
     * before readList, because readList adds to the list it is given.
     */
    protected OrderDetailResponse(Parcel in) {
        this.siblings = new ArrayList<>();
        in.readList(this.siblings, Sibling.class.getClassLoader());
        this.shippingOptions = new ArrayList<>();
        in.readList(this.shippingOptions, OrderShippingOptionNetwork.class.getClassLoader());
        this.orderId = in.readLong();
        this.orderNo = in.readLong();
        this.stage = in.readString();
        this.customerName = in.readString();
        this.customerAddress = in.readString();
        this.customerPhone = in.readString();
        this.customerEmail = in.readString();
        this.note = in.readString();
        this.shippingLink = in.readString();
        this.shippingOption = in.readString();
        this.shippingCost = in.readDouble();
        this.discount = in.readDouble();
        this.subtotal = in.readDouble();
        this.total = in.readDouble();
        this.createdAt = in.readString();
        this.expiresOn = in.readString();
        this.invoiceLink = in.readString();
        this.trackingCode = in.readString();
        this.paidAt = in.readString();
        this.paidAmount = in.readDouble();
        this.slip = in.readString();
        this.itemsCount = in.readLong();
        this.customerOrigin = in.readString();
        this.customerType = in.readString();
        this.lead = in.readByte() != 0;
        this.conversationId = in.readString();
        this.bank = in.readParcelable(OrderDetailResponse.Bank.class.getClassLoader());
        this.items = new ArrayList<>();
        in.readList(this.items, Item.class.getClassLoader());
        this.updates = new ArrayList<>();
        in.readList(this.updates, Update.class.getClassLoader());
        this.trackingCodeFresh = in.readByte() != 0;
        this.user = in.readParcelable(OrderDetailUserNetwork.class.getClassLoader());
        this.vat = in.readParcelable(OrderDetailVatNetwork.class.getClassLoader());
        this.taxOptions = in.readParcelable(OrderTaxOptionNetwork.class.getClassLoader());
        this.verifySlipMessage = in.readString();
        this.structuralAddress = in.readParcelable(StructuralAddressNetwork.class.getClassLoader());
        this.verifySlipText = in.readString();
        // Any non-zero byte becomes true and zero becomes false, so after this constructor
        // verifySlipSuccess is never null.
        this.verifySlipSuccess = in.readByte() == 0 ? false : true;
        this.customerId = in.readLong();
        this.printed = in.readByte() != 0;
        this.shipment = in.readParcelable(OrderShipmentStatusNetwork.class.getClassLoader());
        this.autoMessage = in.readString();
    }

    /**
     * Android finds this public static CREATOR to rebuild the order from a Parcel, for example
     * when it is passed in an Intent or Bundle.
     */
    public static final Creator<OrderDetailResponse> CREATOR = new Creator<OrderDetailResponse>() {
        @Override
        public OrderDetailResponse createFromParcel(Parcel source) {
            return new OrderDetailResponse(source);
        }

        @Override
        public OrderDetailResponse[] newArray(int size) {
            return new OrderDetailResponse[size];
        }
    };

    /**
     * Minimal record of another order, parceled as id, orderNo and stage in that order.
     */
    public static class Sibling implements Parcelable {
        @SerializedName("id")
        private long id;

        @SerializedName("no")
        private long orderNo;

        @SerializedName("stage")
        private String stage;

        public Sibling() {
        }

        public long getOrderNo() {
            return orderNo;
        }

        public String getStage() {
            return stage;
        }

        public long getId() {
            return id;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(this.id);
            dest.writeLong(this.orderNo);
            dest.writeString(this.stage);
        }

        protected Sibling(Parcel in) {
            this.id = in.readLong();
            this.orderNo = in.readLong();
            this.stage = in.readString();
        }

        public static final Creator<Sibling> CREATOR = new Creator<Sibling>() {
            @Override
            public Sibling createFromParcel(Parcel source) {
                return new Sibling(source);
            }

            @Override
            public Sibling[] newArray(int size) {
                return new Sibling[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }
    }

    /**
     * Card charge data filled only from JSON. The amount fields are primitives, so absent keys
     * give 0, and their getters then return 0.0.
     */
    public static class Charge {
        @SerializedName("amount")
        private double amount;

        @SerializedName("total_amount")
        private double totalAmount;

        @SerializedName("total_fee_amount")
        private double totalFeeAmount;

        @SerializedName("card_brand")
        private String cardBrand;

        @SerializedName("captured_at")
        private String capturedAt;

        // amounts arrive in hundredths and are returned as whole units
        public double getAmount() {
            return amount / 100;
        }

        public String getCapturedAt() {
            return capturedAt;
        }

        /**
         * Same division as getAmount: a total_amount of 12345 gives 123.45.
         */
        public double getTotalAmount() {
            return totalAmount / 100;
        }

        /**
         * A total_fee_amount of 250 gives 2.5.
         */
        public double getTotalFeeAmount() {
            return totalFeeAmount / 100;
        }
    }
}
