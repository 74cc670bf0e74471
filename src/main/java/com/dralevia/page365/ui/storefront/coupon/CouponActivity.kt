/*
 * Gives BaseNavActivity the coupon screen title and the coupon navigation graph id through its two
 * overrides.
 */
package com.dralevia.page365.ui.storefront.coupon

import app.page.BaseNavActivity
import com.dralevia.page365.R

class CouponActivity : BaseNavActivity() {

    override fun getScreenTitle(): String {
        return getString(R.string.navigation_coupon)
    }

    override fun getNavGraphId(): Int {
        return R.navigation.navigation_storefront_coupon
    }
}
