/*
 * Forwards every text change into a callbackFlow producer, ignoring the before and after
 * callbacks.
 */
package app.ui.text

import android.text.Editable
import android.text.TextWatcher
import kotlinx.coroutines.channels.ProducerScope

class TextChangeListener(
    private val channel: ProducerScope<CharSequence>
) : TextWatcher {

    override fun beforeTextChanged(sequence: CharSequence? , start: Int, before: Int, count: Int) {
        /* no-op */
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        // trySend never suspends, so a full or closed channel drops this value.
        channel.trySend(s)
    }

    override fun afterTextChanged(editable: Editable?) {
        /* no-op */
    }
}
