/*
 * Decides whether the current account may use a Permission. If there is no account, access is
 * denied. A permission feature flag set to false, or a plan that is not paid, allows everything.
 * Otherwise the matching flag in account.ability decides.
 */
package account.permission

import account.network.AccountInfoDataSource

class AccountPermissionChecker(private val accountPrefs: AccountInfoDataSource) :
    PermissionChecker {
    override fun hasPermission(type: Permission): Boolean {
        val account = accountPrefs.getCurrentAccount() ?: return false
        if (account.featureFlipping?.permissionEnabled == false) {
            // permission checks are turned off by feature flipping
            return true
        }
        // A null plan or a null isPaidPlan also counts as not paid, so the permission is allowed.
        if (account.plan?.isPaidPlan != true) {
            // check if account is free plan - free plan permissions should be enabled
            return true
        }
        val ability = account.ability
        // The when is an expression over the enum, so a new Permission constant must get a branch
        // here before this compiles.
        val t = when (type) {
            Permission.ADMIN -> {
                ability?.manageAdmin
            }

            Permission.ORDER -> {
                ability?.manageOrder
            }

            Permission.CONVERSATION -> {
                ability?.manageConversation
            }

            Permission.PAYMENT -> {
                ability?.managePayment
            }

            Permission.ORDER_TRACKING -> {
                ability?.manageOrderTracking
            }

            Permission.CUSTOMER -> {
                ability?.manageCustomer
            }

            Permission.PRODUCT -> {
                ability?.manageProduct
            }

            Permission.ACCOUNTS -> {
                ability?.manageAccount
            }

            Permission.SETTINGS -> {
                ability?.manageSettings
            }

            Permission.INVENTORY -> {
                ability?.manageInventory
            }

            Permission.ANALYTICS -> {
                ability?.manageAnalytics
            }

            Permission.ASSIGNMENT -> {
                ability?.manageAssignment
            }
        }
        // A missing ability object or flag denies: a paid account whose manageOrder is null gets
        // false for ORDER.
        return t ?: false
    }
}
