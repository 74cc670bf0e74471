/*
 * Gson request body built only through create, serializing photo_url and order_id.
 */
package app.model.request

import com.google.gson.annotations.SerializedName as c_2

class PhotoOrderRequest private constructor(
    @c_2("photo_url") private var photoUrl: String,
    @c_2("order_id") private var orderId: Long?
) {
    companion object{

        /**
         * A null orderId is omitted under Gson's default settings.
         */
        fun create(photoUrl: String, orderId: Long?): PhotoOrderRequest {
            return PhotoOrderRequest(photoUrl,orderId)
        }
    }

}
