/*
 * The presenter drives the editable order tab through these calls. The show methods raise inputs,
 * menus and confirmations, and the open methods move to other screens. setLoading, onOrderUpdated,
 * onItemAdded and requestRefresh report state back to the view, which also answers everything
 * OrderTabView declares.
 */
package detail;

import android.view.View;

import java.util.List;

import app.orderdetail.OrderDetailContract;
import app.ui.DialogUtils;
import callback.ResultCallback;
import com.dralevia.page365.service.orders.model.OrderDetailResponse;
import com.dralevia.page365.service.orders.model.OrderShippingOptionNetwork;

/**
 * The draft tab of the order detail screen: items, discount, shipping and VAT of an order that can
 * still be edited. The presenter drives it through these calls.
 */
public interface OrderDetailView extends OrderDetailContract.OrderTabView {
    void showShippingCostInput();

    void showVariantMenu(View view, OrderDetailResponse.Item item);

    void onMessage(String message);

    void showDiscountInput();

    /**
     * Asks before items of an order past the draft stage are unlocked; the callback gets the answer.
     */
    void showUnlockItemsConfirm(ResultCallback<Boolean> callback);

    void showAlbumDialog(String pageId);

    /**
     * Each DialogItem wraps one OrderShippingOptionNetwork to offer in the list.
     */
    void showShippingOptions(List<DialogUtils.DialogItem<OrderShippingOptionNetwork>> shippingOptions);

    /**
     * Asks before the given item is removed from the order.
     */
    void showRemoveItemConfirm(OrderDetailResponse.Item item);

    void setShippingTitle(String value);

    void openVelriVan(String variantKey, long itemId, boolean showShareLink, boolean showSeparator, boolean editDescription);

    void showItemEditor(OrderDetailResponse.Item item);

    void setLoading(boolean show);

    void requestRefresh();

    void openShippingSettings();

    void onOrderUpdated(OrderDetailResponse response);

    void onItemAdded();

    void showAddItemOptions();
}
