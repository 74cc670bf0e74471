/*
 * Lists the signed-in user's stores so one can be picked, with a profile header, a toolbar menu
 * for logout and app language, and a Facebook re-login path for when page permissions are missing.
 * onCreate registers LiveData observers on three view models and then asks SelectStoreViewModel to
 * load stores. The results decide which child adapters sit inside one ConcatAdapter: a permission
 * item at the top, the store pages, and an inactive-store counter at the end. They also decide
 * whether the empty-state card and tutorial targets appear. Opening a store ends in HomeActivity
 * with this task's activities finished. The Facebook path runs from onAction through
 * permissionLiveData, LoginManager, onActivityResult and the callback from facebookLogin, and ends
 * in a session restart that reloads the list.
 */
package com.dralevia.page365.flow.pre.selectstore.main

import analytics.AnalyticsTracker
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.doOnLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ConcatAdapter
import app.dialog.BaseActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.HttpMethod
import com.facebook.Profile
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.dralevia.page365.R
import com.dralevia.page365.custom.view.AppBarLayoutWithStateListener
import com.dralevia.page365.feature.tordara.TordaRaActivity
import com.dralevia.page365.feature.tordara.ui.inactive.StoreInActivesActivity
import com.dralevia.page365.flow.pre.login.LoginActivity
import com.dralevia.page365.flow.storeback.home.HomeActivity
import com.dralevia.page365.push.SseServiceManager
import com.dralevia.page365.service.account.model.AccountResponse
import app.binding2.SelectStoreBinding
import com.google.android.material.dialog.MaterialAlertDialogBuilder as AlertDialogBuilder
import callback.ResultCallback as ResultListener
import app.imagepreview.ImagePreviewDialog
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import livedata.LiveDataUtils
import logout.LogoutHelper
import account.network.AccountsUserNetwork
import account.ui.PageInfoSelectStoreUiModel
import account.network.AccountsAllNetwork
import app.ui.ToastHelper
import app.ui3.toErrorMessage
import io.reactivex.disposables.CompositeDisposable
import androidx.core.app.ActivityCompat
import timber.log.Timber
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.session.SessionPreferences
import app.selectstore2.CounterAdapter
import app.selectstore2.SelectStorePageAdapter
import app.selectstore2.SelectStoreListener
import app.selectstore2.SingleItemAdapter
import user.UserPrefs
import user.UserViewModel
import app.user.network.AppUserNetwork
import util.ActivityUtils
import app.ui.AppLocaleManager
import app.ui.DialogUtils
import util.ScrollUtils
import app.ui.TapTargetHelper
import util.TutorialPrefs
import app.ui.UrlHelper
import app.ui.UrlOpener
import app.selectstore.SelectStoreViewModel
import app.selectstore.StoreSelectorViewModel
import java.util.Observable

/**
 * Acts as View.OnClickListener for the empty-board button and the profile picture, and as
 * SingleItemAdapter.Callback so the permission item can start the Facebook login.
 */
class SelectStoreActivity : BaseActivity(), View.OnClickListener, SingleItemAdapter.Callback {
    private val selectStoreViewModel: SelectStoreViewModel by viewModel()

    private val storeSelectorViewModel: StoreSelectorViewModel by viewModel()

    private val facebookTitle by lazy { getStringCompat(R.string.switcher_choose_facebook_page) }

    private val logoutText by lazy { getStringCompat(R.string.nav_logout) }

    private val cancelText by lazy { getStringCompat(R.string.cancel) }

    private val fbLoggedIn by lazy { getStringCompat(R.string.com_facebook_loginview_logged_in_as) }

    private val fbLoggedInUsing by lazy { getStringCompat(R.string.com_facebook_loginview_logged_in_using_facebook) }

    private val logoutMessage by lazy { getStringCompat(R.string.mobile_alerts_ask_confirm_logout) }

    private val swalTitle by lazy { getStringCompat(R.string.swal_admin_cancel_title) }

    private val swalConfirm by lazy { getStringCompat(R.string.swal_admin_cancel_confirm) }

    private val needMoreStoreTitle by lazy { getStringCompat(R.string.Need_more_store) }

    private val needMoreStoreDescription by lazy { getStringCompat(R.string.Need_more_store_description) }

