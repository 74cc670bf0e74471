/*
 * Declares an empty BaseViewModel subclass with no members of its own.
 */
package app.orders.billing

import app.common.base.BaseViewModel

class BillAssignRepositoryBase : BaseViewModel() {
}
