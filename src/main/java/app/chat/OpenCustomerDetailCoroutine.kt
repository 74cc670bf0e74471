/*
 * Fetches a customer's detail record, passing the chat fragment's userId as the page id for the
 * API call.
 */
package app.chat

import customer.api.CustomerApi
import com.dralevia.page365.service.customer.model.detail.CustomerDetailGson

class OpenCustomerDetailCoroutine(
    private val customerApi: CustomerApi,
    private val chatFragment: ChatFragment,
    private val customerId: String,
) {

    suspend operator fun invoke(): CustomerDetailGson {
        val pageId = chatFragment.userId
        return customerApi.fetchCustomer(pageId, customerId)
    }

}
