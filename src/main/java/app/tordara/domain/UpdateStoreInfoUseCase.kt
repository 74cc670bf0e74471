/*
 * Builds a partial account body from optional store fields and sends it as one patch for the given
 * account id. The free-text address and the structured address are sent side by side.
 */
package app.tordara.domain

import account.network.AccountBody
import account.network.AccountDataBody
import account.permission.AccountApi
import app.merchant.AccountStructuralAddressState
import com.dralevia.page365.api.account.data.account.StructuralAddressNetwork

class UpdateStoreInfoUseCase(
  private val service: AccountApi,
) : SingleFlowUseCase<UpdateStoreInfoUseCase.Params, Unit>() {

  override suspend fun execute(params: Params) {
    val structural = params.structuralAddress
    // A structured address with no values set becomes null, the same as a missing one.
    val structuralNetwork = structural?.takeIf { it.hasAnyValue() }?.let {
      StructuralAddressNetwork(
        streetAddress = it.street,
        province = it.province,
        district = it.district,
        subDistrict = it.subdistrict,
        zipcode = it.postalCode,
      )
    }
    val accountData = AccountDataBody(
      phone = params.contact,
      purpose = params.level,
      category = params.category,
      address = params.address,
      structuralAddress = structuralNetwork,
    )
    service.patchAccount(params.id, AccountBody(account = accountData))
  }

  data class Params(
    val id: Long,
    val contact: String? = null,
    val address: String? = null,
    val level: String? = null,
    val category: String? = null,
    val structuralAddress: AccountStructuralAddressState? = null,
  )
}
