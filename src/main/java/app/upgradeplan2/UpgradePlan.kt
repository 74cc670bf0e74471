/*
 * Models each upgrade-plan feature as a sealed subclass that fixes a numeric planType and the
 * icon, title and remark resource IDs, leaving only the description to be supplied at
 * construction. Because the hierarchy is sealed, a when over UpgradePlan can be exhaustive across
 * these ten subclasses. Each subclass is a data class, so equals, hashCode and copy cover only its
 * own constructor properties.
 */
package app.upgradeplan2

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.dralevia.page365.R

/**
 * Upgrade plans implemented by the app.
 */
sealed class UpgradePlan(
    val planType: Int,
    /**
     * Normal drawable resource ID that refer to plan icon.
     */
    @DrawableRes open val iconRes: Int,
    /**
     * String resource ID that refer to plan title.
     */
    @StringRes val titleRes: Int,
    /**
     * Plan description.
     */
    open val description: String,
    /**
     * String resource ID that refer to plan remark.
     */
    @StringRes val remarkRes: Int
) {
    /**
     * Here description overrides the base property and is also forwarded to the superclass, so
     * both read the same string. Two Admin values with equal descriptions compare equal.
     */
    data class Admin(
        override val description: String
    ) : UpgradePlan(planType = 1, R.drawable.ic_upgrade_plan_detail_people_black_24dp, R.string.dialog_upgrade_plan_admin_title, description, R.string.dialog_upgrade_plan_admin_remark)

    data class Tag(
        override val description: String
    ) : UpgradePlan(planType = 2, R.drawable.ic_upgrade_plan_detail_tag_black_24dp, R.string.dialog_upgrade_plan_tag_title, description, R.string.dialog_upgrade_plan_tag_remark)

    data class ShortcutReply(
        override val description: String
    ) : UpgradePlan(planType = 3, R.drawable.ic_flash_on_black_24dp, R.string.dialog_upgrade_plan_shortcutreply_title, description, R.string.dialog_upgrade_plan_shortcutreply_remark)

    /**
     * The arguments are spread over lines, but the order is the same as the other subclasses:
     * planType, icon, title, description, remark.
     */
    data class Shipping(
        override val description: String
    ) : UpgradePlan(
        planType = 4,
        R.drawable.ic_upgrade_plan_detail_shipping_black_24dp,
        R.string.dialog_upgrade_plan_shippingwithpage365express_title,
        description,
        R.string.dialog_upgrade_plan_shippingwithpage365express_remark
    )

    data class GroupReply(
        override val description: String
    ) : UpgradePlan(planType = 5, R.drawable.ic_mail_black_24dp, R.string.dialog_upgrade_plan_groupreply_title, description, R.string.dialog_upgrade_plan_groupreply_remark)

    data class TechnicalSupport(
        override val description: String
    ) : UpgradePlan(planType = 6, R.drawable.ic_local_phone_black_24dp, R.string.dialog_upgrade_plan_technicalsupport_title, description, R.string.dialog_upgrade_plan_technicalsupport_remark)

    data class CreditCardPayment(
        override val description: String
    ) : UpgradePlan(planType = 7, R.drawable.ic_credit_card_black_24dp, R.string.dialog_upgrade_plan_payment_title, description, R.string.dialog_upgrade_plan_payment_remark)

    data class SmsNotify(
        override val description: String
    ) : UpgradePlan(planType = 8, R.drawable.ic_sms_black_24dp, R.string.dialog_upgrade_plan_smsnotify_title, description, R.string.dialog_upgrade_plan_smsnotify_remark)

    /**
     * LiveSelling is the only plan whose icon is not fixed. The caller passes iconRes, which
     * overrides the base property and is forwarded to the superclass constructor. The icon
     * therefore also takes part in equals and copy.
     */
    data class LiveSelling(
        @DrawableRes override val iconRes: Int,
        override val description: String
    ) : UpgradePlan(planType = 9, iconRes, R.string.dialog_upgrade_plan_live_selling_title, description, R.string.dialog_upgrade_plan_live_selling_remark)

    /**
     * The planType values run from 1 to 10 with one distinct number per subclass, so a new plan
     * needs a number not already used.
     */
    data class SlipVerify(
        override val description: String
    ) : UpgradePlan(planType = 10, R.drawable.ic_slip_verify, R.string.dialog_upgrade_plan_slip_verify_title, description, R.string.dialog_upgrade_plan_slip_verify_remark)
}
