/*
 * Shows a modal dialog that holds only a centered, tinted, indeterminate spinner, and builds that
 * view in code. Touching outside the dialog does not dismiss it. The back key first goes through
 * the default dialog handling and then runs the optional cancel callback.
 */
package app.ui

import android.app.Dialog
import android.content.Context
import android.graphics.PorterDuff
import android.os.Bundle
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.dralevia.page365.R

class LoadingDialog @JvmOverloads constructor(
    context: Context,
    private val cancelListener: (() -> Unit)? = null,
) : Dialog(context, R.style.ProgressDialog) {
    /**
     * Read only in onCreate, when the spinner is built, to tint it.
     */
    @ColorRes
    private var colorResId = R.color.color_accent

    init {
        setCanceledOnTouchOutside(false)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Runs after the default back handling and is skipped when no listener was passed to the
        // constructor.
        cancelListener?.invoke()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val layout = RelativeLayout(context, null)

        val layoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT
        )

        layout.layoutParams = layoutParams

        val progressBar = ProgressBar(context, null, android.R.attr.progressBarStyle)

        // SRC_IN keeps the drawable's shape and replaces its colours with the tint colour.
        progressBar.indeterminateDrawable.setColorFilter(
            ContextCompat.getColor(context, colorResId), PorterDuff.Mode.SRC_IN
        )

        // The layout's own params object is reused for the centered progress bar.
        val rlp = layout.layoutParams as RelativeLayout.LayoutParams
        rlp.width = RelativeLayout.LayoutParams.WRAP_CONTENT
        rlp.height = RelativeLayout.LayoutParams.WRAP_CONTENT
        // Centering needs the RelativeLayout parent; WRAP_CONTENT keeps the spinner at its natural
        // size in the middle of the full-size layout.
        rlp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE)
        progressBar.layoutParams = rlp

        layout.addView(progressBar)

        setContentView(layout)
    }
}
