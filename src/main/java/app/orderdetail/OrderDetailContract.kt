/*
 * Groups the interfaces that let the parts of the order detail screen talk to each other.
 * OrderDetailMainView2 is the central type: OrderDetailContentView is an MvpView bound to it, and
 * each OrderTabView receives it through setPresenter and renders the order handed to
 * showTabContent. Data arrives as service models such as OrderDetailResponse, AccountResponse,
 * permissions, shipping and tax options, and as the OrdersItemUiModel lists that MappedOrdersFlow
 * produces. The object also holds one shared OrderDetailMainView2 looked up from ServiceLocator.
 */
package app.orderdetail

import android.content.Context
import android.view.View
import app.orders.callbacks.OrderDetailCallback
import app.renewal.RenewalView
import app.ui.DialogUtils
import app.ui.ServiceLocator
import address.picker.PhStructuralAddressInfo
import com.dralevia.page365.flow.storeback.orders.orderslist.model.OrdersItemUiModel
import com.dralevia.page365.service.account.model.AccountResponse
import com.dralevia.page365.service.authen.model.AdminPermissionResponse
import com.dralevia.page365.service.orders.model.OrderDetailResponse
import com.dralevia.page365.service.orders.model.OrderShippingOptionNetwork
import com.dralevia.page365.service.orders.model.OrderTaxOptionNetwork
import com.dralevia.page365.service.orders.model.OrdersGson
import com.dralevia.page365.util.imagepicker.viewmodel.ImageEntryEntity
import callback.ResultCallback
import detail.OrderDetailView
import view.MvpView
import view.Startable
import java.util.ArrayList

object OrderDetailContract {

    /**
     * Central contract: content views bind to it through MvpView, tabs receive it via
     * setPresenter, and the contract object keeps one instance of it in logger.
     */
    interface OrderDetailMainView2: Startable {
        fun showAdminPermission(instance: AdminPermissionResponse)
        fun showOrderStatus(orderId: Long, addState: Boolean, hasMoreStatus: Boolean)
        fun showPaymentInfo(view: OrderDetailView)
        fun showItemIds(result: List<Long>)
        fun showShipping(callback: OrderDetailCallback)
        fun showAddress(addr: PhStructuralAddressInfo)
        fun clearItems()
        fun showCountdown(millis: Long)
        fun isLoading(): Boolean
        fun onRetry()
        fun showLoading()
        fun hideProgress()
        fun showEmpty()
        fun hideDialog()
        fun shareInvoice()
        fun openSettings()
        fun showTotal(total: Double)
        /**
         * Accepts a null order and may return null, so callers must handle both a missing order
         * and a missing formatted result.
         */
        fun formatTotal(orderDetail: OrderDetailResponse?): String?
        fun showSummary()
        fun showDetail(orderDetail: OrderDetailResponse)
        fun showItem(item: OrderDetailResponse.Item)
        fun bindItemView(itemView: View, item: OrderDetailResponse.Item)
        fun deleteItem(item: OrderDetailResponse.Item)
        fun selectItem(itemId: Long)
        fun canCancel(): Boolean
        fun isReadOnly(): Boolean
        fun isEditable(): Boolean
        fun hideKeyboard()
        fun setDiscount(discount: Double)
        fun showSubmit()
        fun showConfirm()
        fun showHeader()
        fun showFooter()
        fun hideFooter()
        fun showPicker()
        fun showProgress()
        /**
         * Despite the parameter name, this takes a whole item, not a variant choice; showVariant
         * handles the choice.
         */
        fun addItem(variant: OrderDetailResponse.Item)
        /**
         * Shows the chosen variant choice for an item.
         */
        fun showVariant(context: OrderDetailResponse.Item, myItem: OrderDetailResponse.Item.Variant.VariantChoice)
        fun isPaid(): Boolean
        fun isVatIncluded(): Boolean
        fun setVatIncluded(value: Boolean)
        fun isSelected(): Boolean
        fun showPromo(view: RenewalView)
        /**
         * The order currently shown; null until the first one has loaded.
         */
        fun getOrderDetail(): OrderDetailResponse?
        fun getOrderId(): Long
        fun addImage(entry: ImageEntryEntity)
        fun hasImages(): Boolean
        fun hasItems(): Boolean
        fun close()
        fun setAllowEdit(flag: Boolean)
        fun showTitle(text: String)
        fun hideError()
        fun showRetry()
        fun dismiss()
        fun showSuccess()
        fun openInvoice(context: Context)
        fun resetForm()
        fun onBack()
        fun hidePrompt()
        fun hideContent()
        fun removeItemView(api: OrderDetailResponse.Item)
        fun refreshData()
        fun selectShippingOption(option: OrderShippingOptionNetwork)
        fun showMessage(text: String)
        fun showCurrency(text: String)
        fun showTracking(text: String)
        fun showNote(note: String)
        fun hideAll()
        fun showWarning(text: String)
    }

