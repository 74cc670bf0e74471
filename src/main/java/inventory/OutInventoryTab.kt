/*
 * Sets the shared form tab to inventory-out mode, which reports through onInventoryOut.
 */
package inventory

internal class OutInventoryTab(listener: InventoryDialog.InventoryListener, title: String, dismissCallback: DismissCallback) :
    InventoryFormTab(title, false, dismissCallback, listener)
