/*
 * View contract that the customer list presenter drives: it shows customers, a labelled time
 * period and a loading state.
 */
package app.telvevan

import view.MvpView
import com.dralevia.page365.service.customer.model.list.Customer
import java.util.ArrayList

interface CustomerListView : MvpView<CustomerListPresenter> {

    fun showCustomers(data: ArrayList<Customer>)

    fun showPeriod(period: String, startTime: Long, endTime: Long, label: String?)

    fun setLoading(loading: Boolean)

}
