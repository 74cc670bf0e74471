/*
 * Holds the whole onboarding in one AccountOnboardState that every screen reads and each input
 * rewrites through update. Steps after the first need a store id, which createStore or
 * onPageChosen sets. Without that id, saveContact, submitShopInfo and onNextClicked return doing
 * nothing, and proceed just moves on. A step with nothing entered skips; otherwise it runs its use
 * case through runStep, which drives loading, posts failures to error and fires finished only on
 * success.
 */
package app.res

import address.AutoCompleteAddressRepository
import analytics2.AnalyticsTracker
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import accountactivation.Quantifier
import account.preferences.AccountPreferences
import app.data.SessionManager
import app.dialog.MutableLiveDataHolder
import app.merchant.AccountOnboardState
import app.merchant.ImageSource
import app.merchant.OnboardingPurpose
import app.merchant.ProductCategory
import app.tordara.domain.CheckStoreUrlUseCase
import app.tordara.domain.CreateStoreUseCase
import app.tordara.domain.GetAccountByUsernameUseCase
import app.tordara.domain.GetAccountUseCase
import app.tordara.domain.GetSampleAccountUseCase
import app.tordara.domain.UpdateStoreInfoUseCase
import app.tordara.domain.UploadStoreImageUseCase
import app.tracking.PurchaseTracker
import com.dralevia.page365.feature.tordara.ui.norlevel.data.NorleVelResult
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch

/**
 * The store onboarding (TordaRa): name and URL of the new store, its logo and cover, its contact,
 * its purpose and category, then the welcome step that makes it the current account. Each step
 * ends with [finished]; the welcome step ends with [savedEvents].
 */
