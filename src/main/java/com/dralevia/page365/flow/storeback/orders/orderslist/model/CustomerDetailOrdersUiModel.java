/*
 * Wraps a customer-detail order as a list row model. The constructor derives a title, customer
 * name, numeric state and id, and keeps the source order. The parcel constructor and writeToParcel
 * carry these five values through a Parcel in one fixed order. The payment, total, count and
 * tracking getters return fixed values and the setters do nothing, so the row is always unchecked
 * and enabled.
 */
package com.dralevia.page365.flow.storeback.orders.orderslist.model;

import android.os.Parcel;
import android.text.TextUtils;

import com.dralevia.page365.service.customer.model.detail.CustomerDetailGson;

import app.orders.ui.BankLogos;

public class CustomerDetailOrdersUiModel implements OrdersItemUiModel<CustomerDetailGson.Order> {
    public static final Creator<CustomerDetailOrdersUiModel> CREATOR = new Creator<CustomerDetailOrdersUiModel>() {
        @Override
        public CustomerDetailOrdersUiModel createFromParcel(Parcel in) {
            return new CustomerDetailOrdersUiModel(in);
        }

        @Override
        public CustomerDetailOrdersUiModel[] newArray(int size) {
            return new CustomerDetailOrdersUiModel[size];
        }
    };
    /**
     * state is final, so both constructors must set it and it never changes afterwards.
     */
    private final int state;
    private long id;
    private String orderTitle;
    private String customerName;
    private CustomerDetailGson.Order order;

    public CustomerDetailOrdersUiModel(final String customerName,
                                       final CustomerDetailGson.Order order) {
        this.order = order;

        final long orderNumber = order.getNo();

        // The order number becomes the title with a hash prefix: number 1024 gives "#1024".
        this.orderTitle = "#" + String.valueOf(orderNumber);

        // A null or empty name leaves customerName null, since the field has no initial value.
        if (!TextUtils.isEmpty(customerName)) {
            this.customerName = customerName;
        }

        final String stage = order.getStage();

        // BankLogos.stageToState turns the stage string into a state, and the result is narrowed
        // to int.
        state = (int) BankLogos.stageToState(stage);

        this.id = order.getId();
    }

    /**
     * Reads state, id, title, name and then the order, matching the order writeToParcel writes
     * them. Changing only one side misreads every later value.
     */
    protected CustomerDetailOrdersUiModel(final Parcel in) {
        this.state = in.readInt();
        this.id = in.readLong();
        this.orderTitle = in.readString();
        this.customerName = in.readString();

        order = in.readParcelable(CustomerDetailGson.Order.class.getClassLoader());
    }

    @Override
    public String getOrderTitle() {
        return orderTitle;
    }

    public CustomerDetailGson.Order getOrder() {
        return order;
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
        return false;
    }

    @Override
    public Double getTotal() {
        return 0.0;
    }

    @Override
    public String getCustomerName() {
        return customerName;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public String getPaymentDate() {
        return null;
    }

    /**
     * No-op, so isChecked keeps returning false after any call.
     */
    @Override
    public void setChecked(boolean checked) {

    }

    @Override
    public void setEnabled(boolean enabled) {

    }

    @Override
    public boolean isPending() {
        return false;
    }

    @Override
    public String getPaymentNote() {
        return null;
    }

    @Override
    public String getAmountText() {
        return null;
    }

    @Override
    public float getPaymentAmount() {
        return 0;
    }

    /**
     * Returns the fixed value -404 whatever the order holds.
     */
    @Override
    public long getItemCount() {
        return -404;
    }

    @Override
    public String getTrackingCode() {
        return null;
    }

    @Override
    public boolean hasPayment() {
        return false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.state);
        dest.writeLong(this.id);
        dest.writeString(this.orderTitle);
        dest.writeString(this.customerName);
        dest.writeParcelable(this.order, flags);
    }
}
