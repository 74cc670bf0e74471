/*
 * Declares the actions a customer screen can trigger: adding a customer, calling one, or opening
 * an offline order for a customer.
 */
package app.telvevan

import android.content.Context
import com.dralevia.page365.service.customer.model.list.Customer
import com.dralevia.page365.service.orders.model.OfflineOrderData

interface CustomerActionListener {

    fun addCustomer(context: Context)

    fun callCustomer(context: Context, customer: Customer)

    fun openOrder(context: Context, order: OfflineOrderData, customer: Customer)

}
