/*
 * Holds the optional parts of a structured address, each defaulting to null.
 */
package address.picker

data class PhStructuralAddressInfo(
	val streetAddress: String? = null,
	val province: String? = null,
	val district: String? = null,
	val barangay: String? = null,
	val zipCode: String? = null
)
