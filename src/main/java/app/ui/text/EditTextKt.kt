/*
 * Exposes EditText edits as a Flow; each collection adds its own watcher, removed when collection
 * stops.
 */
package app.ui.text

import android.widget.EditText
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

fun EditText.textChangesFlow(): Flow<CharSequence> = callbackFlow {
    val listener = TextChangeListener(this)
    addTextChangedListener(listener)
    awaitClose { removeTextChangedListener(listener) }
}
