package account2

import com.dralevia.page365.service.settings.setting.model.BankNameResponse

/**
 * Converts a BankNameResponse to a BankNameUiModel by copying slug, name and lang unchanged.
 */
internal fun BankNameResponse.toUiModel(): BankNameUiModel {
    return BankNameUiModel(
        slug = slug,
        name = name,
        lang = lang
    )
}
