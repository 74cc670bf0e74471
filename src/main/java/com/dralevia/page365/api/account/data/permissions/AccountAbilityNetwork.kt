package com.dralevia.page365.api.account.data.permissions

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import com.google.gson.annotations.SerializedName as JsonKey

/**
 * What an admin of the page may do. A missing flag reads as not allowed where it is checked.
 */
@Parcelize
data class AccountAbilityNetwork(
    @field:JsonKey("manage_admin") val manageAdmin: Boolean? = null,
    @field:JsonKey("manage_order") val manageOrder: Boolean? = null,
    @field:JsonKey("manage_conversation") val manageConversation: Boolean? = null,
    @field:JsonKey("manage_payment") val managePayment: Boolean? = null,
    @field:JsonKey("manage_order_tracking") val manageOrderTracking: Boolean? = null,
    @field:JsonKey("manage_customer") val manageCustomer: Boolean? = null,
    @field:JsonKey("manage_product") val manageProduct: Boolean? = null,
    @field:JsonKey("manage_account") val manageAccount: Boolean? = null,
    @field:JsonKey("manage_settings") val manageSettings: Boolean? = null,
    @field:JsonKey("manage_inventory") val manageInventory: Boolean? = null,
    @field:JsonKey("manage_analytics") val manageAnalytics: Boolean? = null,
    @field:JsonKey("manage_assignment") val manageAssignment: Boolean? = null,
    @field:JsonKey("can_view_admins") val canViewAdmins: Boolean? = null,
    @field:JsonKey("can_edit_admins") val canEditAdmins: Boolean? = null,
    @field:JsonKey("can_remove_admins") val canRemoveAdmins: Boolean? = null,
    @field:JsonKey("can_invite_admins") val canInviteAdmins: Boolean? = null,
    @field:JsonKey("can_transfer_owner") val canTransferOwner: Boolean? = null,
    @field:JsonKey("can_change_settings") val canChangeSettings: Boolean? = null,
    @field:JsonKey("can_view_billing") val canViewBilling: Boolean? = null,
    @field:JsonKey("can_manage_members") val canManageMembers: Boolean? = null,
    @field:JsonKey("can_export_data") val canExportData: Boolean? = null,
    @field:JsonKey("can_assign_roles") val canAssignRoles: Boolean? = null,
    @field:JsonKey("can_approve_roles") val canApproveRoles: Boolean? = null,
    @field:JsonKey("can_manage_payments") val canManagePayments: Boolean? = null
) : Parcelable
