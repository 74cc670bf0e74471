/*
 * Converts two account models, a Gson response type and a UI model, into the
 * BankSettingAccountInfo list item, replacing each missing text field with an empty string.
 */
package app.bank2

import pm.BankAccountUiModel as BankAccount
import com.dralevia.page365.service.settings.setting.model.BankAccountGson

fun BankAccountGson.toAccountInfo(): BankSettingAccountInfo {
    return BankSettingAccountInfo(
        id = id,
        slug = bankName?.slug ?: "",
        accountName = name ?: "",
        bankName = bankName?.name ?: "",
        accountNo = number ?: "",
        isEnabled = isEnabled,
        isOpenCreditCard = isDepenCreditcard
    )
}

/**
 * Mirrors the Gson mapping but reads the number from no and the flags from enabled and
 * isDepenCreditCard.
 */
fun BankAccount.toAccountInfo(): BankSettingAccountInfo {
    return BankSettingAccountInfo(
        id = id,
        slug = bankName?.slug ?: "",
        accountName = name ?: "",
        bankName = bankName?.name ?: "",
        accountNo = no ?: "",
        isEnabled = enabled,
        isOpenCreditCard = isDepenCreditCard
    )
}
