package app.network.request

import com.dralevia.page365.service.ErrorGson
import retrofit2.HttpException
import retrofit2.Response

/**
 * Usage
 * val rawResponseGson = <T>.asErrorNetwork()
 */
fun Response<*>.asErrorNetwork() : ErrorGson {
    return ErrorGson.fromResponse(this)
}

/**
 * Null when the error body does not parse into the error model.
 */
fun Response<*>.asErrorGson(): ErrorGson? = ErrorGson.parse(this)

/**
 * Throws only for responses outside the 2xx range. Successful responses return without any effect.
 */
fun Response<*>.throwIfHttpError() {
    if (!this.isSuccessful) {
        throw HttpException(this)
    }
}
