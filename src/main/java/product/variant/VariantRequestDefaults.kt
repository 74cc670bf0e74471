/*
 * Declares an empty singleton object that holds no members.
 */
package product.variant

object VariantRequestDefaults
