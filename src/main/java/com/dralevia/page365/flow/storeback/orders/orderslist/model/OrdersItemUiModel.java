/*
 * Declares the accessors of a parcelable order-list row, generic in the source order type T that
 * getOrder returns. CustomerDetailOrdersUiModel, CustomerOrdersUiModel and OrdersGsonUiModel
 * implement it.
 */
package com.dralevia.page365.flow.storeback.orders.orderslist.model;

import android.os.Parcelable;

public interface OrdersItemUiModel<T> extends Parcelable {
    String getAmountText();

    float getPaymentAmount();

    long getItemCount();

    String getTrackingCode();

    String getOrderTitle();

    T getOrder();

    boolean hasPayment();

    long getId();

    int getState();

    boolean isChecked();

    Double getTotal();

    String getCustomerName();

    boolean isEnabled();

    String getPaymentDate();

    /**
     * An implementation may make this a no-op, so isChecked need not reflect the value set.
     */
    void setChecked(boolean checked);

    void setEnabled(boolean enabled);

    boolean isPending();

    String getPaymentNote();
}
