/*
 * Sends Facebook app events built from nullable inputs. Each method makes a new logger per call
 * and sends nothing when the context is null.
 */
package app.tracking

import android.content.Context
import android.os.Bundle
import app.analytics2.EventBatch
import com.facebook.appevents.AppEventsConstants
import com.facebook.appevents.AppEventsLogger
import java.math.BigDecimal
import java.util.Currency

object FacebookEvents {

    fun logCompleteRegistration(
        context: Context?,
        status: String?,
        currency: String? = null,
        contentName: String? = null
    ) {
        // A null status drops the whole event. Currency and content name are put into the bundle
        // only when present, so absent keys are left out rather than stored as null.
        if (status != null) {
            val params = Bundle()
            params.putString("status", status)
            if (currency != null) {
                params.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, currency)
            }
            if (contentName != null) {
                params.putString("content_name", contentName)
            }
            context?.let {
                AppEventsLogger.newLogger(it).logEvent(AppEventsConstants.EVENT_NAME_COMPLETED_REGISTRATION, params)
            }
        }
    }

    fun logAddPaymentInfo(context: Context?) {
        context?.let {
            AppEventsLogger.newLogger(it).logEvent(AppEventsConstants.EVENT_NAME_ADDED_PAYMENT_INFO)
        }
    }

    fun logPurchase(context: Context?, eventParams: EventBatch.Event.EventParams?) {
        if (eventParams != null) {
            val params = Bundle()
            params.putString("content_name", eventParams.contentName)
            params.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, eventParams.currency)
            params.putString(
                "content_category",
                eventParams.contentCategory
            )

            // One purchase is logged per content id, and each pass overwrites the content id in
            // the shared bundle. For example, ids [a, b] give two purchases, the second carrying
            // b. A null or empty list logs nothing.
            eventParams.contentIds?.forEach {
                params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, it)
                context?.let {
                    // A null value skips the purchase. Currency.getInstance throws when the
                    // currency is null or not an ISO 4217 code.
                    eventParams.value?.toDouble()?.let { value ->
                        AppEventsLogger.newLogger(it).logPurchase(
                            BigDecimal(value.toString()),
                            Currency.getInstance(eventParams.currency),
                            params
                        )
                    }
                }
            }


        }
    }
}
