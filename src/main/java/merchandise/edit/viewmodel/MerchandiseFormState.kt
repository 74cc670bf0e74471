/*
 * Holds the text values that fill the merchandise edit form, in two shapes. The basic shape
 * carries only name, information and parent SKU, and the full shape adds price, full price, weight
 * and cost price.
 */
package merchandise.edit.viewmodel

sealed class MerchandiseFormState(
    open val name: String?,
    open val information: String?,
    open val price: String?,
    open val fullPrice: String?,
    open val weight: String?,
    open val costPrice: String?,
    open val parentSku: String?,
) {
    /**
     * Parameter order here is name, parent SKU, information, which differs from the base class.
     * The four price-related properties are passed up as null.
     */
    class BasicFormState(
        override val name: String?,
        override val parentSku: String?,
        override val information: String?,
    ) : MerchandiseFormState(name, information, null, null, null, null, parentSku)

    class FullFormState(
        override val name: String?,
        override val information: String?,
        override val price: String?,
        override val fullPrice: String?,
        override val weight: String?,
        override val costPrice: String?,
        override val parentSku: String?,
    ) : MerchandiseFormState(name, information, price, fullPrice, weight, costPrice, parentSku)
}
