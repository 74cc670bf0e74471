/*
 * createView receives an inflater built from this view's own context, and its result goes straight
 * into onViewCreated, whose default does nothing.
 */
package base

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.StringRes
import logging.Logger

/**
 * A page of the assistant's floating window, or a tab of one: initView() makes its content with
 * createView and sets it up in onViewCreated.
 */
abstract class ContentView(context: Context, attrs: AttributeSet?) : BaseFrameView(context, attrs) {

    protected open fun onViewCreated(view: View) {}

    protected open fun initView() = onViewCreated(createView(LayoutInflater.from(context)))

    open fun getString(@StringRes id: Int): String = context.getString(id)

    /**
     * The event name becomes the Logger tag, and the message, which may be null, is logged at info
     * level.
     */
    protected open fun logEvent(event: String, message: String?) {
        Logger.tag(event).info(message)
    }

    /** The view's own taps go to the listener (the page, which tells its parts apart by id). */
    protected open fun attachPresenter(listener: View.OnClickListener) = setOnClickListener(listener)
}
