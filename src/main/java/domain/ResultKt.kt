package domain

/**
 * Retrieves [Exception] from [Result.Failure] or null.
 *
 * @return exception object, or null if the result is not a failure.
 */
fun <T> Result<T>.exceptionOrNull(): Throwable? = (this as? Result.Failure)?.exception

/**
 * Checks if [Result] is a success instance and is non-null.
 */
fun Result<*>.isSuccess(): Boolean = this is Result.Success<*> && this.data != null

/**
 * Checks if [Result] is a success instance and is non-null.
 */
fun Result<*>.isSuccessNonNull(): Boolean = this is Result.Success<*> && this.data != null

/**
 * Unboxes a value from [Result.Success] monad object. Assumes that [Result] is success.
 */
val <T> Result<T>.value: T get() = (this as Result.Success<T>).data

/**
 * Branches over [Result] and returns value of [T] or a default value.
 * @param def the default value in case of failure or null.
 * @return the value from success, or default if failed.
 */
fun <T> Result<T>.getOrDefault(def: T): T {
    return if (this is Result.Success<T>) {
        // A Success holding null also falls back to the default, so Success(null).getOrDefault(5)
        // returns 5, the same as a Failure would.
        this.data ?: def
    } else def
}
