/*
 * Gives ContentView subclasses two overridable hooks: init runs initView, and registerListener
 * sets the listener on the whole view, so by default it receives taps anywhere on it.
 */
package dialog

import android.content.Context
import android.util.AttributeSet
import android.view.View
import base.ContentView

/**
 * A tab of the assistant's order page: init() makes its content, and the tab's own taps go to
 * the listener registerListener gets (the tab, which tells its parts apart by id).
 */
abstract class BaseContentView(context: Context, attrs: AttributeSet?) : ContentView(context, attrs) {
    protected open fun init() = initView()

    protected open fun registerListener(listener: View.OnClickListener) = setOnClickListener(listener)
}
