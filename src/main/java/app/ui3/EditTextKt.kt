/*
 * Reads EditText content as a nullable string and streams text edits as a Flow. The watcher lives
 * only while the flow is collected.
 */
package app.ui3

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

val EditText.textString: String?
    get() {
        // Missing text and empty text both come back as null, so callers test one case.
        return this.text?.toString()?.let {
            if (it.isEmpty()) null else it
        }
    }

/**
 * Emits nothing at start, only later edits.
 */
fun EditText.textChangesFlow(): Flow<CharSequence> = callbackFlow {
    val watcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun afterTextChanged(s: Editable?) {}
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            // trySend does not suspend the UI thread; if the channel cannot take the value it is
            // dropped.
            trySend(s)
        }
    }
    addTextChangedListener(watcher)
    // Cancelling collection removes the watcher, so the EditText holds no reference to the flow
    // afterward.
    awaitClose {
        removeTextChangedListener(watcher)
    }
}
