/*
 * Backs the courier shipping screens: a provider list grouped into pick-up and drop-off sections,
 * and a form to load, create, edit and delete a courier delivery profile. Each action builds a
 * cold flow that makes its network calls off the main thread and shows the loading indicator
 * around the work. Each flow is launched in viewModelScope, so it is cancelled when the view model
 * is cleared. Results are written to private mutable LiveData and exposed read-only, while
 * MutableLiveDataHolder fields carry one-off events through call(). Most requests pass the string
 * from readAuthToken, and watching the admin role for settings starts at construction through the
 * delegated AdminRoleDelegate.
 */
package app.courier.shipping

import account.data.AccountInfoRepository
import account.network.AccountBody
import account.network.AccountInfoDataSource
import account.permission.AccountApi
import account.permission.Permission
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import app.adminrole.AdminRoleDelegate
import app.bank.BankApi
import app.bank2.toAccountInfo
import app.common.base.BaseViewModel
import app.courier.profile.CourierProfileApi
import app.courier.profile.CourierProfileFormInfo
import app.courier.profile.asRequestBody
import app.dialog.MutableLiveDataHolder
import app.ui3.accountIdFlow
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import retrofit2.HttpException
import shipping.ShippingApi
import shipping2.CourierProviderInfo
import shipping2.toCourierProviderInfo
import java.math.BigDecimal

/**
 * Admin-role members come from adminRoleDelegate through Kotlin interface delegation, so callers
 * use them directly on this view model.
 */
