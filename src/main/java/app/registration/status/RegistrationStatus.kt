/*
 * Defines channel registration states with helpers that group them and pick a status text color.
 */
package app.registration.status

import com.dralevia.page365.R

/**
 * Where the registration of a connected channel stands.
 */
enum class RegistrationStatus { UN_REGISTER, PENDING, REGISTERED }

fun RegistrationStatus?.isNotRegistered() = this == RegistrationStatus.UN_REGISTER

/**
 * PENDING counts as registered. A null status is neither registered nor not registered.
 */
fun RegistrationStatus?.isRegistered() = this == RegistrationStatus.REGISTERED || this == RegistrationStatus.PENDING

fun RegistrationStatus.statusTextColor(): Int {
    return when (this) {
        RegistrationStatus.REGISTERED ->  R.color.colorLineAtStatusRegistered
        RegistrationStatus.PENDING ->  R.color.colorLineAtStatusInProgress
        else -> {
            // UN_REGISTER falls back to black text.
            R.color.black
        }
    }
}
