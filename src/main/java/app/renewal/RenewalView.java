/*
 * Extends the order tab view with setters that push a renewal screen's contact, address,
 * auto-renew and tracking-code state into the view.
 */
package app.renewal;

import app.orderdetail.OrderDetailContract;

public interface RenewalView extends OrderDetailContract.OrderTabView {
    void setPhoneNumber(String number);
    void setEmail(String email);
    void setCustomerName(String customerName);
    void setAddress(String address);
    void setCity(String city);
    void setPostalCode(String postalCode);
    void setAutoRenew(boolean enable);
    void setTrackingCode(String trackingCode);
    void setRenewTrackingCodeEnabled(boolean enable);
}
