/*
 * A mutable holder that callers fill and the card row and dialog read. Title, description and icon
 * are set directly. Each action's text, enabled flag and callback have private setters and change
 * together through one method, so the three never go out of step. An action that was never set
 * keeps null text, a null callback and false enabled.
 */
package accountsetting

import android.content.Context
import android.graphics.drawable.Drawable

/**
 * What the store's payment card row and dialog show: a title, a description, an icon and up to
 * three actions (add or change the card, abandon it, unblock it). An action set as not enabled
 * still shows, greyed out.
 */
class CreditCardVM {
    /**
     * The Context is supplied at click time, so the holder stores no Context of its own.
     */
    fun interface Action {
        fun accept(context: Context)
    }

    var title: String? = null
    var description: String? = null
    var icon: Drawable? = null

    var primaryText: String? = null
        private set
    var isPrimaryEnabled = false
        private set
    var primaryAction: Action? = null
        private set

    var secondaryText: String? = null
        private set
    var isSecondaryEnabled = false
        private set
    var secondaryAction: Action? = null
        private set

    var tertiaryText: String? = null
        private set
    var isTertiaryEnabled = false
        private set
    var tertiaryAction: Action? = null
        private set

    /**
     * Calling this again overwrites all three primary values at once; there is no way to clear an
     * action back to null.
     */
    fun setPrimaryAction(text: String, enabled: Boolean, action: Action) {
        primaryText = text
        isPrimaryEnabled = enabled
        primaryAction = action
    }

    fun setSecondaryAction(text: String, enabled: Boolean, action: Action) {
        secondaryText = text
        isSecondaryEnabled = enabled
        secondaryAction = action
    }

    fun setTertiaryAction(text: String, enabled: Boolean, action: Action) {
        tertiaryText = text
        isTertiaryEnabled = enabled
        tertiaryAction = action
    }
}
