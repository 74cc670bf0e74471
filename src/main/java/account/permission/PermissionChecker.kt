/*
 * Answers whether a given Permission is granted; AccountPermissionChecker implements it.
 */
package account.permission

interface PermissionChecker {
    fun hasPermission(type: Permission): Boolean
}
