/*
 * Abstract ContentView whose initViews hook by default only calls initialize(); being protected
 * open, subclasses may replace it.
 */
package base

import android.content.Context
import android.util.AttributeSet

/**
 * The assistant's main page (an order's detail with its tabs): a ContentView made with initViews()
 * and set up in onViewReady.
 */
abstract class BaseView(context: Context, attrs: AttributeSet?) : ContentView(context, attrs) {
    protected open fun initViews() = initialize()
}
