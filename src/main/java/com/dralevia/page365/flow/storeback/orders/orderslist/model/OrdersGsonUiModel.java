/*
 * Builds a list row model from an OrdersGson.Orders, copying and formatting its fields once in the
 * constructor. These cover the title, customer name, state, ids, created time, total, payment
 * details, tracking code, pickup stage and flags. Unlike the other row models, checked and enabled
 * can be changed through the setters. The parcel constructor and writeToParcel carry every field
 * except printable in one fixed order, with the order object itself nested as a Parcelable.
 */
package com.dralevia.page365.flow.storeback.orders.orderslist.model;

import android.os.Parcel;
import android.text.TextUtils;

import com.dralevia.page365.service.orders.model.OrdersGson;

import app.orders.ui.BankLogos;

import app.ui.DateTimeUtils;

public class OrdersGsonUiModel implements OrdersItemUiModel<OrdersGson.Orders> {
    public static final Creator<OrdersGsonUiModel> CREATOR = new Creator<OrdersGsonUiModel>() {
        @Override
        public OrdersGsonUiModel createFromParcel(Parcel in) {
            return new OrdersGsonUiModel(in);
        }

        @Override
        public OrdersGsonUiModel[] newArray(int size) {
            return new OrdersGsonUiModel[size];
        }
    };

    private String trackingCode;

    private int state;
    private String orderTitle;
    private String customerName;
    private String amountText;
    private Double total;
    private long id;
    private long sequenceNumber;
    private OrdersGson.Orders order;
    private String paymentDate;
    private String paymentNote;
    private boolean checked;
    private int shippingStage;
    /**
     * Stays false when order is null. Otherwise the order's read flag replaces it.
     */
    private boolean enabled = false;
    private boolean pending;
    /**
     * Kept when there is no payment with a time, so getPaymentAmount then returns -404.
     */
    private float paymentAmount = -404;
    private boolean hasPayment;
    private boolean printable;

    public OrdersGsonUiModel(final OrdersGson.Orders order) {
        this.order = order;

        // A null order leaves every field at its default: null strings and total, zero ids, state
        // 0 and shippingStage 0.
        if (order == null) {
            return;
        }

        final OrdersGson.Orders.Customer customer = order.getCustomer();
        final OrdersGson.Orders.Payment payment = order.getPayment();
        final long orderNumber = order.getOrderNo();

        // The order number becomes the title: for example, 57 gives "#57".
        orderTitle = "#" + String.valueOf(orderNumber);

        if (customer != null) {
            customerName = customer.getName();
        }

        state = (int) BankLogos.stageToState(order.getStage());
        id = order.getId();
        // The shipment id is stored as sequenceNumber and returned by getItemCount.
        sequenceNumber = order.getShipmentId();
        // amountText holds the creation time formatted by DateTimeUtils.formatIsoTimeShort, not an
        // amount.
        amountText = DateTimeUtils.formatIsoTimeShort(order.getCreatedAt());
        total = order.getTotal();
        printable = order.isPrinted();

        // hasPayment becomes true only here, when the payment and its time are both present. The
        // date is then reformatted to the dd MMM yyyy HH:mm pattern and the amount is copied.
        if (payment != null && payment.getTime() != null) {
            hasPayment = true;
            paymentDate = DateTimeUtils.reformatIsoDate(payment.getTime(), "dd MMM yyyy HH:mm");
            paymentAmount = payment.getAmount();

            // paymentNote is set to the provider only for state 3 with a non-null provider.
            // Otherwise it stays null.
            if (state == 3) {
                if (payment.getProvider() != null) {
                    paymentNote = payment.getProvider();
                }
            }
        } else if (state == 4
                || state == 5
                || state == 6
                || state == 3) {
            if (!TextUtils.isEmpty(order.getTrackingCode())) {
                hasPayment = false;
            }
        }

        trackingCode = order.getTrackingCode();

        // TextUtils.equals accepts a null pickup. "ready", "called" and "invalid" map to 1, 2 and
        // 3. Any other value, null included, leaves shippingStage at 0.
        if (TextUtils.equals(order.getPickup(), "ready")) {
            shippingStage = 1;
        } else if (TextUtils.equals(order.getPickup(), "called")) {
            shippingStage = 2;
        } else if (TextUtils.equals(order.getPickup(), "invalid")) {
            shippingStage = 3;
        }

        // enabled comes from the read flag and pending from the express flag. setEnabled can
        // change enabled later.
        enabled = order.isRead();
        pending = order.isExpress();
    }

    /**
     * Reads must follow the write order exactly. printable is not in the parcel, so it is false
     * after restore.
     */
    protected OrdersGsonUiModel(final Parcel in) {
        this.trackingCode = in.readString();
        this.state = in.readInt();
        this.sequenceNumber = in.readLong();
        this.id = in.readLong();
        order = in.readParcelable(OrdersGson.Orders.class.getClassLoader());
        this.orderTitle = in.readString();
        this.customerName = in.readString();
        this.amountText = in.readString();
        // readValue pairs with writeValue, so a null total survives the round trip.
        this.total = (Double) in.readValue(Double.class.getClassLoader());
        this.paymentDate = in.readString();
        this.paymentNote = in.readString();
        // Each boolean is stored as one byte: 1 for true, 0 for false.
        this.checked = in.readByte() != 0;
        this.shippingStage = in.readInt();
        this.pending = in.readByte() != 0;
        this.paymentAmount = in.readFloat();
        this.hasPayment = in.readByte() != 0;
        this.enabled = in.readByte() != 0;
    }

    @Override
    public String getAmountText() {
        return amountText;
    }

    @Override
    public float getPaymentAmount() {
        return paymentAmount;
    }

    /**
     * Returns the shipment id saved as sequenceNumber.
     */
    @Override
    public long getItemCount() {
        return sequenceNumber;
    }

    @Override
    public String getTrackingCode() {
        return trackingCode;
    }

    public String getOrderTitle() {
        return orderTitle;
    }

    public OrdersGson.Orders getOrder() {
        return order;
    }

    public int getShippingStage() {
        return shippingStage;
    }

    @Override
    public boolean hasPayment() {
        return hasPayment;
    }

    public boolean isPrintable() {
        return printable;
    }

    @Override
    public long getId() {
        return id;
    }

    @Override
    public int getState() {
        return state;
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public Double getTotal() {
        return total;
    }

    @Override
    public String getCustomerName() {
        return customerName;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public String getPaymentDate() {
        return paymentDate;
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public boolean isPending() {
        return pending;
    }

    @Override
    public String getPaymentNote() {
        return paymentNote;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.trackingCode);
        dest.writeInt(this.state);
        dest.writeLong(this.sequenceNumber);
        dest.writeLong(this.id);
        dest.writeParcelable(this.order, flags);
        dest.writeString(this.orderTitle);
        dest.writeString(this.customerName);
        dest.writeString(this.amountText);
        dest.writeValue(this.total);
        dest.writeString(this.paymentDate);
        dest.writeString(this.paymentNote);
        dest.writeByte(this.checked ? (byte) 1 : (byte) 0);
        dest.writeInt(this.shippingStage);
        dest.writeByte(this.pending ? (byte) 1 : (byte) 0);
        dest.writeFloat(this.paymentAmount);
        dest.writeByte(this.hasPayment ? (byte) 1 : (byte) 0);
        dest.writeByte(this.enabled ? (byte) 1 : (byte) 0);
    }
}
