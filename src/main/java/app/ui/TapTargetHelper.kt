/*
 * Shows guided-tour highlights over views and toolbar menu items using the TapTargetView library.
 * The public view entry points wait for layout with doOnLayout, then pass a built TapTarget to
 * TapTargetView.showFor. The listener passed to showFor can forward the tap to the real view
 * through performClick. createViewTarget and createToolbarTarget share one colour and shadow
 * style. The private coloured variant draws only a transparent circle sized from the view's width.
 */
package app.ui

import android.app.Activity
import android.graphics.drawable.Drawable
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.core.view.doOnLayout
import app.dialog.BaseActivity
import com.getkeepsafe.taptargetview.TapTarget
import com.getkeepsafe.taptargetview.TapTargetView
import com.dralevia.page365.R

object TapTargetHelper {

    /**
     * Displays a tap target on [v] and optionally performs a click on [v]
     * from the tap target's callback.
     */
    fun showTarget(
        activity: Activity?,
        v: View,
        title: String,
        description: String,
        clickTooltip: Boolean = false,
        drawable: Drawable? = null,
    ) {
        // doOnLayout runs the block at once if the view is already laid out, or otherwise after
        // its next layout, so the target is placed on real bounds.
        v.doOnLayout {
            showDescribedTarget(
                activity,
                v,
                title,
                description,
                drawable,
                clickTooltip
            )
        }
    }

    /**
     * Shows a simple circular highlight around [v].
     */
    fun showTargetIfActive(
        activity: BaseActivity?,
        v: View?,
        color: Int? = null,
        performClick: Boolean = false,
    ) {
        // Nothing is shown if the view or activity is null, or if the activity reports that it is
        // not alive.
        if (v != null && activity != null && activity.isContextAlive()) {
            v.doOnLayout { showColoredTarget(activity, v, color, performClick) }
        }
    }

    private fun showColoredTarget(
        activity: BaseActivity,
        v: View,
        color: Int?,
        clickTooltip: Boolean,
    ) {
        // The radius is half of what DimensionUtils.dpToPx returns for the view's width, which is
        // already in pixels.
        val width = DimensionUtils.dpToPx(activity, v.width.toFloat()) / 2
        val tapTarget = TapTarget.forView(
            v,
            ""
        ).apply {
            transparentTarget(true)
            // A zero-alpha outer circle leaves only the ring around the view, and no text shows
            // because the title is empty.
            outerCircleAlpha(0f)
            targetRadius(width)
            if (color != null) {
                targetCircleColorInt(color)
            }
        }
        TapTargetView.showFor(activity, tapTarget, object : TapTargetView.Listener() {
            override fun onTargetClick(view: TapTargetView) {
                // The super call keeps the library's default tap handling before the optional
                // click is forwarded to v.
                super.onTargetClick(view)

                if (clickTooltip) {
                    v.performClick()
                }
            }
        })
    }

    private fun showDescribedTarget(
        activity: Activity?,
        v: View,
        title: String,
        description: String,
        drawable: Drawable?,
        clickTooltip: Boolean,
    ) {
        TapTargetView.showFor(
            activity,
            createViewTarget(v, title, description, drawable),
            object : TapTargetView.Listener() {
                override fun onTargetClick(view: TapTargetView?) {
                    super.onTargetClick(view)
                    if (clickTooltip) {
                        v.performClick()
                    }
                }
            })
    }


    /**
     * Builds the styled target for the view. The colours are resource ids, and a non-null drawable
     * is drawn as an icon inside the target.
     */
    fun createViewTarget(
        view: View,
        title: String,
        description: String,
        drawable: Drawable?,
    ): TapTarget {
        return TapTarget
            .forView(
                view,
                title,
                description
            ).apply {
                outerCircleColor(R.color.color_primary_dark)
                targetCircleColor(R.color.white)
                titleTextColor(R.color.white)
                descriptionTextColor(android.R.color.white)
                textColor(android.R.color.white)
                dimColor(R.color.gray)
                drawShadow(true)
                cancelable(true)
                tintTarget(true)
                transparentTarget(true)
                // Fixed radius of 60; when an icon is supplied, transparentTarget is switched back off after being
                // set to true above.
                targetRadius(60)
                drawable?.let {
                    icon(it)
                    transparentTarget(false)
                }
            }

    }

    /**
     * Uses the same style as createViewTarget but with transparentTarget always false and no icon option.
     */
    fun createToolbarTarget(
        toolbar: Toolbar,
        menuRes: Int,
        title: String,
        description: String,
    ): TapTarget = TapTarget
        .forToolbarMenuItem(
            toolbar,
            menuRes,
            title,
            description
        ).apply {
            outerCircleColor(R.color.color_primary_dark)
            targetCircleColor(R.color.white)
            titleTextColor(R.color.white)
            descriptionTextColor(android.R.color.white)
            textColor(android.R.color.white)
            dimColor(R.color.gray)
            drawShadow(true)
            cancelable(true)
            tintTarget(true)
            transparentTarget(false)
            targetRadius(60)
        }
}
