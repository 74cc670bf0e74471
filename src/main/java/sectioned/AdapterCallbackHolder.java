/*
 * Holds one AdapterCallback, a ListUpdateCallback subtype adding no methods, fixed at
 * construction.
 */
package sectioned;

import androidx.recyclerview.widget.ListUpdateCallback;

class AdapterCallbackHolder {
	private final AdapterCallback callback;

	AdapterCallbackHolder(AdapterCallback callback) {
		this.callback = callback;
	}

	interface AdapterCallback extends ListUpdateCallback {
	}
}
