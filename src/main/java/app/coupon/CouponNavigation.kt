/*
 * Hand-built navigation directions and argument readers for the coupon screens. Both id-carrying
 * actions share one NavDirections class that writes the id under "id". Both argument classes read
 * it back through requireId, so that key must match on both sides.
 */
package app.coupon

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavArgs
import androidx.navigation.NavDirections
import com.dralevia.page365.R

// The coupon graph's (navigation_storefront_coupon) directions and arguments: the detail and the
// edit form take the coupon's id.

private class CouponIdDirections(override val actionId: Int, private val id: Long) : NavDirections {
    /**
     * A new Bundle is built on every read of arguments.
     */
    override val arguments: Bundle get() = Bundle().apply { putLong("id", id) }
}

object CouponListFragmentDirections {
    @JvmStatic
    fun actionCouponListFragmentToCouponDetailFragment(id: Long): NavDirections =
        CouponIdDirections(R.id.action_couponListFragment_to_couponDetailFragment, id)

    /**
     * Creating a coupon takes no arguments, so a plain action id is enough.
     */
    @JvmStatic
    fun actionCouponListFragmentToCreateCouponFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_couponListFragment_to_createCouponFragment)
}

object CouponDetailFragmentDirections {
    @JvmStatic
    fun actionCouponDetailFragmentToEditCouponFragment(id: Long): NavDirections =
        CouponIdDirections(R.id.action_couponDetailFragment_to_editCouponFragment, id)
}

class CouponDetailFragmentArgs(val id: Long) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = CouponDetailFragmentArgs(requireId(bundle))
    }
}

class EditCouponFragmentArgs(val id: Long) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = EditCouponFragmentArgs(requireId(bundle))
    }
}

/**
 * A bundle without "id" throws IllegalArgumentException; without this check, getLong would quietly
 * return 0.
 */
private fun requireId(bundle: Bundle): Long {
    require(bundle.containsKey("id")) { "Required argument \"id\" is missing" }
    return bundle.getLong("id")
}
