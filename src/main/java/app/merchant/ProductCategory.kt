/*
 * Lists product categories, each carrying a parameter string and the string resource that labels
 * it. Unlike OnboardingPurpose, the resource is passed in the constructor rather than computed in
 * a when, so an entry cannot be declared without its label.
 */
package app.merchant

import com.dralevia.page365.R

// Product category
enum class ProductCategory(
    val params: String?,
    val stringRes: Int
) {
    /**
     * NONE is the only entry with a null parameter, so any code reading params has to handle null
     * for this case.
     */
    NONE(params = null, stringRes = R.string.category_none),
    ACCESSORIES(params = "accessories", stringRes = R.string.category_accessories),
    AUTO(params = "auto", stringRes = R.string.category_auto),
    BAGS(params = "bags", stringRes = R.string.category_bags),
    BEAUTY(params = "beauty", stringRes = R.string.category_beauty),
    BOOKS(params = "books", stringRes = R.string.category_books),
    COACHING(params = "coaching", stringRes = R.string.category_coaching),
    COOKING(params = "cooking", stringRes = R.string.category_cooking),
    FASHION_F(params = "fashion_f", stringRes = R.string.category_fashion_f),
    FASHION_M(params = "fashion_m", stringRes = R.string.category_fashion_m),
    FOOD(params = "food", stringRes = R.string.category_food),
    GADGETS(params = "gadgets", stringRes = R.string.category_gadgets),
    GIFTS(params = "gifts", stringRes = R.string.category_gifts),
    HEALTH(params = "health", stringRes = R.string.category_health),
    HOME(params = "home", stringRes = R.string.category_home),
    MOM_KID(params = "mom_kid", stringRes = R.string.category_mom_kid),
    PET(params = "pet", stringRes = R.string.category_pet),
    SHOES(params = "shoes", stringRes = R.string.category_shoes),
    SPIRITUAL(params = "spiritual", stringRes = R.string.category_spiritual),
    SPORTS(params = "sports", stringRes = R.string.category_sports),
    STATIONERY(params = "stationery", stringRes = R.string.category_stationery),
    TRAVEL(params = "travel", stringRes = R.string.category_travel),
    /**
     * Declaration order sets ordinal and the order of values(), so inserting or moving entries
     * reorders any list built from values().
     */
    OTHER(params = "other", stringRes = R.string.category_other)
}
