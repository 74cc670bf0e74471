/*
 * Holds a payment's bank, account, date, amount and note fields, seeded from an
 * OrderDetailResponse and then changed through setters. The constructor derives every starting
 * value, including the pending flag, from the order detail. Only setBankId also changes pending,
 * by clearing it. The whole state, including the source order detail, can be written to an Android
 * Parcel and rebuilt by CREATOR through the protected Parcel constructor.
 */
package com.dralevia.page365.flow.storeback.orders.orderdetail.payment.editdialog.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.dralevia.page365.service.orders.model.OrderDetailResponse;

import java.util.Calendar;

import app.ui.DateTimeUtils;

public class OrderDetailPaymentDetailVM implements PaymentDetailVM<OrderDetailResponse> {

    private String bankName;
    private String accountNumber;
    private String bankCode;
    private String bankBranch;
    private Calendar paymentDate;
    private double amount;
    private String paymentNote;

    /**
     * Comes from the order's bank when one is attached, otherwise stays 0 until setBankId is
     * called.
     */
    private long bankId;

    private OrderDetailResponse orderDetail;

    /**
     * True only when the order has neither a bank nor a slip; setBankId clears it.
     */
    private boolean pending;

    /**
     * orderDetail must be non-null, since its getters are called right away.
     */
    public OrderDetailPaymentDetailVM(OrderDetailResponse orderDetail) {
        this.orderDetail = orderDetail;
        // Fields are mapped across, not by name: bankCode takes the bank account, accountNumber
        // the bank number and bankBranch the slug.
        OrderDetailResponse.Bank bank = orderDetail.getBank();
        if (bank != null) {
            this.bankName = bank.getBankName();
            this.bankCode = bank.getBankAccount();
            this.accountNumber = bank.getBankNo();
            this.bankBranch = bank.getBankSlug();
            this.bankId = bank.getBankId();
            pending = false;
        } else {
            // With no bank, the payment counts as pending only while no slip exists either.
            pending = orderDetail.getSlip() == null;
        }

        // A positive paid amount wins, otherwise the order total is used: paid 200 with total 350
        // gives 200, while paid 0 (or below) with total 350 gives 350.
        if (orderDetail.getPaidAmount() > 0) {
            this.amount = orderDetail.getPaidAmount();
        } else {
            this.amount = orderDetail.getTotal();
        }

        // An empty or null paid-at string falls back to the current time, so paymentDate is never
        // left null here.
        if (!TextUtils.isEmpty(orderDetail.getPaidAt())) {
            this.paymentDate = DateTimeUtils.parseIsoCalendar(orderDetail.getPaidAt());
        } else {
            this.paymentDate = Calendar.getInstance();
        }

        this.paymentNote = orderDetail.getSlip();
    }

    @Override
    public double getAmount() {
        return this.amount;
    }

    @Override
    public void setBankId(long id) {
        this.bankId = id;
        this.pending = false;
    }

    @Override
    public void setAccountNumber(String accountNum) {
        this.accountNumber = accountNum;
    }

    @Override
    public void setBankBranch(String bankBranch) {
        this.bankBranch = bankBranch;
    }

    @Override
    public String getBankBranch() {
        return this.bankBranch;
    }

    @Override
    public String getBankCode() {
        return this.bankCode;
    }

    @Override
    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    @Override
    public String getPaymentNote() {
        return this.paymentNote;
    }

    @Override
    public Calendar getPaymentDate() {
        return this.paymentDate;
    }

    @Override
    public long getBankId() {
        return this.bankId;
    }

    @Override
    public void setPaymentDate(Calendar value) {
        this.paymentDate = value;
    }

    @Override
    public void setBankCode(String value) {
        this.bankCode = value;
    }

    @Override
    public String getAccountNumber() {
        return this.accountNumber;
    }

    @Override
    public void setAmount(double value) {
        this.amount = value;
    }

    @Override
    public String getBankName() {
        return this.bankName;
    }

    @Override
    public boolean isPending() {
        return pending;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel data is read back by position, so this write order must match the read order in
        // the Parcel constructor exactly; adding a field means adding it at the same place in
        // both.
        dest.writeParcelable(this.orderDetail, flags);
        dest.writeString(this.bankName);
        dest.writeString(this.accountNumber);
        dest.writeString(this.bankCode);
        dest.writeString(this.paymentNote);
        dest.writeString(this.bankBranch);
        // Calendar is Serializable, so it is written whole and cast back when read.
        dest.writeSerializable(this.paymentDate);
        dest.writeDouble(this.amount);
        // The boolean is stored as one byte, 1 for true and 0 for false.
        dest.writeByte(this.pending ? (byte) 1 : (byte) 0);
        dest.writeLong(this.bankId);
    }

    protected OrderDetailPaymentDetailVM(Parcel in) {
        this.orderDetail = in.readParcelable(OrderDetailResponse.class.getClassLoader());
        this.bankName = in.readString();
        this.accountNumber = in.readString();
        this.bankCode = in.readString();
        this.paymentNote = in.readString();
        this.bankBranch = in.readString();
        this.paymentDate = (Calendar) in.readSerializable();
        this.amount = in.readDouble();
        // Any non-zero byte reads back as true.
        this.pending = in.readByte() != 0;
        this.bankId = in.readLong();
    }

    /**
     * The Parcelable framework looks up this static CREATOR to rebuild instances and arrays from a
     * Parcel.
     */
    public static final Creator<OrderDetailPaymentDetailVM> CREATOR = new Creator<OrderDetailPaymentDetailVM>() {
        @Override
        public OrderDetailPaymentDetailVM createFromParcel(Parcel source) {
            return new OrderDetailPaymentDetailVM(source);
        }

        @Override
        public OrderDetailPaymentDetailVM[] newArray(int size) {
            return new OrderDetailPaymentDetailVM[size];
        }
    };
}
