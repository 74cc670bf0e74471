package util

import android.app.Activity
import android.content.Context

/** The context while it can still serve resources: null once its activity is finishing or gone. */
fun Context.optRes(): Context? =
    if (this is Activity && (isFinishing || isDestroyed)) null else this
