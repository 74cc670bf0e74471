/*
 * Maps role keys to localized display labels read through ResourceProvider.
 */
package ui.roles

import app.page.ResourceProvider
import com.dralevia.page365.R

/**
 * تبدیل کلیدهای نقش کاربران به رشته‌های نمایشی محلی‌سازی شده.
 */
class RoleLabelFormatter(
    private val resources: ResourceProvider
) {
    fun getRoleLabel(role: String?): String {
        // Matching is exact and case-sensitive, and null or any unknown key yields an empty
        // string. Only administer joins two strings: its role label and the admin-access label,
        // separated by one space.
        return when (role) {
            "basic_admin" -> resources.getString(R.string.settings_admins_role_basic_admin)
            "edit_profile" -> resources.getString(R.string.settings_admins_role_edit_profile)
            "moderate_content" -> resources.getString(R.string.settings_admins_role_moderate_content)
            "administer" -> "${resources.getString(R.string.settings_admins_role_administer)} ${resources.getString(R.string.settings_admins_admin_access)}"
            "create_ads" -> resources.getString(R.string.settings_admins_role_create_ads)
            else -> ""
        }
    }
}
