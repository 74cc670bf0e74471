/*
 * Connects a form tab's finish signal to dismissing the owning inventory dialog.
 */
package inventory

internal class DismissCallback(private val dialogInventory: InventoryDialog) : InventoryFormTab.FinishListener {
    override fun onFinish() {
        dialogInventory.dismiss()
    }
}
