/*
 * Extends the order tab view with a callback that receives a loaded order detail and whether it
 * came from cache.
 */
package app.orders.callbacks;

import app.orderdetail.OrderDetailContract;

import com.dralevia.page365.service.orders.model.OrderDetailResponse;

public interface OrderDetailCallback extends OrderDetailContract.OrderTabView {
    void onOrderDetailLoaded(String orderId, OrderDetailResponse response, boolean isFromCache);
}