    /**
     * View that shows the content of an order's detail.
     */
    interface OrderDetailContentView : MvpView<OrderDetailMainView2> {
        fun showNotice(text: String)
        fun showAccount(obj: AccountResponse)
        fun showErrorDialog(text: String?)
        fun showOrder(orderDetail: OrderDetailResponse, text: String?, isVisible: Boolean)
        fun showPermissions(list: List<AdminPermissionResponse>, categoryId: String?)
        fun showOrderDetail(orderDetail: OrderDetailResponse, orderId: Long, showMore: Boolean)
        fun showShippingOption(obj: OrderShippingOptionNetwork)
        fun showTaxOptions(obj: OrderTaxOptionNetwork)
        fun showCount(state: Boolean, count: Int)
        fun showEmail(text: String?)
        fun showDone()
        fun showAlert(title: String, state: String)
        fun showInvoiceDeliverDialog(text: String?)
        fun showInvoiceDeliverDone()
        /**
         * Title and state may both be null; isShowCancelButton decides whether a cancel button is
         * offered.
         */
        fun showDateInfo(title: String?, state: String?, isShowCancelButton: Boolean)
        /**
         * The callback receives the user's answer.
         */
        fun confirmAction(q: String?, delete: ResultCallback<Boolean>)
        fun showSnackbar(text: String?)
        fun showSubtitle(text: String?)
        fun shareInvoice(text: String?)
        fun showHint(text: String)
        fun showCode(newdiscountcode: String)
        fun showBanner(banner: String?)
        fun openBillSettings(pageId: String)
        /**
         * Takes the same list type that MappedOrdersFlow emits, so a collected value can be passed
         * straight in along with a title and message.
         */
        fun showOrderItems(title: String?, orders: List<OrdersItemUiModel<OrdersGson.Orders>>, message: String)
        /**
         * Siblings arrive already wrapped as DialogUtils.DialogItem entries, not as bare Sibling
         * objects.
         */
        fun showSiblings(list: List<DialogUtils.DialogItem<OrderDetailResponse.Sibling>>)
        /**
         * Requires a java.util.ArrayList rather than a List, so callers must pass that concrete
         * type.
         */
        fun showItems(items: ArrayList<OrderDetailResponse.Item>)
    }

    /**
     * View for a single tab of the order detail screen.
     */
    interface OrderTabView {
        /**
         * Tabs talk back to the screen through the main view type, not through a separate
         * presenter interface.
         */
        fun setPresenter(presenter: OrderDetailMainView2)
        /**
         * The order may be null, matching getOrderDetail() before the first load, so tabs must
         * render that case.
         */
        fun showTabContent(orderDetail: OrderDetailResponse?)
        /**
         * Nullable, so a tab may supply no title.
         */
        val tabTitle: String?
    }

    @JvmField
    val logger = ServiceLocator.get(OrderDetailMainView2::class.java)
}
