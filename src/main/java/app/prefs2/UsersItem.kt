/*
 * Read-only preference row for one UsersGson record that forces isEditable to false and passes
 * colorRes to the parent as the starting summary color.
 */
package app.prefs2

import android.graphics.drawable.Drawable
import com.dralevia.page365.service.account.model.accountgson.UsersGson

class UsersItem(
    override val title: String,
    override val summary: String,
    override val data: UsersGson,
    override val drawable: Drawable? = null,
    private val colorRes: Int,
) : ActionItem<UsersGson>(
    summaryTextColor = colorRes,
    isEditable = false,
    data = data
) {
    /**
     * Two rows are equal only when title, summary, data, drawable and colorRes all match. A color
     * set later through setSummaryTextColor is not compared.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UsersItem) return false

        if (title != other.title) return false
        if (summary != other.summary) return false
        if (data != other.data) return false
        if (drawable != other.drawable) return false
        if (colorRes != other.colorRes) return false

        return true
    }

    /**
     * Hashes the same five fields as equals with multiplier 31, counting a null drawable as 0, so
     * equal items get equal hashes.
     */
    override fun hashCode(): Int {
        var result = title.hashCode()
        result = 31 * result + summary.hashCode()
        result = 31 * result + data.hashCode()
        result = 31 * result + (drawable?.hashCode() ?: 0)
        result = 31 * result + colorRes
        return result
    }

    override fun toString(): String {
        return "UsersGsonNormalInfoPrefViewModelImpl(title=$title, summary=$summary, data=$data, drawable=$drawable, colorRes=$colorRes)"
    }
}
