package dialog

import android.content.Context
import android.util.AttributeSet
import app.injection2.DependencyLocator
import app.orderdetail.OrderDetailContract
import app.orders.callbacks.OrderDetailCallback
import base.ContentView

/**
 * An order-detail tab of the assistant's page that the order's presenter calls back
 * (OrderDetailCallback): init() makes its content, registerListener hands it to the presenter.
 */
abstract class BaseContentView(context: Context, attrs: AttributeSet?) : ContentView(context, attrs) {
    protected open fun init() = initView()

    /** The order's presenter keeps the tab as its callback and sets itself on it. */
    protected open fun registerListener(callback: OrderDetailCallback) {
        DependencyLocator.get<OrderDetailContract.OrderDetailMainView2>(OrderDetailContract.OrderDetailMainView2::class.java)
            .showShipping(callback)
    }
}
