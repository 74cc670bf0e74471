/*
 * Shows a dialog with two paged forms, one to add stock and one to remove it, and passes the
 * entered values to an InventoryListener. Construction inflates the content, tab strip and
 * toolbar; onCreate then builds the two tabs and connects them to a ViewPager through
 * TabPagerAdapter. The listener must be set before onCreate, because tabs are built only when one
 * exists. Page changes recolor the toolbar and strip, and a valid submit closes the dialog via
 * DismissCallback.
 */
package inventory

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewStub
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import app.binding2.InventoryAdjustBinding
import app.dialog.BaseDialog
import app.ui.CollectionHelper
import com.google.android.material.tabs.TabLayout
import com.dralevia.page365.R
import pager.TabPagerAdapter

class InventoryDialog(context: Context) : BaseDialog(context, false) {
    companion object {
        /**
         * Gives the dialog an empty argument bundle and its listener, so the tabs can be built
         * when onCreate runs.
         */
        fun newInstance(context: Context, listener: InventoryListener): InventoryDialog {
            return InventoryDialog(context).also {
                it.arguments = Bundle()
                it.setListener(listener)
            }
        }
    }

    private val binding: InventoryAdjustBinding by lazy { InventoryAdjustBinding.inflate(layoutInflater) }
    private val addProductTitle by lazy { getStringById(R.string.Add_product_to_inventory) }
    private val removeProductTitle by lazy { getStringById(R.string.Remove_product_from_inventory) }
    private val adjustInventoryTitle by lazy { getStringById(R.string.Adjust_inventory) }
    private val primaryColor by lazy { ContextCompat.getColor(this.context, R.color.color_primary) }
    private val whiteColor by lazy { ContextCompat.getColor(this.context, android.R.color.white) }
    private val redBadgeColor by lazy { ContextCompat.getColor(this.context, R.color.red_badges) }
    private val callMadeIcon by lazy { ContextCompat.getDrawable(this.context, R.drawable.ic_call_made_white_20dp) }
    private val callReceivedIcon by lazy {
        ContextCompat.getDrawable(
            this.context,
            R.drawable.ic_call_received_white_20dp
        )
    }
    private val toolbar get() = binding.root.findViewById<Toolbar>(R.id.toolbar_main)
    private lateinit var tabLayout: TabLayout
    /**
     * Order matters: index 0 is the stock-in tab and index 1 the stock-out tab, and both the page
     * colors and the icon lookup rely on this.
     */
    private val tabs: MutableList<TabPagerAdapter.Tab<View>> = arrayListOf()
    private var adapter: TabPagerAdapter<View>? = null
    private var listener: InventoryListener? = null
    private val dismissCallback = DismissCallback(this)

    /**
     * Kotlin runs initializers in declaration order, so this runs before pageChangeListener below
     * is initialized, and setupContent must not touch it.
     */
    init {
        setupContent()
    }

    private fun addTabs() {
        // The emptiness check stops a repeated onCreate from appending a second pair of tabs; with
        // no listener nothing is added and the pager stays empty.
        if (CollectionHelper.isEmpty(tabs)) {
            listener?.let {
                tabs.add(InInventoryTab(it, addProductTitle, dismissCallback))
                tabs.add(OutInventoryTab(it, removeProductTitle, dismissCallback))
            }
        }
    }

    private val pageChangeListener: ViewPager.SimpleOnPageChangeListener =
        object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Page 0 (stock in) uses the primary color and page 1 (stock out) the red badge
                // color; any other position leaves the colors unchanged.
                if (position == 0) {
                    toolbar.setBackgroundColor(primaryColor)
                    tabLayout.setBackgroundColor(primaryColor)
                } else if (position == 1) {
                    toolbar.setBackgroundColor(redBadgeColor)
                    tabLayout.setBackgroundColor(redBadgeColor)
                }
            }
        }

    private fun applyTabIcons() {
        val tabCount = tabLayout.tabCount
        // Pairs strip tab i with tabs[i], which holds because setupViewPager builds the strip from
        // this same list; a layout id that matches neither branch leaves the tab without an icon.
        for (i in 0 until tabCount) {
            val tab = tabLayout.getTabAt(i)
            if (tab != null) {
                when (tabs[i].getLayoutId()) {
                    R.layout.fragment_inventory_out -> tab.icon = callMadeIcon
                    R.layout.fragment_inventory_in -> tab.icon = callReceivedIcon
                }
            }
        }
    }

    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        addTabs()
        setupViewPager()
    }

    override fun isFullScreenDialog(): Boolean {
        return false
    }

    fun setListener(listener: InventoryListener) {
        this.listener = listener
    }

    private fun setupContent() {
        setContentView(binding.root)
        inflateTabLayout()
        setupToolbar()
    }

    private fun setupToolbar() {
        toolbar.title = adjustInventoryTitle
        setupNavigation(toolbar)
    }

    private fun setupViewPager() {
        adapter = TabPagerAdapter(context)
        adapter?.setTabs(tabs)
        binding.viewpagerInventoryAdjustContent.adapter = adapter
        binding.viewpagerInventoryAdjustContent.addOnPageChangeListener(pageChangeListener)
        // setupWithViewPager rebuilds the strip's tabs from the adapter, so the icons can only be
        // applied afterwards.
        tabLayout.setupWithViewPager(binding.viewpagerInventoryAdjustContent)
        applyTabIcons()
    }

    private fun inflateTabLayout() {
        // A ViewStub inflates only once, so this runs only from the constructor path; the primary
        // background matches page 0.
        tabLayout = binding.root.findViewById<ViewStub>(R.id.viewstub_main_appbar_tablayout).inflate() as TabLayout
        tabLayout.setBackgroundColor(primaryColor)
        tabLayout.setTabTextColors(whiteColor, whiteColor)
        tabLayout.setSelectedTabIndicatorColor(whiteColor)
    }

    interface InventoryListener {
        fun onInventoryIn(quantity: Long, dateTime: String, note: String)
        fun onInventoryOut(quantity: Long, dateTime: String, note: String)
    }
}
