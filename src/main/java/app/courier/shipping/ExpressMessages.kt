package app.courier.shipping

import android.content.Context
import com.dralevia.page365.R

/**
 * Returns one of five localized banner messages, chosen at random on each call.
 */
fun Context.randomBannerMessage(): String {
    val messages = listOf(
        getString(R.string.page365_express_random_message1),
        getString(R.string.page365_express_random_message2),
        getString(R.string.page365_express_random_message3),
        getString(R.string.page365_express_random_message4),
        getString(R.string.page365_express_random_message5)
    )
    val indices = 0..messages.lastIndex
    // Shuffling the whole index range and taking the first entry gives a uniform pick: with
    // indices 0..4, each has a one-in-five chance.
    val index = indices.shuffled().first()
    return messages[index]
}