    private val toastColor by lazy { ContextCompat.getColor(this, R.color.color_accent_orange) }

    private val backArrow by lazy {
        ContextCompat.getDrawable(this, R.drawable.ic_arrow_back_white_24dp)
    }

    /**
     * Set from the FROM_SETTINGS_MENU extra in readExtras. When true, the toolbar gets a back
     * arrow, and both that arrow and the system back go to HomeActivity instead of only closing
     * this screen.
     */
    private var fromSettingsMenu = false

    /**
     * These accessors read through binding on every call, so they work only once binding is
     * inflated. setContentView(binding.root) in onCreate triggers that first inflation.
     */
    private val profileName get() = binding.profileInclude.nameText
    private val toolbar get() = binding.toolbar
    private val swipeRefresh get() = binding.swipeRefreshLayout
    private val storeListRecycler get() = binding.listInclude.recyclerView
    private val storeInfoView get() = binding.enablePageInclude.card
    private val emptyBoardView get() = binding.enablePageInclude.addPageButton
    private val profilePicture get() = binding.profileInclude.profileImage
    private val profileCover get() = binding.profileInclude.coverImage
    private val appBarLayout get() = binding.appBarLayout
    private val collapsingToolbarLayout get() = binding.collapsingToolbar
    private val addStoreFab get() = binding.addStoreFab
    private val listContainer get() = binding.listContainer
    /**
     * Created on first access without locking; here it is only touched on the main thread, from
     * facebookLogin and onActivityResult.
     */
    private val callBackManager by lazy(LazyThreadSafetyMode.NONE) { CallbackManager.Factory.create() }
    private val userPref by inject<SessionPreferences>()
    private val userViewModel: UserViewModel by viewModel()
    private val userPrefs by inject<UserPrefs>()
    private val binding by lazy { SelectStoreBinding.inflate(layoutInflater) }

    /**
     * Tapping a store page asks the view model to open that account, passing false as the second
     * argument. The resulting AccountResponse comes back later through the account LiveData and
     * ends in showHome.
     */
    private val storePageAdapter = SelectStorePageAdapter(delegate = object : SelectStoreListener {
        override fun onStoreSelected(context: Context, account: AccountsAllNetwork) {
            selectStoreViewModel.requestAndGoToHome(account, false)
        }
    })

    /**
     * Starts with only the store pages. onPermissionError inserts singleItemAdapter at position 0
     * and onStoreCount appends counterAdapter at the end, so both can appear and disappear around
     * the pages.
     */
    private val storeListAdapter by lazy {
        ConcatAdapter(storePageAdapter)
    }
    private val singleItemAdapter by lazy { SingleItemAdapter(delegate = this) }
    private val counterAdapter by lazy {
        CounterAdapter {
            StoreInActivesActivity.start(this@SelectStoreActivity)
        }
    }

    private val onBackClick = View.OnClickListener {
        finishToHome()
    }

    /**
     * Skipped once the activity is finishing or destroyed, so a late tap can't start HomeActivity
     * again. finishAffinity then closes this activity and those below it in the same task.
     */
    private fun finishToHome() {
        if (!isFinishing && !isActivityDestroyed()) {
            startActivity(Intent(this, HomeActivity::class.java))
            ActivityCompat.finishAffinity(this)
        }
    }

    private fun loginAndFinish() {
        startActivity(Intent(this, LoginActivity::class.java))
        finish()
    }

    /**
     * Has to be registered before any login starts, so the LoginManager result forwarded by
     * onActivityResult through callBackManager reaches these handlers. On cancel or error the
     * permission item is enabled again so the user can retry. On success the session restarts with
     * the new token, the language header and the version from the last permission response, which
     * is null if none has arrived.
     */
    private fun facebookLogin() {
        LoginManager.getInstance().registerCallback(
            callBackManager,
            object : FacebookCallback<LoginResult> {
                override fun onCancel() {
                    singleItemAdapter.setEnabled(true)
                }

                override fun onSuccess(result: LoginResult) {
                    storeSelectorViewModel.restartSession(
                        result.accessToken,
                        AppLocaleManager.getLanguageHeader(this@SelectStoreActivity),
                        storeSelectorViewModel.permissionLiveData.value?.version
                    )
                }

                override fun onError(error: FacebookException) {
                    singleItemAdapter.setEnabled(true)
                    AlertDialogBuilder(this@SelectStoreActivity).apply {
                        this.setMessage(error.localizedMessage)
                        setPositiveButton(R.string.ok, null)
                        show()
                    }
                }
            }
        )
    }

