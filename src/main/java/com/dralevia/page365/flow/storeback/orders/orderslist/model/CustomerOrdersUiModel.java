/*
 * Wraps a chat Order and its Customer as a list row model. The constructor derives a title,
 * customer name, state and id, and keeps the order itself. The parcel constructor and
 * writeToParcel move title, name, state, order and id in that order. The other getters return
 * fixed values and the setters do nothing.
 */
package com.dralevia.page365.flow.storeback.orders.orderslist.model;

import android.os.Parcel;

import com.dralevia.page365.service.chat.model.chat.Customer;
import com.dralevia.page365.service.chat.model.chat.Order;

import app.orders.ui.BankLogos;

public class CustomerOrdersUiModel implements OrdersItemUiModel<Order> {
    public static final Creator<CustomerOrdersUiModel> CREATOR = new Creator<CustomerOrdersUiModel>() {
        @Override
        public CustomerOrdersUiModel createFromParcel(Parcel in) {
            return new CustomerOrdersUiModel(in);
        }

        @Override
        public CustomerOrdersUiModel[] newArray(int size) {
            return new CustomerOrdersUiModel[size];
        }
    };

    private String orderTitle = "";
    private String customerName;

    private int state;

    private Order order = null;

    private long id;

    public CustomerOrdersUiModel(final Customer customer,
                                 final Order order) {
        this.order = order;

        final Integer orderNumber = order.getNo();

        // A null order number yields "#null".
        this.orderTitle = "#" + orderNumber;

        // With a null customer the name stays null. A non-null customer's name is taken as is,
        // even if empty.
        if (customer != null) {
            this.customerName = customer.getName();
        }

        final String stage = order.getStage();

        // A null order id becomes 0, which avoids an unboxing failure. Two such rows then share id
        // 0.
        this.id = order.getId() != null ? order.getId() : 0;
        // Same stage mapping as the other row models: BankLogos.stageToState, narrowed to int.
        this.state = (int) BankLogos.stageToState(stage);
    }

    /**
     * This parcel layout differs from CustomerDetailOrdersUiModel: title and name come first and
     * id comes last. It must match writeToParcel below.
     */
    protected CustomerOrdersUiModel(final Parcel in) {
        this.orderTitle = in.readString();
        this.customerName = in.readString();
        this.state = in.readInt();

        order = in.readParcelable(Order.class.getClassLoader());

        this.id = in.readLong();
    }

    @Override
    public String getOrderTitle() {
        return orderTitle;
    }

    public Order getOrder() {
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

    /**
     * Returns an empty string rather than null; getAmountText does the same.
     */
    @Override
    public String getPaymentDate() {
        return "";
    }

    @Override
    public void setChecked(boolean checked) {

    }

    @Override
    public void setEnabled(boolean enable) {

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
        return "";
    }

    @Override
    public float getPaymentAmount() {
        return 0;
    }

    @Override
    public long getItemCount() {
        // Fixed -404, independent of the order.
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
        dest.writeString(this.orderTitle);
        dest.writeString(this.customerName);
        dest.writeInt(this.state);
        dest.writeParcelable(this.order, flags);
        dest.writeLong(this.id);
    }
}
