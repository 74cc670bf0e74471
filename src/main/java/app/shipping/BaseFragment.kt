/*
 * Each subclass supplies its tab's title from a Context, and it may return null.
 */
package app.shipping

import android.content.Context

/**
 * A tab of the shipping settings screen (ProductShipmentFragment), titled by the tab itself.
 */
abstract class BaseFragment : app.page.BaseFragment() {

    abstract fun getTitle(context: Context): String?
}
