package base

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.StringRes
import app.injection2.DependencyLocator
import app.orderdetail.OrderDetailContract
import app.renewal.RenewalView
import logging.Logger

/**
 * A page of the assistant's floating window, or a tab of one: initView() makes its content with
 * createView and sets it up in onViewCreated. An order-detail tab hands itself to the order's
 * presenter (the one the page's adapter registered) with attachPresenter.
 */
abstract class ContentView(context: Context, attrs: AttributeSet?) : BaseFrameView(context, attrs) {

    protected open fun onViewCreated(view: View) {}

    protected open fun initView() = onViewCreated(createView(LayoutInflater.from(context)))

    open fun getString(@StringRes id: Int): String = context.getString(id)

    protected open fun logEvent(event: String, message: String?) {
        Logger.tag(event).info(message)
    }

    /** The order's presenter keeps the tab and sets itself on it. */
    protected open fun attachPresenter(view: RenewalView) {
        DependencyLocator.get<OrderDetailContract.OrderDetailMainView2>(OrderDetailContract.OrderDetailMainView2::class.java)
            .showPromo(view)
    }
}
