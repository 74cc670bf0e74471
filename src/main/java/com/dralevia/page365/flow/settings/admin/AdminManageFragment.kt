/*
 * Lists the account's admins in a swipe-to-refresh list and lets the user toggle their
 * permissions, confirm revokes, open a row's role settings, or go to upgrade. onViewCreated binds
 * the view, asks the view model for data, wires the list and refresh, and then observes the view
 * model's LiveData. Each LiveData is routed to a list update, a title event, or a dialog. A toggle
 * goes through the adapter listener, which asks viewModel.onItemChecked and sends updatePermission
 * only when that returns true. The binding exists only between onViewCreated and onDestroyView.
 */
package com.dralevia.page365.flow.settings.admin

import admin.AdminManageAdapter
import admin.AdminManageFragmentDirections
import admin.AdminManageViewModel
import analytics.AnalyticsTracker
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.account2.DeviceRegistrar
import app.binding2.AdminManageListBinding
import app.dialog.IntProvider
import app.membership.MembershipRow
import app.page.BaseFragment
import app.page.TitleChangedEvent as MessageEvent
import app.ui.DialogUtils
import app.ui.TextFormatter
import app.ui.UrlOpener
import app.ui.isThaiAccount
import app.ui3.navigateToDirection
import com.dralevia.page365.R
import com.dralevia.page365.flow.pre.login.LoginActivity
import org.greenrobot.eventbus.EventBus
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.viewModel
import retrofit2.Retrofit

class AdminManageFragment : BaseFragment(){

    /**
     * recyclerView and swipeRefreshLayout read this through requireBinding, so touching them while
     * it is null throws IllegalStateException.
     */
    private var binding: AdminManageListBinding? = null

    /**
     * Each string is looked up once, on first use, and then reused.
     */
    private val revokeAdminTitle by lazy { getStringById(R.string.swal_revoke_admin_title)}
    private val revokeAdminText by lazy { getStringById(R.string.swal_revoke_admin_text)}
    private val revokeAdminConfirm by lazy { getStringById(R.string.swal_revoke_admin_confirm)}
    private val revokeAdminCancel by lazy { getStringById(R.string.swal_revoke_admin_cancel)}
    private val overAdminAmountDetail by lazy { getStringById(R.string.alert_account_over_admin_amount_detail)}
    private val replaceAccessTitle by lazy { getStringById(R.string.swal_replace_access_title)}
    private val addMoreAdmins by lazy { getStringById(R.string.settings_admins_add_more)}
    private val replaceAccessTitleSecond by lazy { getStringById(R.string.swal_replace_access_title)}
    private val okText by lazy { getStringById(android.R.string.ok)}
    private val cancelText by lazy { getStringById(android.R.string.cancel)}

    private val viewModel: AdminManageViewModel by viewModel()

    /**
     * Created with the fragment instance, so it outlives individual views and is reattached to the
     * new RecyclerView in setupRecyclerView.
     */
    private val adapter: AdminManageAdapter = AdminManageAdapter(object : AdminManageAdapter.AdminListener {
            // The returned Boolean is the view model's verdict and goes back to the adapter. The
            // permission is sent only when the verdict is true.
            override fun onEnabledChanged(data: MembershipRow, checked: Boolean): Boolean {
                val result = viewModel.onItemChecked(data, checked)
                if (result) viewModel.updatePermission(data, checked)
                return result
            }

            override fun onItemClicked(data: MembershipRow) {
                // Rows with no ability are ignored, and no navigation happens.
                val permission = data.data.ability ?: return
                val action = AdminManageFragmentDirections.actionToAdminRoleSetting(
                    data.data.id,
                    data.subtitle,
                    data.note,
                    data.name,
                    data.isCurrentRole,
                    permission
                )
                navigateToDirection(action)
            }

            override fun onUpgradeClicked() {
                AnalyticsTracker.trackEvent2("UpgradeAccountTappedFromManageAdmin")
                openAccountDetail("Settings Admin Management")
            }
        })

    /**
     * Null when the fragment has no context, and the confirm dialog then gets no icon.
     */
    private fun getErrorIcon(): Drawable? {
        return context?.let { ContextCompat.getDrawable(it, R.drawable.ic_error_red_24dp) }
    }

    private val recyclerView: RecyclerView
        get() = requireBinding().recyclerviewAdminManage

    private val swipeRefreshLayout: SwipeRefreshLayout
        get() = requireBinding().swipeRoot

    private fun setupRecyclerView(){
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter
    }

    private fun setupRefresh(){
        swipeRefreshLayout.setOnRefreshListener {
            viewModel.refreshData()
        }
    }

