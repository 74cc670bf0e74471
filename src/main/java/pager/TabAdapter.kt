/*
 * Adds nothing to TabPagerAdapter but a tab interface whose default methods route the base tab's
 * three calls to differently named ones, so a tab implements getLayoutRes, attachView and
 * bindResponse and gets getLayoutId, bindView and onOrderDetail from them.
 */
package pager

import android.content.Context
import android.view.View
import androidx.annotation.LayoutRes
import com.dralevia.page365.service.orders.model.OrderDetailResponse

/**
 * TabPagerAdapter as the assistant's order page names it: a tab names its layout with
 * getLayoutRes, gets its page in attachView and the order the page has loaded in bindResponse.
 */
class TabAdapter<V : View>(context: Context) : TabPagerAdapter<V>(context) {

    interface Tab<V : View> : TabPagerAdapter.Tab<V> {
        @LayoutRes
        fun getLayoutRes(): Int

        fun attachView(view: V)

        fun bindResponse(response: OrderDetailResponse)

        override fun getLayoutId(): Int = getLayoutRes()

        override fun bindView(view: V) = attachView(view)

        override fun onOrderDetail(detail: OrderDetailResponse) = bindResponse(detail)
    }
}
