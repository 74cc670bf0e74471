/*
 * Limits on how many are allowed; isExactlyOne is true only for Single.
 */
package accountactivation

sealed class Quantifier {
  object Single : Quantifier()
  object Unlimited : Quantifier()
  data class MinimumCharacter(val minimum: Int = 5) : Quantifier() {
    companion object
  }
  val isExactlyOne: Boolean
    get() = when (this) {
      Unlimited -> false
      is MinimumCharacter -> false
      Single -> true
    }
}
