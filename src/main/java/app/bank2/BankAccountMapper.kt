package app.bank2

import app.bank3.BankAccount
import com.dralevia.page365.service.settings.setting.model.BankAccountGson

/**
 * Maps null text fields to "" so the view never holds nulls; a missing bank gives empty slug and
 * name.
 */
fun BankAccountGson.toAccountInfo(): BankSettingAccountInfo {
    return BankSettingAccountInfo(
        id = id,
        slug = bank?.slug ?: "",
        accountName = name ?: "",
        bankName = bank?.name ?: "",
        accountNo = accountNumber ?: "",
        isEnabled = isEnabled,
        isOpenCreditCard = isOpenCreditCard
    )
}

/**
 * Same mapping as for BankAccountGson, from a different source type; keep the two in step.
 */
fun BankAccount.toAccountInfo(): BankSettingAccountInfo {
    return BankSettingAccountInfo(
        id = id,
        slug = bank?.slug ?: "",
        accountName = accountName ?: "",
        bankName = bank?.name ?: "",
        accountNo = accountNumber ?: "",
        isEnabled = isEnabled,
        isOpenCreditCard = isOpenCreditCard
    )
}
