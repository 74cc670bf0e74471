/*
 * Gson body for the PUT call, serialised as one "enabled" flag.
 */
package app.solvilix

import com.google.gson.annotations.SerializedName as JsonKey

data class SolvilixChainSettingBody(
  @field:JsonKey("enabled")
  val enabled: Boolean
)
