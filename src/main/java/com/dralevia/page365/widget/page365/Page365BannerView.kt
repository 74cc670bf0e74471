/*
 * Shows a banner whose close icon hides it by setting it to GONE. Hiding does not detach the view,
 * so it stays gone until made visible again. Each time the banner is attached to a window, its
 * text is replaced with a fresh context.randomBannerMessage() result.
 */
package com.dralevia.page365.widget.page365

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.dralevia.page365.R
import app.courier.shipping.randomBannerMessage

class Page365BannerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        inflate(context, R.layout.widget_page365_banner, this)
        findViewById<ImageView>(R.id.imageViewClose).setOnClickListener {
            visibility = View.GONE
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val textView = findViewById<TextView>(R.id.textView)
        textView.text = context.randomBannerMessage()
    }
}
