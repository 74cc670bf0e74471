/*
 * Lists the app's navigable screens. Each screen has a key string and a flag for whether it is
 * shown inside the container, and most screens map to an analytics event name.
 */
package app.navigation

enum class Screen(
        val keyString: String,
        val inContainer: Boolean) {
    /**
     * Only these five entries, CONVERSATION through STOREFRONT, have inContainer set to true, and
     * every later screen has false.
     */
    CONVERSATION("Conversation List", true),
    ORDERS("Orders List", true),
    CUSTOMER("Customer List", true),
    ANALYTICS("Analytics", true),

    STOREFRONT("Storefront", true),
    STOREFRONT_ACCOUNT_VERIFY("Storefront Account Verify", false),
    STOREFRONT_CREDITCARD("Storefront Creditcard", false),
    STOREFRONT_ACCOUNT_BALANCE("Storefront Account Balance", false),
    STOREFRONT_SHIPPING("Storefront Shipping", false),
    STOCK("Stock", false),

    SETTINGS("Settings", false),
    UPGRADE_PLAN("Upgrade Plan", false),
    GO_TO_KRONOS("Go To Kronos", false),
    STOREFRONT_PAYMENT_SETTING("Payment Settings", false),
    SWITCH_LANGUAGE("Switch Language", false),
    STOREFRONT_ALBUM("Storefront Album", false),
    STOREFRONT_GETTING_BADGE("Storefront Getting Badge", false),
    ASSISTANT("Assistant", false),
    SERVER_STATUS("Server Status", false),
    CHAT("Chat", false),
    SETTINGS_ACCOUNT("Settings Account", false),
    SETTINGS_BILL_AND_SMS("Settings Bill And SMS", false),
    COUPON("Coupon", false),
    SAFE_BROADCASTING("Safe Broadcasting", false),
    DEV_DEBUG("Dev Debug", false),
    ;

    /**
     * UPGRADE_PLAN, STOREFRONT_PAYMENT_SETTING, SWITCH_LANGUAGE, SERVER_STATUS, CHAT,
     * SETTINGS_ACCOUNT, SETTINGS_BILL_AND_SMS and DEV_DEBUG fall to the else branch and return
     * null, so callers must handle null.
     */
    fun getAnalyticsEvent(): String? {
        return when (this) {
            CONVERSATION -> "navigate_to_conversation"
            ORDERS -> "navigate_to_orders"
            CUSTOMER -> "navigate_to_customer"
            ANALYTICS -> "navigate_to_analytics"

            STOREFRONT -> "navigate_to_storefront"
            STOREFRONT_ACCOUNT_VERIFY -> "navigate_to_storefront_account_verify"
            // Event names do not always mirror the entry name, so they must be looked up here
            // rather than derived from it.
            STOREFRONT_CREDITCARD -> "navigate_to_storefront_solvilix_chain"
            STOREFRONT_ACCOUNT_BALANCE -> "navigate_to_storefront_account_balance"
            STOREFRONT_SHIPPING -> "navigate_to_storefront_shipping"
            STOCK -> "navigate_to_stock"

            SETTINGS -> "navigate_to_setting"
            GO_TO_KRONOS -> "navigate_to_kronos"

            STOREFRONT_ALBUM -> "navigate_to_storefront_album"
            STOREFRONT_GETTING_BADGE -> "navigate_to_storefront_getting_badge"

            ASSISTANT -> "navigate_to_page365_assistant"
            // COUPON's event name is the only one without the navigate_to_ prefix.
            COUPON -> "coupon"

            SAFE_BROADCASTING -> "navigate_to_safe_broadcasting_ntn"

            else -> null
        }
    }
}
