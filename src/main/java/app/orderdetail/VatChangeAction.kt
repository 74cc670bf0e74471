/*
 * Suspending handler taking a nullable Unit; it returns at once with no effect.
 */
package app.orderdetail

class VatChangeAction {
    suspend fun invoke(unit: Unit?) {
    }
}
