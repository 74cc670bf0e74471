/*
 * Defines the payment detail model: read and write access to bank id, name, code, branch, account
 * number, payment date and amount, read-only access to the note and pending flag, and Parcelable
 * so implementations can be passed through Parcels.
 */
package com.dralevia.page365.flow.storeback.orders.orderdetail.payment.editdialog.model;

import android.os.Parcelable;

import java.util.Calendar;

public interface PaymentDetailVM<T> extends Parcelable  {
    double getAmount();

    void setBankId(long bankId);

    void setAccountNumber(String accountNumber);

    void setBankBranch(String bankBranch);

    String getBankBranch();

    String getBankCode();

    void setBankName(String bankName);

    String getPaymentNote();

    Calendar getPaymentDate();

    long getBankId();

    void setPaymentDate(Calendar paymentDate);

    void setBankCode(String bankCode);

    String getAccountNumber();

    void setAmount(double amount);

    String getBankName();

    boolean isPending();
}
