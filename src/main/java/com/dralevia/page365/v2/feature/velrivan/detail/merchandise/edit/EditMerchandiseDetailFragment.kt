/*
 * Edits a merchandise item in a dialog fragment with two tabs, product details and photos, shown
 * in a view pager. In onCreate it hands its navigation arguments to EditMerchandiseDetailViewModel
 * and starts loading. Once the view exists, it watches the view model's saveResult; each emission
 * posts VariantRequestDefaults on the EventBus and navigates up. The save menu item is shown only
 * on the first tab: tab selection updates saveVisible and rebuilds the menu, and
 * onPrepareOptionsMenu applies that flag.
 */
package com.dralevia.page365.v2.feature.velrivan.detail.merchandise.edit

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.binding2.MerchandiseDetailEditBinding
import app.dialog.BaseDialogFragment
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dralevia.page365.R
import org.greenrobot.eventbus.EventBus
import org.koin.androidx.viewmodel.ext.android.viewModel
import merchandise.edit.viewmodel.EditMerchandiseDetailArgs
import merchandise.edit.viewmodel.EditMerchandiseDetailViewModel
import merchandise.edit.viewmodel.MerchandiseDetailPagerAdapter
import product.variant.VariantRequestDefaults

class EditMerchandiseDetailFragment : BaseDialogFragment() {

    /**
     * The binding is set in onCreateView; binding throws if read while this is null.
     */
    private var _binding: MerchandiseDetailEditBinding? = null

    private val binding
        get() = _binding!!

    /**
     * These are the destination's navigation arguments, passed to the view model in onCreate.
     */
    private val sharedViewModel: EditMerchandiseDetailArgs by navArgs()

    private val editViewModel: EditMerchandiseDetailViewModel by viewModel()

    /**
     * Read by onPrepareOptionsMenu each time the menu is rebuilt; true to start with, matching the
     * first tab.
     */
    private var saveVisible = true

    /**
     * Position 0 is the detail tab and 1 the photo tab; any other position gets an empty label.
     */
    private fun configureTab(tab: TabLayout.Tab, position: Int) {
        tab.text = when (position) {
            0 -> getString(R.string.merchandise_detail_edit_product_detail_tab)
            1 -> getString(R.string.merchandise_detail_edit_product_photo_image)
            else -> ""
        }
    }

    /**
     * The observer is tied to viewLifecycleOwner, so it has to be registered once the view exists.
     */
    private fun observeSaveResult() {
        observeViewModel(editViewModel)
        editViewModel.saveResult.observe(viewLifecycleOwner) {
            // 저장이 완료되었으면...
            // 이전 Fragment 로...
            EventBus.getDefault().post(VariantRequestDefaults)
            // Leaves this screen after notifying listeners of VariantRequestDefaults.
            navigateBack()
        }
    }

    private fun navigateBack() {
        findNavController().navigateUp()
    }

    private fun setSaveVisible(value: Boolean) {
        saveVisible = value
        // The menu is only re-read when it is invalidated, so the new flag takes effect through
        // onPrepareOptionsMenu.
        activity?.invalidateOptionsMenu()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The arguments must reach the view model before loadData runs.
        editViewModel.setNavArgs(sharedViewModel)
        editViewModel.loadData()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_save, menu)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = MerchandiseDetailEditBinding.inflate(inflater, container, false)

        // Without this the fragment's menu callbacks are not called, and the save item never
        // shows.
        setHasOptionsMenu(true)

        return binding.root
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when(item.itemId) {
            // The save item consumes the click and calls clearSaveResult on the view model.
            R.id.menuitem_save -> {
                editViewModel.clearSaveResult()
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        // The safe call skips this if the save item is not in the menu.
        menu.findItem(R.id.menuitem_save)?.run {
            isVisible = saveVisible
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        observeSaveResult()

        binding.viewPager.run {
            // The adapter uses childFragmentManager and the fragment's lifecycle for its pages.
            adapter = MerchandiseDetailPagerAdapter(childFragmentManager, lifecycle)
        }
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            configureTab(tab, position)
        }.attach()

        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // For example, choosing the photo tab (position 1) hides save, and going back to
                // position 0 shows it again; a null tab also hides it.
                setSaveVisible(tab?.position == 0)
                activity?.invalidateOptionsMenu()
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }
        })
    }
}