    private fun readExtras() {
        intent.extras?.run {
            fromSettingsMenu = getBoolean("FROM_SETTINGS_MENU")
        }
    }

    private fun setupRecycler() {
        storeListRecycler.run {
            adapter = storeListAdapter

            ScrollUtils.shrinkFabOnScroll(listContainer, addStoreFab)
        }
    }

    private fun setupToolbar() {
        collapsingToolbarLayout.title = facebookTitle
        toolbar.title = facebookTitle

        if (fromSettingsMenu) {
            toolbar.navigationIcon = backArrow
            toolbar.setNavigationOnClickListener(onBackClick)
        }

        toolbar.inflateMenu(R.menu.menu_select_store)

        // Each action runs first, then the listener returns false, so no item is reported as
        // consumed.
        toolbar.setOnMenuItemClickListener { itemMenu ->
            when (itemMenu.itemId) {
                R.id.menuitem_select_store_logout -> {
                    val currentProfile = Profile.getCurrentProfile()

                    // With a current Facebook profile its name is formatted into the logged-in-as
                    // text; with none, the generic logged-in-using-Facebook text is shown instead.
                    val currentUsername = currentProfile?.name?.let { String.format(fbLoggedIn, it) }
                        ?: fbLoggedInUsing

                    DialogUtils.showConfirmDialogText(
                        this,
                        logoutMessage,
                        currentUsername,
                        logoutText,
                        cancelText
                    ) { b ->
                        if (b == true) {
                            // The result value is not checked. Once logout completes, the login
                            // flag and device token are cleared, SSE listening stops and the login
                            // screen replaces this one.
                            performLogout(this, ResultListener {
                                userPref.isLoginSucceeded = false
                                userPref.deviceToken = null
                                SseServiceManager.getInstance().stopListening()
                                loginAndFinish()
                            })
                        }
                    }
                }
                R.id.item_user_lang -> {
                    var titleRes = R.string.settings_account_language_label
                    val listener = ResultListener<String> { item ->
                        userViewModel.updateUserLang(item)
                    }
                    // One dialog entry per AppLanguage value, built from its text and header, all
                    // sharing a listener that hands the picked value to updateUserLang.
                    val items = AppLocaleManager.AppLanguage.values().map<_, DialogUtils.DialogItem<*>> {
                        DialogUtils.DialogItem(it.text, it.header, listener)
                    }.toMutableList()

                    DialogUtils.showItemList(getStringCompat(titleRes), items, this)
                }
            }

            return@setOnMenuItemClickListener false
        }
    }

    private fun setupListeners() {
        // Pull-to-refresh calls loadStores with its default false.
        setupSwipeRefresh(swipeRefresh) {
            loadStores()
        }
        emptyBoardView.setOnClickListener(this)
        addStoreFab.setOnClickListener {
            openStoreOnboarding()
        }
        // The collapsing title is disabled only while the bar is fully collapsed. The plain
        // toolbar, titled in setupToolbar, carries the title then, so the two don't show it at
        // once.
        appBarLayout.setOnStateChangeListener { currentState ->
            if (currentState == AppBarLayoutWithStateListener.State.COLLAPSED) {
                collapsingToolbarLayout.isTitleEnabled = false
            } else
                collapsingToolbarLayout.isTitleEnabled = true
        }
        profilePicture.setOnClickListener(this)
    }

    /**
     * Wiring: account goes to showHome, done to the banned dialog, storeName to the admin-cancel
     * dialog using that text, storeStatus to the header name and picture, storeEnabled to the
     * permission item, storeList to the pages, storeCount to the counter and openUrl to the
     * browser.
     */
    private fun observeSelectStore() {
        selectStoreViewModel.apply {
            observeViewModel(this)
            LiveDataUtils.nonNull(account).observe(this@SelectStoreActivity) { onAccountResponse(it) }
            done.observe(this@SelectStoreActivity) { onAccountBanned() }
            storeName.observe(this@SelectStoreActivity) { onAdminCancel(it) }
            storeStatus.observe(this@SelectStoreActivity) { onUserInfo(it) }
            storeEnabled.observe(this@SelectStoreActivity) { onPermissionError(it) }
            storeList.observe(this@SelectStoreActivity) { onStoreList(it) }
            storeCount.observe(this@SelectStoreActivity) { onStoreCount(it) }
            openUrl.observe(this@SelectStoreActivity) { onOpenUrl(it) }
        }
    }

