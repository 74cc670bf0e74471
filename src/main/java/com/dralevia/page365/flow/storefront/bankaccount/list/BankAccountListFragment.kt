/*
 * Lists bank accounts in a dialog fragment. PageStateController switches between loading, content,
 * error, no-internet and empty views according to each Resource from the view model. The
 * IS_SELECT_DIALOG argument picks the mode. In select mode a tap reports the account's label and
 * id and dismisses. Otherwise a tap asks the view model to select the account, and the
 * selectedAccount emission opens the edit screen. The admin-role flag shows or hides the add
 * button and the row actions. The binding is usable only between onCreateView and onDestroyView.
 */
package com.dralevia.page365.flow.storefront.bankaccount.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import pm.BankAccountUiModel as BankAccount
import app.binding2.BankAccountListBinding
import app.dialog.BaseDialogFragment
import app.network.request.Resource
import app.network.request.Status
import app.shipping.list.AccountListAdapter
import app.shipping.list.BankAccountListDirections
import app.shipping.list.BankAccountListViewModel
import app.ui.DialogUtils
import app.ui.PageStateController
import app.ui.RecyclerViewHelper as RecyclerFabHelper
import app.ui3.navigateToDirection
import com.dralevia.page365.R
import com.dralevia.page365.service.settings.setting.model.BankAccountGson
import livedata.LiveDataUtils
import org.koin.androidx.viewmodel.ext.android.viewModel

class BankAccountListFragment : BaseDialogFragment() {
    /**
     * This field is cleared in onDestroyView, so no views are held after the view is gone.
     */
    private var _binding: BankAccountListBinding? = null
    private var stateController: PageStateController? = null
    private var accountId: String? = null
    private var selectionListener: OnAccountSelectedListener? = null
    private var isSelectDialog: Boolean = false

    private val viewModel: BankAccountListViewModel by viewModel()
    /**
     * The adapter is created lazily on first use in setupRecyclerView. Its callbacks read
     * isSelectDialog at click time, after onCreate has set it.
     */
    private val adapter: AccountListAdapter by lazy {
        AccountListAdapter(object : AccountListAdapter.AccountActionListener {
            override fun onItemClick(item: BankAccount) {
                // The label is the bank name, a space, then the account number. With no bank name
                // the label becomes " 1234" for account number 1234.
                if (isSelectDialog) {
                    selectionListener?.onSelected(
                        "${item.bankName?.name.orEmpty()} ${item.no}",
                        item.id
                    )
                    dismiss()
                } else {
                    // This call does not navigate directly. The selectedAccount observer performs
                    // the navigation once the view model emits the account.
                    viewModel.selectAccount(item.id)
                }
            }

            override fun onCheckedChanged(id: Long, checked: Boolean) {
                viewModel.enableBankAccount(id, checked)
            }

            // Deletion happens only when the OK/cancel dialog returns true.
            override fun onDeleteClick(item: BankAccount) {
                DialogUtils.showOkCancelDialog(
                    context,
                    null,
                    getString(
                        R.string.bank_account_delete_popup_message,
                        item.name
                    )
                ) { result ->
                    if (result) {
                        deleteAccount(item)
                    }
                }
            }

            // A long click always selects the account and leads to the edit screen, even in select
            // mode.
            override fun onItemLongClick(item: BankAccount) = viewModel.selectAccount(item.id)
        })
    }

    /**
     * The non-null assertion throws if the binding is read before onCreateView or after
     * onDestroyView.
     */
    private val binding get() = _binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.run {
            // A missing argument is stored as an empty string, not null.
            accountId = getString(ACCOUNT_ID, "")
            // getBoolean defaults to false, so a fragment without arguments opens as the
            // management list.
            isSelectDialog = getBoolean(IS_SELECT_DIALOG)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = BankAccountListBinding.inflate(inflater)
        setHasOptionsMenu(true)
        return binding.root
    }

    override fun onDestroyView() {
        _binding = null
        super.onDestroyView()
    }