class TordaRaViewModel(
    private val checkStoreUrlUseCase: CheckStoreUrlUseCase,
    private val createStoreUseCase: CreateStoreUseCase,
    private val updateStoreInfoUseCase: UpdateStoreInfoUseCase,
    private val uploadStoreImageUseCase: UploadStoreImageUseCase,
    private val getSampleAccountUseCase: GetSampleAccountUseCase,
    private val getAccountUseCase: GetAccountUseCase,
    private val getAccountByUsernameUseCase: GetAccountByUsernameUseCase,
    private val accountPreferences: AccountPreferences,
    private val sessionManager: SessionManager,
    private val autoCompleteAddressRepository: AutoCompleteAddressRepository,
    private val analytics: AnalyticsTracker,
    private val purchaseTracker: PurchaseTracker,
) : ViewModel() {

    private val mutableState = MutableLiveData(AccountOnboardState())
    val state: LiveData<AccountOnboardState> = mutableState
    /**
     * Never null: the state starts with a value, and update, its only writer, always sets one.
     */
    private val current get() = mutableState.value!!

    /**
     * These derived views recompute on every update, so each screen can bind to a single field.
     */
    val storeName: LiveData<String> = mutableState.map { it.name.orEmpty() }
    val logoImage: LiveData<ImageSource> = mutableState.map { it.logo }
    val coverImage: LiveData<ImageSource> = mutableState.map { it.cover }
    val category: LiveData<ProductCategory?> = mutableState.map { it.category }
    /** The purpose the store is opened for. */
    val location: LiveData<OnboardingPurpose?> = mutableState.map { it.purpose }

    /** The check of the URL typed: null until checked, Single free, Unlimited taken, MinimumCharacter too short. */
    private val mutableUrlCheck = MutableLiveData<Quantifier?>(null)
    val urlCheck: LiveData<Quantifier?> = mutableUrlCheck

    private val mutableAddressSuggestions = MutableLiveData<List<String>>(emptyList())
    val addressSuggestions: LiveData<List<String>> = mutableAddressSuggestions

    private val mutableLoading = MutableLiveData(false)
    val loading: LiveData<Boolean> = mutableLoading

    private val mutableError = MutableLiveDataHolder<Throwable>()
    val error: LiveData<Throwable> = mutableError

    /** The current step is done: its screen moves on. */
    private val mutableFinished = MutableLiveDataHolder<Unit>()
    val finished: LiveData<Unit> = mutableFinished

    /** The new store is the current account: the onboarding closes. */
    private val mutableSaved = MutableLiveDataHolder<Unit>()
    val savedEvents: LiveData<Unit> = mutableSaved

    /**
     * Kept so that a newer keystroke can cancel the previous URL check or address lookup.
     */
    private var urlCheckJob: Job? = null
    private var suggestJob: Job? = null

    /**
     * Replaces the state with a changed copy instead of mutating it; setValue means callers must
     * be on the main thread, where viewModelScope's collectors run.
     */
    private fun update(change: AccountOnboardState.() -> AccountOnboardState) {
        mutableState.value = current.change()
    }

    /** Runs one step's work; a failure is shown and the step stays. */
    private fun <T> Flow<T>.runStep(onDone: (T) -> Unit) {
        // onCompletion sits upstream of onEach and catch, so it also runs when the use case or
        // onDone throws, and loading is always reset. catch then posts the failure, so a failed
        // use case never reaches finished. The Job is not kept: a step runs until it ends or the
        // view model is cleared.
        onStart { mutableLoading.value = true }
            .onCompletion { mutableLoading.value = false }
            .onEach { onDone(it) }
            .catch { mutableError.value = it }
            .launchIn(viewModelScope)
    }

    fun onNameChanged(name: String) = update { copy(name = name) }

    fun onAboutChanged(about: String) = update { copy(about = about) }

    /** The URL is checked with the back end once typing pauses; shorter than five characters never is. */
    fun onUrlChanged(url: String) {
        // The URL is stored before any check, so the state holds what was typed even when it is
        // too short.
        update { copy(url = url) }
        // Cancelling first means only the latest input can report. A pending check for an earlier,
        // longer URL can't overwrite MinimumCharacter, and two inputs within the delay send one
        // request.
        urlCheckJob?.cancel()
        val minimum = Quantifier.MinimumCharacter()
        if (url.length < minimum.minimum) {
            mutableUrlCheck.value = minimum
            return
        }
        // Clearing to null keeps createStore blocked until this URL's answer arrives; a failed
        // check posts the error and leaves the result null.
        mutableUrlCheck.value = null
        urlCheckJob = viewModelScope.launch {
            // This pause is where typing cancels: another change within 500 ms cancels the job
            // before any request is sent.
            delay(URL_CHECK_DELAY)
            checkStoreUrlUseCase(url)
                .catch { mutableError.value = it }
                .collect { available -> mutableUrlCheck.value = if (available) Quantifier.Single else Quantifier.Unlimited }
        }
    }

    /** Creates the store once it has a name and a free URL. */
    fun createStore() {
        // The name is trimmed but the URL is sent as typed. A blank name, or any check result
        // whose isExactlyOne isn't true (null included), makes the call do nothing.
        val name = current.name?.trim().orEmpty()
        val url = current.url.orEmpty()
        if (name.isEmpty() || mutableUrlCheck.value?.isExactlyOne != true) return
        createStoreUseCase(CreateStoreUseCase.Params(name, url, current.about, true)).runStep { store ->
            update {
                // The server's values replace what was typed, so url, name and language come from
                // the created store from here on.
                copy(id = store.id, url = store.username, name = store.storeName, lang = store.lang,
                    phStructuralAddressFeatureEnabled = store.phStructuralAddressEnabled)
            }
            purchaseTracker.trackRegistration(store.id, store.email)
            analytics.trackEvent("onboarding_store_created")
            mutableFinished.call()
        }
    }

    /** A Facebook page the owner switched on (NorleVelActivity) is the new store: its next steps follow. */
    fun onPageChosen(page: NorleVelResult) {
        // A page without a logo URL keeps whatever logo the state already had.
        update { copy(id = page.id, url = page.username, name = page.name, logo = page.logoUrl?.let { ImageSource.UrlImage(it) } ?: logo) }
        purchaseTracker.trackRegistration(page.id, page.email)
        mutableFinished.call()
    }

    fun setLogoImage(uri: Uri) = update { copy(logo = ImageSource.UriImage(uri)) }

    fun setCoverImage(uri: Uri) = update { copy(cover = ImageSource.UriImage(uri)) }

    /** Uploads the images picked, if any, and moves on. */
    fun proceed() {
        // Only images picked on the device (UriImage) are uploaded; a URL already held, such as a
        // page logo, is not sent again.
        val logo = (current.logo as? ImageSource.UriImage)?.uri
        val cover = (current.cover as? ImageSource.UriImage)?.uri
        val id = current.id
        // Without a store id or a picked image there is nothing to upload, so the step moves
        // straight on.
        if (id == null || (logo == null && cover == null)) {
            mutableFinished.call()
            return
        }
        uploadStoreImageUseCase(UploadStoreImageUseCase.Params(id, logo, cover)).runStep { urls ->
            update {
                // Both images are replaced from the answer, and an image with no URL in it becomes
                // EmptyImage.
                copy(logo = urls.logoUrl?.let { ImageSource.UrlImage(it) } ?: ImageSource.EmptyImage,
                    cover = urls.coverUrl?.let { ImageSource.UrlImage(it) } ?: ImageSource.EmptyImage)
            }
            mutableFinished.call()
        }
    }

    fun onPhoneChanged(phone: String) = update { copy(phone = phone) }

    /** Offers addresses that complete what is typed. */
    fun onAddressChanged(address: String) {
        update { copy(address = address) }
        suggestJob?.cancel()
        // No delay here: each keystroke cancels the previous lookup and starts a new one, and a
        // failed lookup shows no suggestions rather than an error.
        suggestJob = viewModelScope.launch {
            mutableAddressSuggestions.value = runCatching { autoCompleteAddressRepository.suggest(address) }.getOrDefault(emptyList())
        }
    }

    /** Saves the phone and address given; with none given the step is skipped. */
    fun saveContact() {
        // Without a store id the step returns silently, neither saving nor firing finished.
        val id = current.id ?: return
        // Blank entries count as missing, so a phone of only spaces is not sent.
        val phone = current.phone?.takeIf { it.isNotBlank() }
        val address = current.address?.takeIf { it.isNotBlank() }
        // The structured address alone is enough to save; the step is skipped without a request
        // only when all three are empty.
        if (phone == null && address == null && !current.structuralAddress.hasAnyValue()) {
            mutableFinished.call()
            return
        }
        updateStoreInfoUseCase(UpdateStoreInfoUseCase.Params(id, contact = phone, address = address,
            structuralAddress = current.structuralAddress)).runStep { mutableFinished.call() }
    }

    fun onPurposeChanged(purpose: OnboardingPurpose) = update { copy(purpose = purpose) }

    fun onCategoryChanged(category: ProductCategory) = update { copy(category = category) }

    /** Saves the purpose and category chosen (either may be left out). */
    fun submitShopInfo() {
        val id = current.id ?: return
        // Each choice is turned into its request params, and a missing one is passed as null.
        val purpose = current.purpose?.params
        val category = current.category?.params
        if (purpose == null && category == null) {
            mutableFinished.call()
            return
        }
        updateStoreInfoUseCase(UpdateStoreInfoUseCase.Params(id, level = purpose, category = category)).runStep {
            // Only a chosen purpose is tracked, and only after the save succeeded.
            purpose?.let { purchaseTracker.trackPurpose(id, it) }
            mutableFinished.call()
        }
    }

    /** The last step: the new store is fetched and kept as the current account. */
    fun onNextClicked() {
        val id = current.id ?: return
        // savedEvents fires only once the account fetch emits; on failure the error is shown and
        // savedEvents is not fired.
        getAccountUseCase(GetAccountUseCase.Params(id)).runStep {
            analytics.trackEvent("onboarding_completed")
            mutableSaved.call()
        }
    }

    private companion object {
        /**
         * Pause in milliseconds after the last URL change before that URL is checked.
         */
        const val URL_CHECK_DELAY = 500L
    }
}
