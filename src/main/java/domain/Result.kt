package domain

/**
 * An event sum type, used as callback data of background task execution.
 */
sealed class Result<out R> {

    /**
     * Represents a successful result, a domain model is being instantiated.
     */
    data class Success<out T>(val data: T) : Result<T>()

    /**
     * Represents an error.
     */
    data class Failure(val exception: Exception) : Result<Nothing>() {
        /**
         * Failure overrides this base version, so a failure prints as "Error(exception=...)" with
         * parentheses, never the bracketed form below.
         */
        override fun toString(): String = "Error(exception=$exception)"
    }

    override fun toString(): String {
        // Exhaustive over the sealed subclasses with no else branch, so a new subclass fails to
        // compile until it is handled here.
        return when (this) {
            is Success<*> -> "Success[data=$data]"
            is Failure -> "Error[exception=$exception]"
        }
    }
}
