/*
 * Lists the permissions checked per account; params is the JSON key under "ability", so ORDER uses
 * manage_order.
 */
package account.permission

enum class Permission(val params: String) {
    ACCOUNTS("manage_account"), ADMIN("manage_admin"), ANALYTICS("manage_analytics"),
    ASSIGNMENT("manage_assignment"), CONVERSATION("manage_conversation"), CUSTOMER("manage_customer"),
    INVENTORY("manage_inventory"), ORDER("manage_order"), ORDER_TRACKING("manage_order_tracking"),
    PAYMENT("manage_payment"), PRODUCT("manage_product"), SETTINGS("manage_settings")
}