    /**
     * setupStateController runs first so renderState finds a controller when results arrive. The
     * binding-based setup follows, and reload comes last, after every observer is attached.
     */
    override fun onViewCreated(v: View, savedInstanceState: Bundle?) {
        super.onViewCreated(v, savedInstanceState)
        setupStateController()
        setupListeners()
        setupRecyclerView()
        observeViewModel()
        reload()
    }

    private fun setupRecyclerView() = binding.recyclerView.run {
        layoutManager = LinearLayoutManager(context)
        adapter = this@BankAccountListFragment.adapter
        RecyclerFabHelper.attachFabScrollBehavior(
            binding.recyclerView,
            binding.addAccountFab
        )
    }

    private fun setupListeners() {
        binding.addAccountFab.setOnClickListener {
            navigateToDirection(
                BankAccountListDirections.actionBankAccountListFragmentToEditBankAccountFragment()
            )
        }

        setupSwipeRefresh(binding.swipeRefreshLayout) {
            // The swipe spinner is hidden at once. The reload's outcome then appears through
            // accountsLiveData and the state views.
            hideRefreshing()
            viewModel.refreshData()
        }
    }

    private fun observeViewModel() {
        observeViewModel(viewModel)
        LiveDataUtils.nonNull(viewModel.accountsLiveData).observe(viewLifecycleOwner) { result ->
            renderState(result)
        }

        viewModel.selectedAccount.observe(viewLifecycleOwner, ::navigateToEdit)

        // true shows the add button and enables the row actions; false hides the button and
        // disables the actions.
        viewModel.getAdminRoleState().observe(viewLifecycleOwner) {
            binding.addAccountFab.isVisible = it
            adapter.setActionsEnabled(it)
        }
    }

    private fun setupStateController() {
        stateController = PageStateController(
            viewContent = binding.layoutContent,
            viewLoading = binding.includeViewLoading.root,
            viewError = binding.includeViewError.root,
            viewNoInternet = binding.includeNoInternetConnection.root,
            viewEmpty = binding.includeViewEmpty.root,
            listener = object : PageStateController.PageStateListener {
                override fun onRetry() { reload() }
                // The empty state's create button opens the same edit screen as the add button,
                // with no account data.
                override fun onCreate() = navigateToDirection(
                    BankAccountListDirections.actionBankAccountListFragmentToEditBankAccountFragment()
                )
            },
        )
    }

    private fun reload() = viewModel.refreshData()

    /**
     * The account is attached to the directions, so the edit screen opens with that account's
     * data.
     */
    private fun navigateToEdit(account: BankAccountGson) = navigateToDirection(
        BankAccountListDirections.actionBankAccountListFragmentToEditBankAccountFragment().apply {
            setData(account)
        })

    private fun deleteAccount(account: BankAccount) = viewModel.deleteAccountBalance(account.id)

    private fun submitAccounts(accounts: List<BankAccount>) = adapter.submitList(accounts)

    /**
     * A null resource or an unhandled status falls to else and leaves the current view unchanged.
     * In the remaining branches status is non-null, so resource is non-null too.
     */
    private fun renderState(resource: Resource<List<BankAccount>>?) = when (resource?.status) {
        Status.SUCCESS -> {
            // A successful result with null data still shows the content view with the previous
            // list.
            resource.data?.let { submitAccounts(it) }
            stateController?.showContent()
        }
        Status.ERROR -> stateController?.showError(resource.message)
        Status.NETWORK_ERROR -> stateController?.showNoInternet()
        // The empty view's create button triggers onCreate in the state listener.
        Status.EMPTY -> stateController?.showEmpty(
            message = getString(R.string.bank_list_empty_text),
            showCreateButton = true,
            createButtonText = getString(R.string.bank_list_create_button_text)
        )
        else -> {
            // other states need no change
        }
    }

    companion object {
        private const val ACCOUNT_ID = "ACCOUNT_ID"
        private const val IS_SELECT_DIALOG = "IS_SELECT_DIALOG"
    }

    interface OnAccountSelectedListener {
        fun onSelected(text: String, id: Long)
    }
}
