package coupon

/** A coupon as the edit form reads it (EditCouponFragment): the one CouponApi answers with. */
typealias CouponApiView = CouponNetwork