class CourierShippingViewModel constructor(
    private val service: ShippingApi,
    private val courierService: CourierProfileApi,
    private val bankService: BankApi,
    private val repository: AccountInfoRepository,
    private val adminRoleDelegate: AdminRoleDelegate,
    private val accountPrefs: AccountInfoDataSource,
    private val accountService: AccountApi,
    private val ioDispatcher: CoroutineDispatcher,
) : BaseViewModel(), AdminRoleDelegate by adminRoleDelegate {

    // region Delivery Methods

    private val mProviders = MutableLiveData<List<CourierProviderInfo>>()

    /**
     * Recomputed whenever a new provider list is stored, so observers receive ready-made header
     * and content rows rather than raw providers.
     */
    val shippingProviders = mProviders.map { buildShippingItems(it) }

    private val mShippingDefaultUpdated = MutableLiveDataHolder<Unit>()
    val shippingDefaultUpdated: LiveData<Unit> = mShippingDefaultUpdated

    fun loadShippingProviders() {
        // Loads at most once per view model: after a non-null list has been stored, later calls
        // return without a request.
        if (mProviders.value != null) return
        flow {
            val shippingProfile = service.fetchShippingProfile(readAuthToken())

            // Evaluates to null when the profile has no available types or no courier providers;
            // that null is stored as is, so the guard above lets the next call request again.
            emit(shippingProfile.typeAvailable?.courierProviders?.map { it.toCourierProviderInfo() })
        }.flowOn(Dispatchers.IO)
            .onStart { showLoading() }
            .onCompletion { hideLoading() }
            .catch { throwable -> postError(throwable) }
            .onEach { mProviders.value = it }
            .launchIn(viewModelScope)
    }

    /**
     * Builds the pick-up section first, then the drop-off section, each sorted by name. A section
     * with no providers gets no header, and providers whose typeText matches neither label are
     * left out. Example: B (Drop-off), A (Pick-up) and C (Drop-off) give [Pick-up header, A,
     * Drop-off header, B, C].
     */
    private fun buildShippingItems(data: List<CourierProviderInfo>): List<ExpressItem> {
        val items = mutableListOf<ExpressItem>()
        val pickupItems = data.filter { it.typeText == "Pick-up" }
        if (pickupItems.isNotEmpty()) {
            items.add(ExpressItem.HeaderItem("Pick-up"))
            items.addAll(pickupItems.sortedBy { it.name }.map { ExpressItem.ContentItem(it) })
        }
        val dropoffItems = data.filter { it.typeText == "Drop-off" }
        if (dropoffItems.isNotEmpty()) {
            items.add(ExpressItem.HeaderItem("Drop-off"))
            items.addAll(dropoffItems.sortedBy { it.name }.map { ExpressItem.ContentItem(it) })
        }
        return items
    }

    /**
     * Makes deliveryId the account's default by patching the account with each id that
     * accountIdFlow emits; shippingDefaultUpdated fires once per successful patch.
     */
    fun updateShippingDefault(deliveryId: Long) {
        accountPrefs.accountIdFlow()
            .map { accountId -> accountService.patchAccount(accountId, AccountBody(deliveryId, "CourierProfile")) }
            .flowOn(ioDispatcher)
            .onStart { showLoading() }
            .onCompletion { hideLoading() }
            .onEach { mShippingDefaultUpdated.call() }
            .catch { throwable -> postError(throwable) }
            .launchIn(viewModelScope)
    }

    // endregion

    // region Delivery Edit

    private val mShippingProfile = MutableLiveData<CourierProfileFormInfo>()
    val profile: LiveData<CourierProfileFormInfo> = mShippingProfile

    private val mProfileSaved = MutableLiveDataHolder<Unit>()
    val profileSaved: LiveData<Unit> = mProfileSaved

    private val mDeleteError = MutableLiveDataHolder<Unit>()
    val deleteError: LiveData<Unit> = mDeleteError

    private val mProfileDeleted = MutableLiveDataHolder<Unit>()
    val profileDeleted: LiveData<Unit> = mProfileDeleted

    private val mProfileErrors = MutableLiveDataHolder<Unit>()
    val profileErrors: LiveData<Unit> = mProfileErrors

    /**
     * Combines three requests: the profile by id, the shipping profile to find its provider, and
     * the bank accounts to find its COD account. If a lookup finds no match, that field is null
     * and COD availability falls back to false.
     */
    fun loadProfile(deliveryId: Long) {
        flow {
            val profile = courierService.getProfile(readAuthToken(), deliveryId)
            emit(profile)
        }.map { deliveryProfile ->

            val shippingProfile = service.fetchShippingProfile(readAuthToken())
            val providerInfo = shippingProfile.typeAvailable?.courierProviders
                ?.find { it.id == deliveryProfile.courierProviderId }
                ?.let { it.toCourierProviderInfo() }
            val bankAccount = bankService.getBankAccounts(readAuthToken()).find { it.id == deliveryProfile.codBankAccountId }

            // Trailing zeros are stripped, so 12.50 becomes 12.5. A missing price becomes zero,
            // while a missing step price stays null.
            val price = deliveryProfile.price?.stripTrailingZeros() ?: BigDecimal.ZERO
            val stepPrice = deliveryProfile.stepPrice?.stripTrailingZeros()

            CourierProfileFormInfo(
                bookBank = bankAccount?.toAccountInfo(),
                provider = providerInfo,
                name = deliveryProfile.name.orEmpty(),
                type = deliveryProfile.type,
                price = price,
                stepPrice = stepPrice,
                isShopEnabled = deliveryProfile.shopEnabled ?: false,
                isCodAvailable = providerInfo?.isCodAvailable ?: false,
                isCodEnabled = deliveryProfile.cod?.enabled ?: false,
            )
        }.flowOn(Dispatchers.IO)
            .onStart { showLoading() }
            .onCompletion { hideLoading() }
            .catch { e -> postError(e) }
            .onEach { mShippingProfile.value = it }
            .launchIn(viewModelScope)
    }

    /**
     * A 422 response is reported through profileErrors, and any other failure goes to postError.
     * profileSaved fires only after the request returns.
     */
    fun createProfile(data: CourierProfileFormInfo) {
        flow {
            emit(courierService.createProfile(readAuthToken(), data.asRequestBody()))
        }.flowOn(Dispatchers.IO)
            .onStart { showLoading() }
            .onCompletion { hideLoading() }
            .catch { throwable ->
                if (throwable is HttpException && throwable.code() == 422) {
                    mProfileErrors.call()
                } else {
                    postError(throwable)
                }
            }
            .onEach { mProfileSaved.call() }
            .launchIn(viewModelScope)
    }

    /**
     * Routes errors the same way as createProfile, but sends the form as an update to the existing
     * profile identified by deliveryId.
     */
    fun editProfile(deliveryId: Long, data: CourierProfileFormInfo) {
        flow {
            emit(courierService.updateProfile(readAuthToken(), deliveryId, data.asRequestBody()))
        }.flowOn(Dispatchers.IO)
            .onStart { showLoading() }
            .onCompletion { hideLoading() }
            .catch { throwable ->
                if (throwable is HttpException && throwable.code() == 422) {
                    mProfileErrors.call()
                } else {
                    postError(throwable)
                }
            }
            .onEach { mProfileSaved.call() }
            .launchIn(viewModelScope)
    }

    /**
     * The delete result is discarded and Unit is emitted so that onEach can signal profileDeleted.
     * A 422 response here goes to deleteError rather than profileErrors.
     */
    fun deleteProfile(deliveryId: Long) {
        flow {
            courierService.deleteProfile(readAuthToken(), deliveryId)
            emit(Unit)
        }.flowOn(Dispatchers.IO)
            .onStart { showLoading() }
            .onCompletion { hideLoading() }
            .catch { throwable ->
                if (throwable is HttpException && throwable.code() == 422) {
                    mDeleteError.call()
                } else {
                    postError(throwable)
                }
            }
            .onEach { mProfileDeleted.call() }
            .launchIn(viewModelScope)
    }

    // endregion

    private fun readAuthToken(): String = repository.getAccountTitle().orEmpty()

    init {
        // Starts watching the SETTINGS permission in viewModelScope as soon as the view model is
        // built.
        observeAdminRole(Permission.SETTINGS, viewModelScope, false)
    }
}