    private fun onAccountResponse(response: AccountResponse) {
        showHome(response)
    }

    private fun onAccountBanned() {
        showAccountBannedDialog()
    }

    private fun onAdminCancel(message: String) {
        showAdminCancelDialog(message)
    }

    private fun onUserInfo(c: AccountsUserNetwork?) {
        // A null user sets an empty name and passes a null picture id to UrlHelper.
        setStoreTitle(name = c?.name ?: "", imageUrl = c?.fbid)
    }

    /**
     * True puts the permission item above the store pages and enables it; false takes it out of
     * the list.
     */
    private fun onPermissionError(isPermissionError: Boolean) {
        if (isPermissionError) {
            storeListAdapter.addAdapter(0, singleItemAdapter)
            singleItemAdapter.setEnabled(true)
        } else {
            storeListAdapter.removeAdapter(singleItemAdapter)
        }
    }

    private fun onStoreList(c: List<PageInfoSelectStoreUiModel>) {
        handleStoreList(c)
    }

    /**
     * A positive count places the counter after all current adapters and shows the number. For
     * example, 3 gives a trailing row showing 3 whose tap opens the inactive-store list. Zero or
     * less removes the row.
     */
    private fun onStoreCount(count: Int) {
        val fCount = count

        if (fCount > 0) {
            storeListAdapter.addAdapter(storeListAdapter.adapters.size, counterAdapter)
            counterAdapter.setValue(fCount)
        } else {
            storeListAdapter.removeAdapter(counterAdapter)
        }
    }

