/*
 * Shows an alert dialog with one text field and passes the entered text to onSave when OK is
 * pressed. When isThaiAccount is true, typing drives a debounced address suggestion lookup. The
 * first suggestion appears in a tappable row that copies it into the field. The lookup runs in a
 * Koin-injected scope that is cancelled when the window detaches.
 */
package widget.address

import android.content.Context
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatEditText
import app.binding2.AddressEditPopupBinding
import app.ui.isThaiAccount
import app.ui3.textChangesFlow
import address.AutoCompleteAddressRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import org.koin.java.KoinJavaComponent
import timber.log.Timber

class AddressEditPopupDialog(
    context: Context,
    title: String?,
    currentText: String?,
    private val onSave: (String) -> Unit,
) : AlertDialog(context) {

    private val scope: CoroutineScope by KoinJavaComponent.inject(CoroutineScope::class.java)

    private val repository: AutoCompleteAddressRepository by KoinJavaComponent.inject(AutoCompleteAddressRepository::class.java)

    /**
     * This is inflated on first access, which happens inside init through setView.
     */
    private val binding: AddressEditPopupBinding by lazy { AddressEditPopupBinding.inflate(layoutInflater) }
    private val editText: AppCompatEditText get() = binding.editText

    init {
        title?.let { setTitle(it) }
        setView(binding.root)
        setButton(
            AlertDialog.BUTTON_POSITIVE,
            context.getString(android.R.string.ok),
            { dialog, _ ->
                onSave(editText.text.toString())
                dialog.dismiss()
            },
        )
        setButton(AlertDialog.BUTTON_NEGATIVE, context.getString(android.R.string.cancel), { dialog, _ -> dialog.dismiss() })
        currentText?.let { editText.setText(currentText) }
        if (context.isThaiAccount()) {
            editText.textChangesFlow()
                .debounce(400)
                .distinctUntilChanged()
                .map { it.toString() }
                .flatMapLatest { query ->
                    suspend {
                        repository.suggest(query)
                    }.asFlow()
                }
                .catch { Timber.d(it) }
                .onEach {
                    // Visibility is judged by the last suggestion, while the row text below uses
                    // the first. For example, if the field already equals the last result, the row
                    // is hidden.
                    binding.suggestContainer.root.visibility =
                        if (it.isNotEmpty() && it.last() != binding.editText.text.toString()) {
                            View.VISIBLE
                        } else {
                            View.GONE
                        }
                    // On an empty result, the old text and listener stay in place, but the row is
                    // already GONE.
                    if (it.isNotEmpty()) {
                        it.first().also { suggest ->
                            binding.suggestContainer.suggestionText.text = suggest
                            binding.suggestContainer.root.setOnClickListener {
                                // Setting the text counts as a new change, so another lookup
                                // follows after the 400 ms debounce.
                                binding.editText.setText(suggest)
                            }
                        }
                    }
                }.launchIn(scope)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // This cancels the scope's Job and stops the collection launched in init.
        scope.coroutineContext.cancel()
    }
}
