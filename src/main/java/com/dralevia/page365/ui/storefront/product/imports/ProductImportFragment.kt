/*
 * Builds a product-creation screen whose tabbed pager always holds a gallery image picker, plus
 * Facebook and Instagram pickers for an online account when the navigation arguments allow it.
 * Lists published by SocialImportViewModel are forwarded into ProductImportViewModel, whose
 * categories, selected count and selection flag drive the album dropdown, the counter text and the
 * create button. When productViewModel.albumIds emits, a success toast is shown and the screen
 * either opens that album or goes back, depending on openAlbumOnSuccess. The binding lives only
 * between onViewCreated and onDestroyView.
 */
package com.dralevia.page365.ui.storefront.product.imports

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import androidx.core.view.isVisible
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.binding2.MainBinding
import app.mellavo.ImportImageFromFacebookFragment
import app.importproduct.gallery.ImportImageFromGalleryFragment
import app.page.BaseFragment
import app.prefs3.AccountStore
import importer.ProductImportArgs
import app.product.importer.ProductImportViewModel
import app.social.photoimport.PagerTab
import app.social.photoimport.SocialImportViewModel
import app.social.photoimport.TabPagerAdapter
import app.ui3.replaceIfGeneralAlbumName
import com.google.android.material.tabs.TabLayoutMediator
import com.dralevia.page365.R
import com.dralevia.page365.flow.generic.album.albumdetail.AlbumDetailFragmentArgs
import com.dralevia.page365.flow.storefront.importproduct.selectproductcategory.ProductCategoryModel
import app.instagramphotos.ImportImageFromInstagramFragment
import org.koin.androidx.viewmodel.ext.android.viewModel

class ProductImportFragment : BaseFragment() {
    private val importViewModel: SocialImportViewModel by viewModel()
    private val productViewModel: ProductImportViewModel by viewModel()
    private var _binding: MainBinding? = null
    private val navArgs: ProductImportArgs by navArgs()

    /**
     * Throws if read before onViewCreated binds the view or after onDestroyView clears it.
     */
    private val binding get() = _binding!!
    private lateinit var pagerAdapter: TabPagerAdapter
    private lateinit var tabLayoutMediator: TabLayoutMediator


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_import_gallery, container, false)

    override fun onDestroyView() {
        // Relies on setupPager having run in onViewCreated, since tabLayoutMediator is lateinit
        // and is only assigned there.
        tabLayoutMediator.detach()
        _binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Must come first, because setupPager, the observers and the click listener all read
        // binding.
        _binding = MainBinding.bind(view)
        binding.appBar.visibility = View.GONE
        setupPager()
        observeLists()
        observeUiState()
        observeViewModel(productViewModel)

        binding.createButton.setOnClickListener {
            findNavController().navigate(
                R.id.albumDetailFragment,
                AlbumDetailFragmentArgs.Builder(navArgs.albumId).build().toBundle()
            )
        }
    }

    private fun observeLists() {
        // Each observer is scoped to viewLifecycleOwner, so it stops when the view is destroyed
        // and is registered again when the view is recreated.
        importViewModel.imagePathsLive.observe(viewLifecycleOwner) { list ->
            productViewModel.setUrlList(list)
        }
        importViewModel.firstPhotoItemsLive.observe(viewLifecycleOwner) { list ->
            productViewModel.setAlbumItems(list)
        }
        importViewModel.secondPhotoItemsLive.observe(viewLifecycleOwner) { list ->
            productViewModel.setPhotoItems(list)
        }
    }

    private fun observeUiState() {
        productViewModel.getCategories().observe(viewLifecycleOwner) { items ->
            bindCategoryDropdown(items)
        }
        productViewModel.getSelectedCountLive().observe(viewLifecycleOwner) { count ->
            binding.selectedTotal.text =
                "$count ${getStringById(R.string.import_product_selected_item_unit)}"
        }
        productViewModel.getHasSelectionLive().observe(viewLifecycleOwner) { has ->
            binding.createButton.isEnabled = has
        }
        // The emitted value is used directly as the album id for navigation.
        productViewModel.albumIds.observe(viewLifecycleOwner) {
            showToast(getString(R.string.create_product_success))
            if (navArgs.openAlbumOnSuccess) {
                findNavController().navigate(
                    R.id.albumDetailFragment,
                    AlbumDetailFragmentArgs.Builder(it).build().toBundle()
                )
            } else {
                activity?.onBackPressed()
            }
        }

    }

    private fun bindCategoryDropdown(items: List<ProductCategoryModel>) {
        val ctx = requireContext()
        // The display names keep the same order as items, so a click position in the dropdown maps
        // straight back to items[position].
        val data = items.map { it.name.replaceIfGeneralAlbumName() }
        val adapter = ArrayAdapter(
            ctx,
            android.R.layout.simple_dropdown_item_1line,
            android.R.id.text1,
            data
        )
        (binding.albumSelector.editText as? AutoCompleteTextView)?.apply {
            setOnItemClickListener { _, _, position, _ ->
                productViewModel.setSelectedAlbumId(items[position].id)
            }
            setAdapter(adapter)
            // -1 means no album was preselected
            val albumId = navArgs.albumId.takeIf { it != -1L }
            // Falls back to the first category when no id matches; for example, with item ids [5,
            // 9], albumId 9 gives index 1, while albumId -1 becomes null, matches nothing, and
            // gives index 0. The items list must therefore be non-empty.
            val initialIndex = items.indexOfFirst { it.id == albumId }.takeIf { it != -1 } ?: 0
            // Passing false as the filter flag sets the text without filtering the adapter or
            // opening the dropdown.
            setText(items[initialIndex].name, false)
            // setText does not trigger the item click listener, so the initial selection is pushed
            // to the view model explicitly.
            productViewModel.setSelectedAlbumId(items[initialIndex].id)
        }
    }

    private fun setupPager() {
        val tabs = buildTabs()
        pagerAdapter = TabPagerAdapter(tabs, childFragmentManager, viewLifecycleOwner.lifecycle)
        binding.pager.adapter = pagerAdapter
        // With at most three tabs, a limit of 3 pages on each side keeps every tab's fragment
        // alive while the user swipes between them.
        binding.pager.offscreenPageLimit = 3

        tabLayoutMediator =
            TabLayoutMediator(binding.tabs, binding.pager) { tab, position ->
                tab.setText(tabs[position].title)
            }
        tabLayoutMediator.attach()

        // The tab strip is hidden when only the gallery tab exists.
        binding.tabs.isVisible = tabs.size > 1
    }

    private fun buildTabs(): List<PagerTab> {
        val tabs = buildList<PagerTab> {
            add(
                PagerTab(
                    getStringById(R.string.storefront_products_import_header_import),
                    ImportImageFromGalleryFragment.newInstance()
                )
            )
            val account = AccountStore.getCurrentAccount()
            // Both tabs are added only if the current account exists, reports online, and the
            // caller enabled social import. As a result the pager holds either one tab or three.
            if (account?.isOnline() == true && navArgs.showSocialImport) {
                add(
                    PagerTab(
                        getStringById(R.string.storefront_products_import_header_facebook),
                        ImportImageFromFacebookFragment.newInstance(),
                    )
                )
                add(
                    PagerTab(
                        getStringById(R.string.storefront_products_import_header_instagram),
                        ImportImageFromInstagramFragment.newInstance()
                    )
                )
            }
        }
        return tabs
    }
}