    private fun onOpenUrl(url: String) {
        UrlOpener.openWebPage(this, url)
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP together with finishAffinity keeps back navigation from Home from
     * returning here. The account response travels as the USER_INFO extra.
     */
    private fun showHome(response: AccountResponse) {
        if (!isFinishing && !isActivityDestroyed()) {
            hideLoading()
            val intent = Intent(this, HomeActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            intent.putExtra("USER_INFO", response)
            startActivity(intent)
            ActivityCompat.finishAffinity(this)
        }
    }

    /**
     * A non-empty list hides the enable-page card and records have_store as true. An empty list
     * shows the card and records false. The same flag then picks which tutorial hint setupSettings
     * may show before the pages are submitted.
     */
    private fun handleStoreList(data: List<PageInfoSelectStoreUiModel>) {
        val items = data
        val isInactiveStoresAvailable = items.isNotEmpty()

        if (isInactiveStoresAvailable) {
            storeInfoView.visibility = View.GONE
            AnalyticsTracker.setUserProperty(
                "have_store",
                true
            )
        } else {
            storeInfoView.visibility = View.VISIBLE
            AnalyticsTracker.setUserProperty(
                "have_store",
                false
            )
        }
        setupSettings(isInactiveStoresAvailable)
        storePageAdapter.submitItems(items)
    }

    private fun setStoreTitle(name: String, imageUrl: String?) {
        profileName.text = name

        // The name is set in every case; the picture loads only while the context is alive.
        if (isContextAlive()) {
            Glide.with(profilePicture)
                .load(UrlHelper.facebookPictureUrl(imageUrl))
                .apply(RequestOptions.centerCropTransform())
                .into(profilePicture)
        }
    }

    /**
     * isNotTablet is true at 620 dp or more. A 1920 px tall screen at density 3.0 is 640 dp, so
     * false is passed. At 1024 px and density 2.0 it is 512 dp, so true is passed.
     */
    override fun onAction() {
        storeSelectorViewModel.getFacebookPermission(!isNotTablet())
    }

    private fun loadStores(isRefreshing: Boolean = false) {
        selectStoreViewModel.refreshData(isRefreshing)
    }

    /**
     * When the context is no longer alive, neither the logout nor the callback runs. The loading
     * indicator covers the LogoutHelper call, and each call gets a new CompositeDisposable.
     */
    private fun performLogout(activity: BaseActivity, callback: ResultListener<Boolean>?) {
        if (!isContextAlive()) {
            return
        }
        showLoading()
        LogoutHelper.logout(activity, CompositeDisposable()) { b ->
            hideLoading()
            callback?.onResult(b)
        }
    }

    /**
     * Runs after the first layout and again each time a user loads. The value from
     * userPrefs.getToken() is used as a language code. If it is null, matches no AppLanguage, or
     * maps to no Locale, the current locale stays as it is.
     */
    private fun setupUserLanguage() {
        lifecycleScope.launch {
            val language = userPrefs.getToken()
            if (language != null) {
                val appLanguage = AppLocaleManager.AppLanguage.fromCode(language)
                if (appLanguage != null) {
                    val locale = AppLocaleManager.toLocale(appLanguage)
                    if (locale != null) {
                        setLocale(locale)
                    }
                }
            }
        }
    }

    /**
     * Confirming restarts the whole app through ActivityUtils.
     */
    private fun showAccountBannedDialog() {
        DialogUtils.showDialogWithIcon(
            this,
            R.string.swal_account_banned_title,
            R.string.swal_account_banned_text,
            R.string.swal_account_banned_confirm,
            R.string.swal_account_banned_cancel,
            R.drawable.ic_error_gray_24dp
        ) {
            ActivityUtils.restartApp(this)
        }
    }

    /**
     * The message text comes from the storeName LiveData; confirming restarts the app, the same as
     * the banned dialog.
     */
    private fun showAdminCancelDialog(message: String) {
        DialogUtils.showConfirmDialogText(this, swalTitle, message, swalConfirm, cancelText) {
            ActivityUtils.restartApp(this)
        }
    }

    /**
     * Needs the loaded user from storeStatus with a non-null id; without one, no hint is shown.
     * Each variant is checked and marked in TutorialPrefs under the user id and its own key. It is
     * marked right after showing, so the isShown check skips it on the next store-list update.
     */
    private fun setupSettings(isInactiveStoresAvailable: Boolean) {
        val isInactiveStoresAvailable = isInactiveStoresAvailable

        val userData = selectStoreViewModel.storeStatus.value ?: return

        val userModelId = userData.id ?: return

        if (isInactiveStoresAvailable) {
            TutorialPrefs.apply {
                if (!isShown(this@SelectStoreActivity, userModelId, "SELECT_STORE_CREATE_NEW_HAVE_STORES")) {
                    TapTargetHelper.showTarget(
                        this@SelectStoreActivity,
                        addStoreFab,
                        needMoreStoreTitle,
                        needMoreStoreDescription,
                        true
                    )

                    markShown(
                        this@SelectStoreActivity,
                        userModelId,
                        "SELECT_STORE_CREATE_NEW_HAVE_STORES"
                    )
                }
            }
        } else {
            TutorialPrefs.apply {
                if (!isShown(this@SelectStoreActivity, userModelId, "SELECT_STORE_CREATE_NEW_HAVE_NO_STORES")) {
                    TapTargetHelper.showTargetIfActive(
                        this@SelectStoreActivity, emptyBoardView, toastColor, true
                    )
                    markShown(this@SelectStoreActivity, userModelId, "SELECT_STORE_CREATE_NEW_HAVE_NO_STORES")
                }
            }
        }
    }

    // Screen height in dp must be at least 620
    private fun isNotTablet(): Boolean {
        val outMetrics = DisplayMetrics()
        val display = windowManager.defaultDisplay
        display.getMetrics(outMetrics)
        val density = resources.displayMetrics.density

        // Pixels divided by density give dp. For example, 1280 px at density 2.0 gives 640 dp,
        // which passes the check.
        var height = outMetrics.heightPixels / density

        Timber.d("height %f", height)

        return height >= 620F
    }

    /**
     * Forwarded to the Facebook CallbackManager first so the login result reaches the callback
     * registered in facebookLogin.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        callBackManager.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * When opened from settings, back rebuilds Home and clears the task rather than popping to
     * whatever is below.
     */
    override fun onBackPressed() {
        if (fromSettingsMenu) {
            finishToHome()
        } else {
            super.onBackPressed()
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            emptyBoardView.id -> {
                openStoreOnboarding()
            }
            profilePicture.id -> {
                // The preview opens only when storeStatus has a value with a non-null fbid;
                // otherwise the tap does nothing.
                val myUserData = selectStoreViewModel.storeStatus.value ?: return
                val userImage = myUserData.fbid ?: return

                ImagePreviewDialog.newInstance(v.context, UrlHelper.facebookPictureUrl(userImage))
                    .let {
                        DialogUtils.showDialogSafely(it)
                    }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This first access inflates binding, after which all view accessors are usable.
        setContentView(binding.root)

        userViewModel.readAndReloadUser()

        // Defers the locale change until the root view has been laid out.
        window.decorView.rootView.doOnLayout {
            setupUserLanguage()
        }

        observeSelectStore()
        observeUserStatus()

        // Must come before setupToolbar, which reads fromSettingsMenu to decide on the back arrow.
        readExtras()
        setupToolbar()
        setupListeners()
        setupRecycler()
        loadFacebookCover()
        observeFacebookLogin()
        // Registers the Facebook callback before loadStores, so it is in place before any login
        // can be started from the permission item.
        facebookLogin()

        loadStores()
    }

    private fun observeUserStatus() {
        userViewModel.user.observe(this) {
            // Null user values are skipped rather than clearing the header.
            onUserLoaded(it ?: return@observe)
        }
        userViewModel.error.observe(this) {
            ToastHelper.showToast(this, it.toErrorMessage(this))
        }
        userViewModel.loadingState.observe(this) { isLoading ->
            if (isLoading) {
                showLoading()
            } else {
                hideLoading()
            }
        }
    }

    private fun openStoreOnboarding() {
        TordaRaActivity.start(this)
    }

    private fun onUserLoaded(user: AppUserNetwork) {
        Timber.d("data=[${user}]")
        setStoreTitle(name = user.name ?: "", imageUrl = user.fbid)
        setupUserLanguage()
    }

    /**
     * Observable notifications are ignored on this screen.
     */
    override fun update(observable: Observable, data: Any) {
    }

    /**
     * restartLiveData fires after a successful restartSession and reloads the stores. Each
     * permission response starts a Facebook login with its read permissions. Errors enable the
     * permission item again and show the message in a dialog.
     */
    private fun observeFacebookLogin() {
        storeSelectorViewModel.apply {
            restartLiveData.observe(this@SelectStoreActivity) {
                loadStores()
            }
            permissionLiveData.observe(this@SelectStoreActivity) {
                LoginManager.getInstance().logInWithReadPermissions(this@SelectStoreActivity, it.readPermissions)
            }
            loadingState.observe(this@SelectStoreActivity) { isLoading ->
                if (isLoading) {
                    showLoading()
                } else {
                    hideLoading()
                }
            }
            error.observe(this@SelectStoreActivity) {
                singleItemAdapter.setEnabled(true)
                AlertDialogBuilder(this@SelectStoreActivity).apply {
                    this.setMessage(it.toErrorMessage(this@SelectStoreActivity))
                    setPositiveButton(R.string.ok, null)
                    show()
                }
            }
        }
    }

    /**
     * Without a current access token no request is made. The flow emits the Graph response for me,
     * asking only for the cover field with redirect off. map reads cover.source and gives null
     * when the response has no JSON or no cover object. catch swallows request failures, so
     * nothing is emitted and the cover image stays as it was. The collection runs in
     * lifecycleScope and is cancelled when the activity is destroyed.
     */
    private fun loadFacebookCover() {
        val accessToken = AccessToken.getCurrentAccessToken() ?: return

        val graphObject = flow {
            GraphRequest(
                accessToken,
                "me",
                bundleOf("redirect" to false, "fields" to "cover"),
                HttpMethod.GET
            ).executeAndWait().let {
                emit(it)
            }
        }

        graphObject
            .map { it.jsonObject?.optJSONObject("cover")?.optString("source") }
            .catch { }
            .onEach {
                Glide
                    .with(this@SelectStoreActivity)
                    .load(it)
                    .apply(RequestOptions.centerCropTransform())
                    .into(profileCover)
            }
            .launchIn(lifecycleScope)
    }

    companion object
}
