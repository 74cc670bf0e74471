/*
 * Pairs a Status with optional data and an optional message, so callers can report a request's
 * state as one value. The factories fill data only for SUCCESS and message only for ERROR, leaving
 * both null for the other states. equals compares status, message and data, and hashCode combines
 * the same three fields so that equal instances hash alike.
 */
package app.network.request

class Resource<T>(
    val status: Status,
        val data: T?,
        val message: String?
) {

    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (o == null || javaClass != o.javaClass) return false
        val resource = o as Resource<*>
        return (status == resource.status && message == resource.message
                && data == resource.data)
    }

    override fun hashCode(): Int {
        var result = status.hashCode()
        result = 31 * result + (message?.hashCode() ?: 0)
        result = 31 * result + (data?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "Resource{" +
                "status=" + status +
                ", message='" + message + '\''.toString() +
                ", mData=" + data +
                '}'.toString()
    }

    companion object {
        fun <T> success(data: T?): Resource<T> {
            return Resource(Status.SUCCESS, data, null)
        }

        /**
         * The message parameter is non-null, so an ERROR resource created here always carries
         * text.
         */
        fun <T> error(msg: String): Resource<T> {
            return Resource(Status.ERROR, null, msg)
        }

        fun <T> networkError(): Resource<T> {
            return Resource(Status.NETWORK_ERROR, null, null)
        }

        fun <T> loading(): Resource<T> {
            return Resource(Status.LOADING, null, null)
        }

        fun <T> empty(): Resource<T> {
            return Resource(Status.EMPTY, null, null)
        }

        fun <T> noPermission(): Resource<T> {
            return Resource(Status.NO_PERMISSION, null, null)
        }
    }
}
