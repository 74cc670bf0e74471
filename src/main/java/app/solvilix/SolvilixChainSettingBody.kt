package app.solvilix

import app.json.JsonKey

data class SolvilixChainSettingBody(
  @field:JsonKey("enabled")
  val enabled: Boolean
)
