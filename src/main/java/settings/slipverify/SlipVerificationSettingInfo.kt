/*
 * Holds whether slip verification can be used, plus its two automatic options.
 */
package settings.slipverify

data class SlipVerificationSettingInfo(
    val canUseVerifySlipSetting: Boolean,
    val isAutoVerifySlipEnabled: Boolean,
    val isAutoUpdateOrderStageEnabled: Boolean
)
