/*
 * Gson-mapped shipment profile settings: boolean switches for which store details and item images
 * appear on invoices and shipping papers, a chosen paper size, and the TypeAvailable option lists.
 */
package shipping2

import com.google.gson.annotations.SerializedName as c_2

/**
 * Every field defaults to null, so Kotlin emits a no-argument constructor and a key missing from
 * the JSON stays null, which is distinct from an explicit false.
 */
data class ShipmentProfileNetwork(
    @c_2("bom_item_image")
    val bomItemImage: Boolean? = null,
    @c_2("enabled")
    val enabled: Boolean? = null,
    @c_2("invoice_customer_address")
    val invoiceCustomerAddress: Boolean? = null,
    @c_2("invoice_shipping_details")
    val invoiceShippingDetails: Boolean? = null,
    @c_2("invoice_shipping_on_a4")
    val invoiceShippingOnA4: Boolean? = null,
    @c_2("invoice_store_address")
    val invoiceStoreAddress: Boolean? = null,
    @c_2("invoice_store_email")
    val invoiceStoreEmail: Boolean? = null,
    @c_2("invoice_store_fb_link")
    val invoiceStoreFbLink: Boolean? = null,
    @c_2("invoice_store_kronos_link")
    val invoiceStoreKronosLink: Boolean? = null,
    @c_2("invoice_store_name")
    val invoiceStoreName: Boolean? = null,
    @c_2("invoice_store_phone")
    val invoiceStorePhone: Boolean? = null,
    @c_2("item_image_enabled")
    val itemImageEnabled: Boolean? = null,
    @c_2("shipping_paper_size")
    val shippingPaperSize: String? = null,
    @c_2("store_name_enabled")
    val storeNameEnabled: Boolean? = null,
    @c_2("suggest")
    val suggest: Boolean? = null,
    @c_2("type_available")
    val typeAvailable: TypeAvailable? = null,
)
