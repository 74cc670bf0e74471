/*
 * Holds one order update read from JSON by the annotated keys; paidAmount is a Float that defaults
 * to 0, and the other fields are nullable.
 */
package app.chat3

import com.google.gson.annotations.SerializedName as c_2

class OrderUpdate {
    @c_2("id")
    private val orderUpdateId: Long? = null

    @c_2("order_id")
    val orderId: Long? = null

    @c_2("order_no")
    val orderNo: Long? = null

    @c_2("stage")
    val stage: String? = null

    @c_2("own")
    val isOwn: Boolean? = null

    @c_2("sms_sent_to")
    val smsSentTo: String? = null

    @c_2("paid_amount")
    val paidAmount = 0f

    @c_2("created_at")
    val createdAt: String? = null
}
