/*
 * Sets the shared form tab to inventory-in mode, which reports through onInventoryIn.
 */
package inventory

internal class InInventoryTab(listener: InventoryDialog.InventoryListener, title: String, dismissCallback: DismissCallback) :
    InventoryFormTab(title, true, dismissCallback, listener)
