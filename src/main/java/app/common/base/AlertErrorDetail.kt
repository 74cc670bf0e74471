/*
 * Lazily resolves a localized error-detail string from the given context on first access.
 */
package app.common.base

import android.content.Context
import com.dralevia.page365.R

open class AlertErrorDetail(open val context: Context)
{
    val errorDetail: String by lazy {
        context.getString(
            R.string.alert_line_at_error_detail
        )
    }
}
