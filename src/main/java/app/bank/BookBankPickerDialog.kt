/*
 * A non-fullscreen dialog that lists the user's bank accounts and hands the tapped one to a
 * Delegate. The view model's account list is loaded once, in onCreate. Its LiveData is mapped to
 * BankSettingAccountInfo rows, and repeats are filtered before reaching the adapter. A tap looks
 * up the delegate, reports the pick and closes the dialog.
 */
package app.bank

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.map
import androidx.recyclerview.widget.DividerItemDecoration
import app.bank2.BankSettingAccountInfo
import app.bank2.toAccountInfo
import app.binding2.AppBarRecyclerBinding
import app.dialog.BaseDialogFragment
import androidx.lifecycle.distinctUntilChanged as asObservable
import app.shipping.list.BankAccountListViewModel
import com.dralevia.page365.R
import org.koin.androidx.viewmodel.ext.android.viewModel

class BookBankPickerDialog : BaseDialogFragment() {
    interface Delegate {
        fun onBankAccountPicked(info: BankSettingAccountInfo)
    }



    /**
     * The view model is scoped to this dialog, so its data survives view recreation but not the
     * dialog itself.
     */
    private val viewModel by viewModel<BankAccountListViewModel>()
    /**
     * Built lazily on first use, so the same adapter and its current list stay in place across
     * view recreation.
     */
    private val adapter by lazy { BankAccountAdapter(::onItemSelected) }

    private var binding: AppBarRecyclerBinding? = null
    /**
     * Only valid between onViewCreated and onDestroyView; a call outside that window throws.
     */
    private val requireBinding get() = binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_book_bank_picker, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = AppBarRecyclerBinding.bind(view)

        // Observation is bound to viewLifecycleOwner, so it stops when the view is destroyed and
        // is set up again if the view is rebuilt.
        observeBankAccounts()

        with(requireBinding) {
            recyclerView.addItemDecoration(DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL))
            recyclerView.adapter = adapter

            with(appBar.toolbar) {
                setNavigationIcon(R.drawable.ic_close_white_24dp)
                setTitle(R.string.book_bank_picker_title)
                setNavigationOnClickListener { onCloseClicked(it) }
            }
        }
    }

    override fun isFullScreenDialog(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Loading in onCreate rather than onViewCreated means a view rebuilt after a configuration
        // change does not trigger another fetch.
        viewModel.refreshData()
    }

    override fun onDestroyView() {
        // Cleared before the superclass call, so the binding does not keep the destroyed view
        // alive.
        binding = null
        super.onDestroyView()
    }

    private fun observeBankAccounts() {
        // A null data field maps to a null list; the distinctUntilChanged call, imported here as
        // asObservable, drops an emission equal to the previous one, so an unchanged refresh does
        // not resubmit the list.
        viewModel.accountsLiveData.map {
            it.data?.map { bank ->
                bank.toAccountInfo()
            }
        }.asObservable().observe(viewLifecycleOwner) { list ->
            submitBankList(list)
        }
    }

    private fun submitBankList(list: List<BankSettingAccountInfo>?) {
        // A null list is submitted as an empty one, so the adapter is cleared instead of keeping
        // stale rows.
        adapter.submitList(if(list.isNullOrEmpty()) emptyList() else list)
    }

    private fun onCloseClicked(view: View) {
        dismissAllowingStateLoss()
    }

    private fun onItemSelected(accountInfo: BankSettingAccountInfo) {
        // The activity is checked first, then the parent fragment, then the first fragment of the
        // parent fragment manager that implements Delegate; the first match wins.
        val delegate = when {
            activity is Delegate -> activity as Delegate
            parentFragment is Delegate -> parentFragment as Delegate
            else -> {
                // Look among the fragments of the parent fragment manager
                parentFragmentManager.fragments.find { it is Delegate } as Delegate?
            }
        }

        // When no delegate is found the pick is ignored and the dialog stays open.
        delegate?.let {
            it.onBankAccountPicked(accountInfo)
            dismissAllowingStateLoss()
        }
    }
}
