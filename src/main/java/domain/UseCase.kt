package domain

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.ui.isNetworkError

/**
 * An abstraction for background task which calls some endpoint.
 */
abstract class UseCase<P, R> {

    /**
     * This is a very standardized part - application of a coroutine builder for a background friendly job.
     *
     * @param scope coroutine scope, for MVVM these exist in [androidx.lifecycle.ViewModel].
     * @param params the payload, which is required to send the request.
     * @param notify a side effect callback handling notification where the coroutine scope is responsible for
     *               running calling thread: UI or background.
     */
    open fun invokeWithCallback(scope: CoroutineScope, params: P, notify: (Result<R>) -> Unit) {
        // async keeps the exception inside the Result, so a failing execute produces a Failure
        // value rather than cancelling the scope.
        val job = scope.async {
            try {
                Result.Success(execute(params))
            } catch (e: Exception) {
                // a single point of exception handling for all the flavors of failure
                Result.Failure(mapToDomainError(e))
            }
        }

        // switch to the correct thread to notify back
        scope.launch {
            // Runs on the scope's dispatcher, so notify is called on the scope's thread even if
            // execute switched threads.
            notify(job.await())
        }
    }

    /** Handy temporal suspending version */
    open suspend fun invoke2(params: P): Result<R> = try {
        // Only execute runs on the IO dispatcher; the Result is built and returned in the caller's
        // context.
        Result.Success(withContext(Dispatchers.IO) { execute(params) })
    } catch (e: Exception) {
        Result.Failure(mapToDomainError(e))
    }

    /**
     * Abstract task to be implemented by [UseCase]s. It should literally make a remote call. The result of this
     * evaluation is raw object, not embedded into [Result] boxing class.
     *
     * @param params payload for the request.
     * @return raw result object.
     */
    abstract suspend fun execute(params: P): R

    /**
     * Converts a raw data layer error into the domain error.
     */
    open fun mapToDomainError(error: Exception): Exception {
        // Branch order matters: any RuntimeException is settled by its cause alone, so a
        // RuntimeException that is itself a network error never reaches the direct network check
        // below.
        return when {
            error is retrofit2.HttpException -> {
                when {
                    // 401 is reported separately as an authorization failure
                    error.code() == 401 ->
                        UnauthorizedException()
                    // Codes below 400 are returned unchanged, not wrapped.
                    error.code() >= 400 ->
                        HttpException(error.code(), error)
                    else -> error
                }
            }
            // nested exception is checked for connectivity
            error is RuntimeException ->
                if (error.cause?.isNetworkError() == true) ConnectivityException(error) else error
            // environment situations
            error.isNetworkError() ->
                ConnectivityException(error)
            else ->
                error
        }
    }
}
