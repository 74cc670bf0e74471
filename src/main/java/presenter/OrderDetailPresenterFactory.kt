/*
 * Resolves the order detail main view type from DependencyLocator with no qualifier and returns
 * the result as OrderDetailMainPresenter.
 */
package presenter

import app.injection2.DependencyLocator
import app.orderdetail.OrderDetailContract
import app.orderdetail.OrderDetailMainPresenter
import org.koin.core.parameter.parametersOf

/**
 * Makes the order detail presenter for a page of the assistant from the container's factory
 * (di.modules.ServiceModules); the presenter hands itself to the view as it starts.
 */
object OrderDetailPresenterFactory {
    /**
     * The view, page id and order id are passed as parameters in that order; the cast throws
     * ClassCastException if the definition yields another class.
     */
    @JvmStatic
    fun create(view: OrderDetailContract.OrderDetailContentView, pageId: String?, orderId: String?): OrderDetailMainPresenter =
        DependencyLocator.resolve<OrderDetailContract.OrderDetailMainView2>(
            OrderDetailContract.OrderDetailMainView2::class.java, null
        ) { parametersOf(view, pageId, orderId) } as OrderDetailMainPresenter
}