    /**
     * Observers are bound to viewLifecycleOwner, so they stop when the view is destroyed. A
     * refresh signal re-registers the device with a Retrofit instance from Koin, and the
     * callback's result decides whether to restart at login.
     */
    private fun observeViewModel() {
        observeViewModel(viewModel)
        viewModel.run {
            adminRowsLive.observe(viewLifecycleOwner) { submitList(it) }
            titleLive.observe(viewLifecycleOwner) { postMessage(it) }
            permissionChangeLive.observe(viewLifecycleOwner) { handleRevokeResult(it) }
            userIdLive.observe(viewLifecycleOwner) { showAdminAmountDialog(it) }
            administerSummaryLive.observe(viewLifecycleOwner) { showAdminsDialog(it) }
            refreshSignalLive.observe(viewLifecycleOwner){
                DeviceRegistrar.registerDevice(activity, get<Retrofit>()){
                    navigateToLogin(it)
                }
            }
        }
    }

    /**
     * NEW_TASK with CLEAR_TASK drops the current task, so back does not return here. A false
     * result does nothing.
     */
    private fun navigateToLogin(success: Boolean){
        if(success) {
            val intent = Intent(activity, LoginActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            startActivity(intent)
        }
    }

    /**
     * adminsRemaining is the value for the "admins" key in the template. The dialog has no title
     * and only an OK button.
     */
    private fun showAdminsDialog(adminsRemaining: String){
        val msg = TextFormatter.formatSingleArg(replaceAccessTitleSecond, "admins", adminsRemaining)
        DialogUtils.showConfirmDialogText(context, null, msg, okText, null, null)
    }

    private fun handleRevokeResult(data: Pair<MembershipRow, Boolean>) {
        showRevokeConfirm(data.first, data.second)
    }

    /**
     * Only a confirmed choice calls updatePermission, with true as the third argument. Cancelling
     * sends nothing.
     */
    private fun showRevokeConfirm(data: MembershipRow, checked: Boolean) {
        DialogUtils.showConfirmDialog(context, revokeAdminTitle, revokeAdminText,
            revokeAdminConfirm, revokeAdminCancel, getErrorIcon()) {
            if (it) viewModel.updatePermission(data, checked, true)
        }
    }

    /**
     * The same userId string fills the title's "admins" key and the detail's "admin_amount" key,
     * so 5 gives "5" in both. Only an explicit true opens account details, and a null result does
     * nothing.
     */
    private fun showAdminAmountDialog(userId: Long) {
        DialogUtils.showConfirmDialogText(
            context, TextFormatter.formatSingleArg(replaceAccessTitle, "admins", userId.toString()),
            TextFormatter.formatSingleArg(overAdminAmountDetail, "admin_amount", userId.toString()),
            addMoreAdmins, cancelText
        ) {
            if (it == true) openAccountDetail("Settings Admin Management")
        }
    }

    /**
     * Thai accounts get one help page. Every other account, and the case where context is null,
     * gets the other page.
     */
    private fun openHelp(){
        val url: String = if(context?.isThaiAccount() == true) "https://help-th.example/admin/?lang=th"
        else "https://help-ph.example/admin"
        UrlOpener.openWebPage(activity, url)
    }

    /**
     * Sends the view model's title as a TitleChangedEvent (imported as MessageEvent) on the
     * default EventBus, with null passed through unchanged.
     */
    private fun postMessage(msg: String?){
        EventBus.getDefault().post(MessageEvent(msg))
    }

    override fun onCreateOptionsMenu(menu: Menu, menuInflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater)
        menuInflater.inflate(R.menu.menu_help, menu)
    }

    /**
     * Only the help item is handled here. Other items go to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if(item.itemId == R.id.menuitem_help_help){
            openHelp()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * The binding must be set before setupRefresh and setupRecyclerView, because both read through
     * requireBinding. refreshData runs before the observers are attached, and LiveData still
     * delivers its latest value once they are.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setHasOptionsMenu(true)
        binding = AdminManageListBinding.bind(view)
        viewModel.refreshData()
        setupRefresh()
        setupRecyclerView()
        observeViewModel()
    }

    /**
     * The binding is cleared before super so that no view reference outlives the view.
     */
    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    private fun submitList(list: List<IntProvider>){
        adapter.replaceItems(list)
    }

    private fun requireBinding(): AdminManageListBinding{
        return checkNotNull(binding)
    }

    /**
     * The key this fragment reports as its result key to BaseFragment.
     */
    override val resultKey: String get() = "AdminManageSetting"

    /**
     * Drives the refresh spinner, so it needs a bound view.
     */
    override fun onLoadingShown() {
        swipeRefreshLayout.isRefreshing = true
    }

    override fun onLoadingHidden() {
        swipeRefreshLayout.isRefreshing = false
    }

    /**
     * onViewCreated binds this layout with AdminManageListBinding.bind.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_admin_manage, container, false)
    }

    companion object
}
