/*
 * Turns an edit-order error into an ErrorGson built from its inherited status, error and message.
 */
package com.dralevia.page365.service.orders.model

import com.dralevia.page365.service.ErrorGson

fun EditOrderDetailErrorResponse.asErrorNetwork(): ErrorGson {
    return ErrorGson(status, error, message)
}
