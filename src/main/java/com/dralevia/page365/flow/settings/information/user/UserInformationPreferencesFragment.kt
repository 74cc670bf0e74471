/*
 * Shows the signed-in user's information as a list of preference items inside a dialog fragment,
 * filled from the users LiveData of UserSettingViewModel. The view binding is created in
 * onViewCreated and cleared in onDestroyView, so every view accessor works only between those two
 * calls. On view creation the fragment sets up the list, passes refreshData as the swipe-refresh
 * action, starts observing, and then asks for a first load.
 */
package com.dralevia.page365.flow.settings.information.user

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.dialog.BaseDialogFragment
import com.dralevia.page365.R
import com.dralevia.page365.custom.view.CustomSwipeRefreshLayout
import com.dralevia.page365.flow.settings.information.base.view.InformationPreferenceRecyclerAdapter
import app.binding2.UserInformationPreferencesBinding
import app.prefs2.PreferenceItem
import userSettings.UserSettingViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel

class UserInformationPreferencesFragment : BaseDialogFragment() {

    private var _binding: UserInformationPreferencesBinding? = null

    /**
     * Throws a NullPointerException if read before onViewCreated binds the view or after
     * onDestroyView clears it; recyclerView and swipeRefreshLayout go through this getter too.
     */
    private val binding: UserInformationPreferencesBinding
        get() = _binding!!

    private val adapter: InformationPreferenceRecyclerAdapter by lazy {
        InformationPreferenceRecyclerAdapter()
    }

    private val recyclerView: RecyclerView
        get() = binding.recyclerviewUserInformationPreferences

    private val swipeRefreshLayout: CustomSwipeRefreshLayout
        get() = binding.swiperefreshlayoutUserInformationPreferences

    private val viewModel: UserSettingViewModel by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getViewModel<UserSettingViewModel>()
    }

    private fun setupRecyclerView() {
        recyclerView.apply {
            // canScrollVertically returns false, so this RecyclerView never scrolls its rows
            // vertically by itself.
            this.layoutManager =
                object : LinearLayoutManager(this@UserInformationPreferencesFragment.context) {
                    override fun canScrollVertically(): Boolean {
                        return false
                    }
                }
            this.adapter = this@UserInformationPreferencesFragment.adapter
            addItemDecoration(
                androidx.recyclerview.widget.DividerItemDecoration(
                    requireContext(),
                    RecyclerView.VERTICAL
                )
            )
        }
    }

    // region Setup & Creation

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // Only inflates here; the binding is attached to this view later in onViewCreated.
        return inflater.inflate(R.layout.fragment_user_information_preferences, container, false)
    }

    override fun onDestroyView() {
        _binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must come before setupRecyclerView and the swipe-refresh setup, because their view
        // getters read the binding.
        _binding = UserInformationPreferencesBinding.bind(view)
        setupRecyclerView()
        setupSwipeRefresh(swipeRefreshLayout) {
            viewModel.refreshData()
        }
        observeViewModel(viewModel)
        // Tied to viewLifecycleOwner, so updates stop with the view's lifecycle and bindItems does
        // not run against a cleared binding.
        viewModel.users.observe(viewLifecycleOwner) { bindItems(it) }

        // Runs each time the view is created, so a recreated view gets fresh data without a swipe.
        viewModel.refreshData()
    }

    // endregion

    // region Binding

    private fun bindItems(items: List<PreferenceItem>) {
        // The header stays hidden until the first item list arrives, and it becomes visible even
        // if that list is empty.
        binding.textviewUserInformationPreferencesHeader.visibility = View.VISIBLE
        adapter.setItems(items)
    }

    // endregion
}
