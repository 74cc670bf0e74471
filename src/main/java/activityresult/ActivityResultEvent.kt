package activityresult

import android.content.Intent

/**
 * An activity result handed on through EventBus to the screen that asked for it.
 */
class ActivityResultEvent(val requestCode: Int, val resultCode: Int, val data: Intent?)
