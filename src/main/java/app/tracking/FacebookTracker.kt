/*
 * Implements PurchaseTracker by sending each call straight to the Facebook SDK, with a new logger
 * built from the stored context for every call. Registration, purpose and checkout intent go
 * through logEvent. Purchases go through logPurchase, which takes the amount and currency
 * separately and also repeats them in the parameter bundle. Every event carries the account id.
 */
package app.tracking

import android.content.Context
import androidx.core.os.bundleOf
import com.facebook.appevents.AppEventsConstants
import com.facebook.appevents.AppEventsLogger
import java.math.BigDecimal
import java.util.Currency

/**
 * Tracks registration and purchase events using the Facebook SDK.
 */
class FacebookTracker(private val context: Context) : PurchaseTracker {
    /**
     * Tracks a completed registration using Facebook SDK.
     */
    override fun trackRegistration(accountId: Long, email: String?) {
            // Email is added only when it is non-null, so the bundle lacks the key rather than
            // holding null.
            AppEventsLogger.newLogger(context).logEvent(
                "CompleteRegistration",
                bundleOf("account_id" to accountId).apply {
                    email?.let { putString("email", it) }
                },

                )
    }

    /**
     * Tracks a purchase using Facebook SDK.
     */
    override fun trackPurchase(accountId:Long,itemId: Long, planName: String, value: Double, currency: String) =
        AppEventsLogger.newLogger(context).logPurchase(
            BigDecimal.valueOf(value), Currency.getInstance(currency), bundleOf(
                "content_ids" to listOf(itemId).toTypedArray(),
                "content_name" to planName,
                "content_type" to "product",
                "currency" to currency,
                "num_items" to 1,
                "value" to value,
                "account_id" to accountId
            )
        )

    /**
     * Tracks a purchase purpose using Facebook SDK.
     */
    override fun trackPurpose(accountId: Long,purposeParam:String) {

            // purposeParam is sent under the item_id key of a custom event named Purpose.
            AppEventsLogger.newLogger(context).logEvent(
                "Purpose",
                bundleOf(
                    "account_id" to accountId,"item_id" to purposeParam
                )
            )

    }
    /**
     * Tracks an initiated checkout using Facebook SDK.
     */
    override fun trackPurchaseIntent(accountId:Long, itemId: Long, planName: String, value: Double, currency: String) {

        // The checkout event uses fb_-prefixed keys, unlike the plain keys of trackPurchase, while
        // value and account_id stay unprefixed.
        AppEventsLogger.newLogger(context).logEvent(
            AppEventsConstants.EVENT_NAME_INITIATED_CHECKOUT,
            bundleOf(
                "fb_content_id" to listOf(itemId).toTypedArray(),
                "fb_content" to planName,
                "fb_content_type" to "product",
                "fb_currency" to currency,
                "fb_num_items" to 1,
                "value" to value,
                "account_id" to accountId
            )
        )

    }

}
