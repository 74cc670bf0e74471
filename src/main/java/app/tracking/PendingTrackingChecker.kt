/*
 * Fetches a batch of pending tracking events for one page from the server and replays them through
 * FacebookEvents. check() enqueues an asynchronous Retrofit call. ResponseCallback passes a
 * successful response's non-null body to the result callback, which hands it to dispatchEvents.
 * Failures and unsuccessful responses are only logged. Instances are made through create().
 */
package app.tracking

import android.content.Context
import app.analytics2.EventBatch
import app.analytics2.PixelApi
import app.api.RetrofitProvider
import callback.ResultCallback
import logging.Logger
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PendingTrackingChecker private constructor(
    private val context: Context,
    private val pageId: String
) {

    private val tag = "PendingTrackingChecker"

    fun check() {
        // Returns at once; events are dispatched later, when the response arrives.
        this.enqueueCheck { dispatchEvents(context, it) }
    }

    private fun enqueueCheck(callback: ResultCallback<EventBatch>) {
        RetrofitProvider.getRetrofit().create(PixelApi::class.java)
            .getPixels(pageId)
            .enqueue(ResponseCallback(callback))
    }

    private class ResponseCallback(
        private val callback: ResultCallback<EventBatch>
    ) : Callback<EventBatch> {

        override fun onResponse(call: Call<EventBatch>, response: Response<EventBatch>?) {
            response?.apply {
                // Non-2xx responses and a null body both end without calling the callback, so no
                // events are dispatched for them.
                if (isSuccessful) {
                    Logger.logTracker("isSuccessful")
                    body()?.let {
                        callback.onResult(it)
                    }
                } else {
                    Logger.logTracker("isNotSuccessful")
                }
            }
        }

        override fun onFailure(call: Call<EventBatch>, t: Throwable) {
            Logger.logError(t)

        }
    }

    companion object {

        private fun dispatchEvents(context: Context, eventBatch: EventBatch?) {
            // Events are matched first on tracker and then on name, and unknown trackers or names
            // are skipped. Both facebook and gtag events go to FacebookEvents, but a gtag
            // registration drops the currency and content name.
            eventBatch?.events?.forEach {
                when (it.tracker) {
                    "facebook" -> {
                        when (it.name) {
                            "CompleteRegistration" -> FacebookEvents.logCompleteRegistration(
                                context,
                                it.params?.status,
                                it.params?.currency,
                                it.params?.contentName
                            )

                            "Purchase" -> FacebookEvents.logPurchase(context, it.params)
                        }

                    }
                    "gtag" -> {
                        when (it.name) {
                            "CompleteRegistration" -> FacebookEvents.logCompleteRegistration(context,it.params?.status,null,null)
                            "Purchase" -> FacebookEvents.logPurchase(context, it.params)
                        }

                    }
                }
            }
        }

        fun create(context: Context, pageId: String): PendingTrackingChecker {
            return PendingTrackingChecker(
                context,
                pageId
            )
        }

    }

}
