// Stand-in for the card tokenizer's card details (see co.solvilix.android.api.Client).
package co.solvilix.android.models

import java.util.Calendar

class CardParam(
    val name: String,
    val number: String,
    val expirationMonth: Int,
    val expirationYear: Int,
    val securityCode: String,
) {
    /** What is wrong with the card's details, or null: a Luhn-valid number, a CVC, an expiry not past. */
    internal fun fault(): String? {
        val digits = number.filter { !it.isWhitespace() && it != '-' }
        val now = Calendar.getInstance()
        return when {
            name.isBlank() -> "The card holder's name is missing"
            digits.length !in 12..19 || !digits.all(Char::isDigit) || !luhn(digits) -> "The card number is invalid"
            securityCode.length !in 3..4 || !securityCode.all(Char::isDigit) -> "The security code is invalid"
            expirationMonth !in 1..12 -> "The expiry month is invalid"
            expirationYear * 12 + expirationMonth < now.get(Calendar.YEAR) * 12 + now.get(Calendar.MONTH) + 1 -> "The card has expired"
            else -> null
        }
    }

    private fun luhn(digits: String) = digits.reversed().mapIndexed { i, c ->
        val d = c - '0'
        if (i % 2 == 1) (d * 2).let { if (it > 9) it - 9 else it } else d
    }.sum() % 10 == 0
}
