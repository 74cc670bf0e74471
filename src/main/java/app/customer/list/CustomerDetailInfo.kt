/*
 * Groups a customer's id with its detail data and tags in one value.
 */
package app.customer.list

import com.dralevia.page365.service.customer.model.detail.CustomerDetailGson
import com.dralevia.page365.service.generic.Tag

data class CustomerDetailInfo(
    val customerId: String,
    val data: CustomerDetailGson,
    val tags : List<Tag>
)
