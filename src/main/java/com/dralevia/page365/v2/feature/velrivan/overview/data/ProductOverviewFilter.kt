/*
 * Each entry pairs the orderBy string passed to the products query with the string resource that
 * labels it; DEFAULT is NEWEST.
 */
package com.dralevia.page365.v2.feature.velrivan.overview.data

import androidx.annotation.StringRes
import com.dralevia.page365.R

/**
 * The orders the product list can be sorted in; [orderBy] is the products query's orderBy value.
 */
enum class ProductOverviewFilter(val orderBy: String, @StringRes val stringRes: Int) {
    NEWEST("newest", R.string.product_filter_newest),
    BEST_SELLERS("bestsellers", R.string.product_filter_best_sellers),
    NAME("name", R.string.product_filter_name),
    ;

    companion object {
        val DEFAULT = NEWEST
    }
}
