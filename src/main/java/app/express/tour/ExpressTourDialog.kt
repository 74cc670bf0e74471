/*
 * Shows a three-page tour dialog: a view pager of banner images, with a title and a description
 * below them that change with the page, the tour type, the shipment type and the account key.
 * onCreate reads the tour type and shipment type from the arguments, and onViewCreated binds the
 * views and builds the banners. The pager's scroll callback then drives updateContent, which
 * records currentPage and rewrites the buttons and both texts. The next and previous buttons step
 * from currentPage through goToPage. Stepping past the last page notifies the
 * TourCompletedListener and dismisses, while the close button dismisses without notifying.
 */
package app.express.tour

import account.network.AccountInfoDataSource
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import app.binding2.ExpressTourBinding as Page365ExpressTourBinding
import app.dialog.BaseDialogFragment
import app.ui3.linkHighlightText
import app.ui3.openUrl
import com.dralevia.page365.R
import com.dralevia.page365.custom.viewpager.WrapContentViewpager
import com.rd.PageIndicatorView
import org.koin.android.ext.android.inject

/**
 * Handles its own button clicks as the View.OnClickListener; setupClickListeners registers the
 * fragment itself on the next, previous and close views.
 */
class ExpressTourDialog : BaseDialogFragment(), View.OnClickListener {
    /**
     * Set in onViewCreated and cleared in onDestroy; every view getter below reads it through
     * mBinding, so none of them may be touched outside that window.
     */
    private var binding: Page365ExpressTourBinding? = null

    /**
     * Injected through Koin; only the account key is read from it, through the tracker getter.
     */
    private val tracker3: AccountInfoDataSource by inject()
    /**
     * Lazy, so the account key is fetched once, on first use in setupBanners, and later changes to
     * the account are not picked up while this fragment lives. It is compared with "ph" and "th"
     * throughout.
     */
    private val language by lazy { tracker.getAccountKey() }
    /**
     * Mirrors the page last passed to updateContent, and onClick steps forward or back from it; it
     * starts at 0 before any page is shown.
     */
    private var currentPage = 0
    /**
     * Held only in this field, not in the arguments, so a fragment re-created from its Bundle
     * starts with null here and listener?.onCompleted() then does nothing.
     */
    private var listener: TourCompletedListener? = null

    // -404 when no tour type was passed in the arguments
    private var tourType = -404
    /**
     * Stays null when no arguments were given; the comparisons below then treat null as "not
     * DROP_OFF" and "not PICK_UP".
     */
    private var shipmentType: ShipmentType? = null

    /**
     * Only onPageScrolled does any work; the other two callbacks are empty.
     */
    private val pageChangeListener = object : ViewPager.OnPageChangeListener {
        override fun onPageScrollStateChanged(state: Int) {
        }

        // ViewPager passes the index of the left-most visible page here, and it calls this
        // repeatedly while a swipe is in progress. So the texts and buttons follow the page under
        // the left edge, not only the page finally selected.
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            updateContent(position)
        }

        override fun onPageSelected(position: Int) {
        }
    }

    // Moving past the last page finishes the tour
    private fun goToPage(page: Int) {
        // The pager always holds three banners, indices 0 to 2. Pressing next on page 2 calls
        // goToPage(3), which reports completion and closes, while goToPage(-1) from page 0 falls
        // through both branches and does nothing.
        if (page > 2) {
            // Runs before dismiss so the listener hears about completion while the dialog is still
            // attached.
            listener?.onCompleted()
            dismiss()
        } else if (page >= 0) {
            setPage(page)
        }
    }

    private fun setPage(page: Int) {
        // Only moves the pager; the texts change later, through the page change listener, not
        // here.
        viewPager.setCurrentItem(page)
    }

    /**
     * Returns the injected data source that language reads its key from.
     */
    private val tracker get() = tracker3

    /**
     * The !! throws a NullPointerException if this is read before onViewCreated or after
     * onDestroy.
     */
    private val mBinding get() = binding!!

    private val mLanguage get() = language

    private val nextButton: Button get() = mBinding.nextButton

    private val previousButton: Button get() = mBinding.previousButton

    private val mCloseButton: ImageView get() = mBinding.closeImage

    private val pageIndicatorView: PageIndicatorView get() = mBinding.pageIndicator

    private val descriptionOne: TextView get() = mBinding.description1

    private val descriptionTwo: TextView get() = mBinding.description2

    private val viewPager: WrapContentViewpager get() = mBinding.viewPager

    /**
     * A fresh drawable is loaded on each read, and requireContext throws if the fragment is not
     * attached.
     */
    private val mNextIcon get() = ContextCompat.getDrawable(requireContext(), R.drawable.ic_chevron_right_white_24dp)

    /**
     * Also used as the third banner for tour type 1 and for any tour type without its own case,
     * including -404.
     */
    private val mDefaultIcon get() = ContextCompat.getDrawable(requireContext(), R.drawable.kerry_return_top)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments, tourType keeps -404 and shipmentType stays null.
        arguments?.let {
            tourType = it.getInt(ARGUMENT_TYPE, -404)
            // The shipment type is stored as an enum ordinal, so a missing value reads as 0, which
            // is DROP_OFF. An int outside the enum's range makes values()[...] throw, and
            // reordering the enum changes what stored values mean.
            shipmentType = ShipmentType.values()[it.getInt(ARGUMENT_SHIPMENT_TYPE, 0)]
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflates without binding; the binding is created from this view in onViewCreated.
        return inflater.inflate(R.layout.fragment_page365express_tour, container, false)
    }

    override fun onDestroy() {
        binding = null
        super.onDestroy()
    }

    /**
     * Tells BaseDialogFragment to show this as a regular dialog rather than full screen.
     */
    override fun isFullScreenDialog() = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = Page365ExpressTourBinding.bind(view)
        // Required for the clickable phrases that updateContent places in descriptionTwo; without
        // it, taps on them do nothing.
        descriptionTwo.movementMethod = LinkMovementMethod.getInstance()
        // Banners and the listener go on before setPage(0) so the pager has an adapter and a
        // change listener when the first page is set.
        setupBanners()
        setupClickListeners()
        setPage(0)
    }

    private fun setupBanners() {
        // Always ends with exactly three entries: two chosen by account key and one chosen by tour
        // type. That count matches the page limit of 2 in goToPage and the page cases in
        // updateContent.
        val pageItemList = mutableListOf<Drawable?>()
        // "ph" gets the ph variant; any other key, including one that is neither "ph" nor "th",
        // gets the th variant.
        pageItemList.add(
            ContextCompat.getDrawable(
                requireContext(),
                if (mLanguage == "ph") {
                    R.drawable.tour1_ph
                } else {
                    R.drawable.tour1_th
                }
            )
        )
        // Here the test is the other way round: "th" gets the th variant and any other key gets
        // the ph variant.
        pageItemList.add(
            ContextCompat.getDrawable(
                requireContext(),
                if (mLanguage == "th") {
                    R.drawable.tour2_th
                } else {
                    R.drawable.tour2_ph
                }
            )
        )
        // Picks the third banner. Types 4, 5 and 6 choose between a drop-off and a pickup image,
        // with anything other than DROP_OFF, null included, giving the pickup one. Types 1 and 2,
        // 9, -404 and any unknown value all get the default icon.
        when (tourType) {
            1 -> pageItemList.add(mDefaultIcon)
            3 -> pageItemList.add(
                ContextCompat.getDrawable(requireContext(), R.drawable.ninja_van_bottom)
            )
            4 -> pageItemList.add(
                ContextCompat.getDrawable(
                    requireContext(),
                    if (shipmentType == ShipmentType.DROP_OFF) {
                        R.drawable.banner_best_express_dropoff
                    } else {
                        R.drawable.banner_best_express_pickup
                    }
                )
            )
            5 -> pageItemList.add(
                ContextCompat.getDrawable(
                    requireContext(),
                    if (shipmentType == ShipmentType.DROP_OFF) {
                        R.drawable.banner_flash_dropoff
                    } else {
                        R.drawable.banner_flash_pickup
                    }
                )
            )
            6 -> pageItemList.add(
                ContextCompat.getDrawable(
                    requireContext(),
                    if (shipmentType == ShipmentType.DROP_OFF) {
                        R.drawable.banner_jt_dropoff
                    } else {
                        R.drawable.banner_j_tpickup
                    }
                )
            )
            7 -> pageItemList.add(
                ContextCompat.getDrawable(
                    requireContext(),
                    R.drawable.banner_kerry_dropoff
                )
            )
            8 -> pageItemList.add(
                ContextCompat.getDrawable(
                    requireContext(),
                    R.drawable.banner_kerry_club
                )
            )
            else -> pageItemList.add(mDefaultIcon)
        }

        // The adapter gets the hosting activity as its context, which may be null if the fragment
        // is detached when this runs.
        val adapter = ExpressTourPagerAdapter(activity, pageItemList)
        viewPager.adapter = adapter
        // Must be added before currentItem is set so the scroll callbacks that update the texts
        // already have a listener.
        viewPager.addOnPageChangeListener(pageChangeListener)
        // Links the page indicator dots to the pager so they follow it.
        pageIndicatorView.setViewPager(viewPager)
        viewPager.currentItem = 0
    }

    private fun setupClickListeners() {
        nextButton.setOnClickListener(this)
        previousButton.setOnClickListener(this)
        mCloseButton.setOnClickListener(this)
    }

    /**
     * Sets both buttons and both texts for a page. Each branch writes every field it owns, because
     * the same views are reused from page to page, and anything left unset keeps the previous
     * page's value. Page 2 changes the next button into the finishing button by swapping its label
     * and removing its arrow.
     */
    private fun updateContent(page: Int) {
        currentPage = page
        when (page) {
            0 -> {
                nextButton.visibility = View.VISIBLE
                // Page 0 hides the previous button, which keeps the goToPage(-1) path out of
                // normal use.
                previousButton.visibility = View.GONE
                nextButton.text = getString(R.string.storefront_shippings_tour_express_button_next)
                // Page 1 sets the arrow again, because page 2 removes it and the user can step
                // back.
                nextButton.setCompoundDrawablesWithIntrinsicBounds(null, null, mNextIcon, null)

                // This check comes first so that tour type 6 with key "ph" takes localized
                // resources. Type 6 with any other key falls to the inline texts in the when
                // below.
                if (tourType == 6 && mLanguage == "ph") {
                    descriptionOne.setText(R.string.storefront_shippings_jnt_tour_express_step_1_title)
                    descriptionTwo.setText(R.string.storefront_shippings_jnt_tour_express_step_1_content)
                } else when (tourType) {
                    5 -> {
                        descriptionOne.text = "\u0e40\u0e0a\u0e37\u0e48\u0e2d\u0e21\u0e15\u0e48\u0e2d MyShop \u0e01\u0e31\u0e1a Flash Express \u0e43\u0e2b\u0e49\u0e1e\u0e23\u0e49\u0e2d\u0e21\u0e01\u0e48\u0e2d\u0e19\u0e43\u0e0a\u0e49\u0e07\u0e32\u0e19"
                        descriptionTwo.text = "1. \u0e25\u0e07\u0e17\u0e30\u0e40\u0e1a\u0e35\u0e22\u0e19\u0e40\u0e1b\u0e34\u0e14\u0e43\u0e0a\u0e49\u0e07\u0e32\u0e19\u0e1a\u0e31\u0e0d\u0e0a\u0e35 Flash Express (\u0e40\u0e09\u0e1e\u0e32\u0e30\u0e1c\u0e39\u0e49\u0e43\u0e0a\u0e49\u0e07\u0e32\u0e19\u0e17\u0e35\u0e48\u0e22\u0e31\u0e07\u0e44\u0e21\u0e48\u0e21\u0e35\u0e1a\u0e31\u0e0d\u0e0a\u0e35)\n" +
                            "2. \u0e40\u0e0a\u0e37\u0e48\u0e2d\u0e21\u0e15\u0e48\u0e2d\u0e1a\u0e31\u0e0d\u0e0a\u0e35 MyShop \u0e01\u0e31\u0e1a Flash Express\n" +
                            "3. \u0e15\u0e23\u0e27\u0e08\u0e2a\u0e2d\u0e1a\u0e2a\u0e16\u0e32\u0e19\u0e30\u0e01\u0e32\u0e23\u0e40\u0e0a\u0e37\u0e48\u0e2d\u0e21\u0e15\u0e48\u0e2d\u0e43\u0e2b\u0e49\u0e1e\u0e23\u0e49\u0e2d\u0e21\n" +
                            "\n" +
                            "\u0e27\u0e34\u0e18\u0e35\u0e40\u0e0a\u0e37\u0e48\u0e2d\u0e21\u0e1a\u0e31\u0e0d\u0e0a\u0e35 MyShop x Flash Express"

                        // Each linkHighlightText call passes a phrase that appears in the text
                        // just assigned, with a block that opens a page through openUrl. context?.
                        // skips the call if the fragment has been detached by the time of the tap.
                        descriptionTwo.linkHighlightText("\u0e25\u0e07\u0e17\u0e30\u0e40\u0e1a\u0e35\u0e22\u0e19\u0e40\u0e1b\u0e34\u0e14\u0e43\u0e0a\u0e49\u0e07\u0e32\u0e19\u0e1a\u0e31\u0e0d\u0e0a\u0e35 Flash Express") {
                            context?.openUrl("https://www.flashexpress.co.th/fle/register/")
                        }
                        descriptionTwo.linkHighlightText("\u0e40\u0e0a\u0e37\u0e48\u0e2d\u0e21\u0e15\u0e48\u0e2d\u0e1a\u0e31\u0e0d\u0e0a\u0e35 MyShop \u0e01\u0e31\u0e1a Flash Express") {
                            context?.openUrl("https://partner-link.example/connect.html")
                        }
                        descriptionTwo.linkHighlightText("\u0e27\u0e34\u0e18\u0e35\u0e40\u0e0a\u0e37\u0e48\u0e2d\u0e21\u0e1a\u0e31\u0e0d\u0e0a\u0e35 MyShop x Flash Express") {
                            context?.openUrl("https://bit.ly/3kYRsJW")
                        }
                    }
                    6 -> {
                        descriptionOne.text = "\u0e40\u0e0a\u0e37\u0e48\u0e2d\u0e21\u0e15\u0e48\u0e2d MyShop \u0e01\u0e31\u0e1a J&T Express"
                        descriptionTwo.text = "\u0e2a\u0e21\u0e31\u0e04\u0e23 J&T VIP Account \u0e14\u0e49\u0e27\u0e22 '\u0e0a\u0e37\u0e48\u0e2d\u0e23\u0e49\u0e32\u0e19\u0e04\u0e49\u0e32' \u0e41\u0e25\u0e30 '\u0e23\u0e2b\u0e31\u0e2a\u0e23\u0e49\u0e32\u0e19\u0e04\u0e49\u0e32' \u0e02\u0e2d\u0e07 MyShop \u0e2b\u0e23\u0e37\u0e2d \u0e40\u0e1b\u0e34\u0e14\u0e43\u0e0a\u0e49\u0e07\u0e32\u0e19\u0e23\u0e30\u0e1a\u0e1a\u0e40\u0e01\u0e47\u0e1a\u0e40\u0e07\u0e34\u0e19\u0e1b\u0e25\u0e32\u0e22\u0e17\u0e32\u0e07 (COD) \u0e42\u0e14\u0e22\u0e40\u0e0a\u0e37\u0e48\u0e2d\u0e21\u0e15\u0e48\u0e2d\u0e44\u0e14\u0e49\u0e17\u0e35\u0e48\u0e2a\u0e32\u0e02\u0e32\u0e43\u0e01\u0e25\u0e49\u0e1a\u0e49\u0e32\u0e19\u0e01\u0e48\u0e2d\u0e19\u0e43\u0e0a\u0e49\u0e1a\u0e23\u0e34\u0e01\u0e32\u0e23 (\u0e2b\u0e32\u0e01\u0e21\u0e35 VIP account \u0e41\u0e25\u0e49\u0e27 \u0e41\u0e08\u0e49\u0e07\u0e01\u0e31\u0e1a\u0e2a\u0e32\u0e02\u0e32\u0e44\u0e14\u0e49\u0e40\u0e25\u0e22) " +
                            "\u0e27\u0e34\u0e18\u0e35\u0e2a\u0e21\u0e31\u0e04\u0e23 J&T VIP Account"

                        descriptionTwo.linkHighlightText("\u0e27\u0e34\u0e18\u0e35\u0e2a\u0e21\u0e31\u0e04\u0e23 J&T VIP Account") {
                            context?.openUrl("https://helpcenter.example/hc/th/articles/900007094543")
                        }
                    }
                    8 -> {
                        descriptionOne.text = getString(R.string.courier_shipping_kerry_club_tour_title1)
                        descriptionTwo.text = getString(R.string.courier_shipping_kerry_club_tour_description1)
                    }
                    9 -> {
                        descriptionOne.text = getString(R.string.courier_thai_post_ems_tour_title1)
                        descriptionTwo.text = getString(R.string.courier_thai_post_ems_tour_description1)
                    }
                    else -> {
                        descriptionOne.setText(R.string.storefront_shippings_tour_express_step_1_title)
                        descriptionTwo.setText(R.string.storefront_shippings_tour_express_step_1_content)
                    }
                }
            }
            1 -> {
                nextButton.visibility = View.VISIBLE
                previousButton.visibility = View.VISIBLE
                nextButton.text = getString(R.string.storefront_shippings_tour_express_button_next)
                nextButton.setCompoundDrawablesWithIntrinsicBounds(null, null, mNextIcon, null)

                // Tour type -404 (no arguments) and unknown types both end up with the generic
                // step 2 texts; -404 has its own case only to match the page 2 branch, where it
                // clears the texts.
                when (tourType) {
                    -404 -> {
                        descriptionOne.setText(R.string.storefront_shippings_tour_express_step_2_title)
                        descriptionTwo.setText(R.string.storefront_shippings_tour_express_step_2_content)
                    }
                    1 -> {
                        descriptionOne.setText(R.string.storefront_shippings_tour_express_step_2_title)
                        descriptionTwo.setText(R.string.storefront_shippings_tour_ems_step2_content)
                    }
                    3 -> {
                        descriptionOne.setText(R.string.storefront_shippings_tour_express_step_2_title)
                        descriptionTwo.setText(R.string.storefront_shippings_tour_ninja_van_step2_content)
                    }
                    // Types 4 and 6 share their page 1 texts. For any key other than "ph" they get
                    // the inline texts and link; for "ph", resource strings.
                    4, 6 -> {
                        if (mLanguage == "ph") {
                            descriptionOne.setText(R.string.storefront_shippings_jnt_tour_express_step_2_title)
                            descriptionTwo.setText(R.string.storefront_shippings_jnt_tour_express_step_2_content)
                        } else {
                            descriptionOne.text = "\u0e2a\u0e23\u0e49\u0e32\u0e07\u0e40\u0e25\u0e02\u0e1e\u0e31\u0e2a\u0e14\u0e38\u0e2d\u0e31\u0e15\u0e42\u0e19\u0e21\u0e31\u0e15\u0e34"
                            descriptionTwo.text = "\u0e15\u0e31\u0e49\u0e07\u0e04\u0e48\u0e32\u0e01\u0e32\u0e23\u0e2a\u0e48\u0e07\u0e2a\u0e34\u0e19\u0e04\u0e49\u0e32\u0e41\u0e25\u0e49\u0e27\u0e40\u0e25\u0e37\u0e2d\u0e01\u0e02\u0e19\u0e2a\u0e48\u0e07\u0e43\u0e19\u0e1a\u0e34\u0e25\u0e40\u0e1b\u0e47\u0e19 MyShop Express : J&T Express " +
                                "\u0e40\u0e21\u0e37\u0e48\u0e2d\u0e2a\u0e16\u0e32\u0e19\u0e30\u0e1a\u0e34\u0e25\u0e40\u0e1b\u0e25\u0e35\u0e48\u0e22\u0e19\u0e40\u0e1b\u0e47\u0e19 '\u0e40\u0e15\u0e23\u0e35\u0e22\u0e21\u0e2a\u0e48\u0e07' \u0e23\u0e30\u0e1a\u0e1a\u0e08\u0e30\u0e2a\u0e23\u0e49\u0e32\u0e07\u0e40\u0e25\u0e02\u0e1e\u0e31\u0e2a\u0e14\u0e38\u0e2d\u0e31\u0e15\u0e42\u0e19\u0e21\u0e31\u0e15\u0e34 \u0e41\u0e25\u0e30\u0e2a\u0e32\u0e21\u0e32\u0e23\u0e16\u0e1e\u0e34\u0e21\u0e1e\u0e4c\u0e43\u0e1a\u0e08\u0e48\u0e32\u0e2b\u0e19\u0e49\u0e32\u0e17\u0e35\u0e48\u0e21\u0e35\u0e40\u0e25\u0e02\u0e1e\u0e31\u0e2a\u0e14\u0e38\u0e41\u0e1a\u0e1a\u0e1a\u0e32\u0e23\u0e4c\u0e42\u0e04\u0e49\u0e14\u0e44\u0e14\u0e49\u0e17\u0e31\u0e19\u0e17\u0e35 " +
                                "\u0e27\u0e34\u0e18\u0e35\u0e15\u0e31\u0e49\u0e07\u0e04\u0e48\u0e32\u0e01\u0e32\u0e23\u0e2a\u0e48\u0e07\u0e2a\u0e34\u0e19\u0e04\u0e49\u0e32"
                            descriptionTwo.linkHighlightText("\u0e27\u0e34\u0e18\u0e35\u0e15\u0e31\u0e49\u0e07\u0e04\u0e48\u0e32\u0e01\u0e32\u0e23\u0e2a\u0e48\u0e07\u0e2a\u0e34\u0e19\u0e04\u0e49\u0e32") {
                                context?.openUrl("https://helpcenter.example/hc/th/articles/900005646663")
                            }
                        }
                    }
                    5 -> {
                        descriptionOne.text = "\u0e40\u0e21\u0e37\u0e48\u0e2d\u0e04\u0e38\u0e13\u0e40\u0e1b\u0e25\u0e35\u0e48\u0e22\u0e19\u0e2a\u0e16\u0e32\u0e19\u0e30\u0e1a\u0e34\u0e25\u0e40\u0e1b\u0e47\u0e19 '\u0e40\u0e15\u0e23\u0e35\u0e22\u0e21\u0e2a\u0e48\u0e07' \u0e41\u0e25\u0e30\u0e44\u0e14\u0e49\u0e23\u0e31\u0e1a\u0e23\u0e2b\u0e31\u0e2a\u0e1e\u0e31\u0e2a\u0e14\u0e38 \u0e01\u0e48\u0e2d\u0e19 10.00 \u0e19. " +
                            "\u0e04\u0e19\u0e02\u0e31\u0e1a\u0e08\u0e30\u0e40\u0e02\u0e49\u0e32\u0e21\u0e32\u0e23\u0e31\u0e1a\u0e1e\u0e31\u0e2a\u0e14\u0e38\u0e20\u0e32\u0e22\u0e43\u0e19\u0e27\u0e31\u0e19\u0e19\u0e31\u0e49\u0e19"
                        descriptionTwo.text = "1. \u0e40\u0e25\u0e37\u0e2d\u0e01 Flash Express \u0e40\u0e1b\u0e47\u0e19\u0e15\u0e31\u0e27\u0e40\u0e25\u0e37\u0e2d\u0e01\u0e01\u0e32\u0e23\u0e08\u0e31\u0e14\u0e2a\u0e48\u0e07\u0e43\u0e19\u0e1a\u0e34\u0e25\n" +
                            "2. \u0e40\u0e21\u0e37\u0e48\u0e2d\u0e2a\u0e16\u0e32\u0e19\u0e30\u0e1a\u0e34\u0e25\u0e40\u0e1b\u0e25\u0e35\u0e48\u0e22\u0e19\u0e40\u0e1b\u0e47\u0e19 \u2018\u0e40\u0e15\u0e23\u0e35\u0e22\u0e21\u0e2a\u0e48\u0e07\u2019 \u0e23\u0e30\u0e1a\u0e1a\u0e08\u0e30\u0e2a\u0e23\u0e49\u0e32\u0e07\u0e40\u0e25\u0e02\u0e1e\u0e31\u0e2a\u0e14\u0e38\u0e2d\u0e31\u0e15\u0e42\u0e19\u0e21\u0e31\u0e15\u0e34\n" +
                            "3. \u0e1e\u0e34\u0e21\u0e1e\u0e4c\u0e43\u0e1a\u0e08\u0e48\u0e32\u0e2b\u0e19\u0e49\u0e32\u0e17\u0e35\u0e48\u0e21\u0e35\u0e40\u0e25\u0e02\u0e1e\u0e31\u0e2a\u0e14\u0e38\u0e41\u0e1a\u0e1a\u0e1a\u0e32\u0e23\u0e4c\u0e42\u0e04\u0e49\u0e14 \u0e41\u0e25\u0e30\u0e40\u0e15\u0e23\u0e35\u0e22\u0e21\u0e1e\u0e31\u0e2a\u0e14\u0e38\u0e43\u0e2b\u0e49\u0e1e\u0e23\u0e49\u0e2d\u0e21\u0e2a\u0e48\u0e07\n" +
                            "4. \u0e23\u0e2d\u0e23\u0e31\u0e1a\u0e01\u0e32\u0e23\u0e22\u0e37\u0e19\u0e22\u0e31\u0e19\u0e40\u0e02\u0e49\u0e32\u0e23\u0e31\u0e1a\u0e1e\u0e31\u0e2a\u0e14\u0e38 \u0e08\u0e32\u0e01\u0e04\u0e19\u0e02\u0e31\u0e1a\u0e1c\u0e48\u0e32\u0e19\u0e17\u0e32\u0e07\u0e42\u0e17\u0e23\u0e28\u0e31\u0e1e\u0e17\u0e4c\u0e20\u0e32\u0e22\u0e43\u0e19\u0e27\u0e31\u0e19\u0e19\u0e31\u0e49\u0e19 \u0e2b\u0e23\u0e37\u0e2d\u0e27\u0e31\u0e19\u0e16\u0e31\u0e14\u0e44\u0e1b\n        \n" +
                            "\u0e27\u0e34\u0e18\u0e35\u0e40\u0e23\u0e35\u0e22\u0e01\u0e23\u0e16\u0e40\u0e02\u0e49\u0e32\u0e23\u0e31\u0e1a\u0e08\u0e32\u0e01 Flash Express"

                        descriptionTwo.linkHighlightText("\u0e27\u0e34\u0e18\u0e35\u0e40\u0e23\u0e35\u0e22\u0e01\u0e23\u0e16\u0e40\u0e02\u0e49\u0e32\u0e23\u0e31\u0e1a\u0e08\u0e32\u0e01 Flash Express") {
                            context?.openUrl("https://helpcenter.example/hc/th/articles/4404206328345")
                        }
                    }
                    7 -> {
                        descriptionOne.setText(R.string.storefront_shippings_tour_express_step_2_title)
                        descriptionTwo.setText(R.string.storefront_shippings_tour_kerry_express_step2_content)
                    }
                    8 -> {
                        descriptionOne.text = getString(R.string.courier_shipping_kerry_club_tour_title2)
                        descriptionTwo.text = getString(R.string.courier_shipping_kerry_club_tour_description2)
                    }
                    9 -> {
                        descriptionOne.text = getString(R.string.courier_thai_post_ems_tour_title2)
                        descriptionTwo.text = getString(R.string.courier_thai_post_ems_tour_description2)
                    }
                    else -> {
                        descriptionOne.setText(R.string.storefront_shippings_tour_express_step_2_title)
                        descriptionTwo.setText(R.string.storefront_shippings_tour_express_step_2_content)
                    }
                }
            }
            2 -> {
                nextButton.visibility = View.VISIBLE
                previousButton.visibility = View.VISIBLE
                // Label and icon change here because, on this page, pressing next calls
                // goToPage(3), which completes the tour.
                nextButton.setText(R.string.tour_messages_i_got_it)
                nextButton.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)

                when (tourType) {
                    -404 -> {
                        // Clears both texts, so a dialog opened without arguments shows a blank
                        // description on its last page.
                        descriptionOne.text = ""
                        descriptionTwo.text = ""
                    }
                    1 -> {
                        descriptionOne.setText(R.string.storefront_shippings_tour_express_step_3_ShippopEmsShipment_title)
                        descriptionTwo.setText(R.string.storefront_shippings_tour_express_step_3_ShippopEmsShipment_content)
                    }
                    3 -> {
                        descriptionOne.setText(R.string.storefront_shippings_tour_express_step_3_NinjaVanPickupShipment_title)
                        descriptionTwo.setText(R.string.storefront_shippings_tour_express_step_3_NinjaVanPickupShipment_content)
                    }
                    4 -> {
                        // Only PICK_UP gets the pickup texts; DROP_OFF and null get the drop-off
                        // texts. The banner choice in setupBanners instead tests for DROP_OFF.
                        if (shipmentType == ShipmentType.PICK_UP) {
                            descriptionOne.setText(R.string.storefront_shipping_tour_best_express_pickup_step3_title)
                            descriptionTwo.setText(R.string.storefront_shipping_tour_best_express_pickup_step3_content)
                        } else {
                            descriptionOne.setText(R.string.storefront_shipping_tour_best_express_dropoff_step3_title)
                            descriptionTwo.setText(R.string.storefront_shipping_tour_best_express_dropoff_step3_content)
                        }
                    }
                    6 -> {
                        // Unlike types 4 and 6 on page 1, type 4 on this page does not depend on
                        // the account key; only type 6 checks for "ph".
                        if (mLanguage == "ph") {
                            descriptionOne.setText(R.string.storefront_shipping_tour_jt_express_ph_step3_title)
                            descriptionTwo.setText(R.string.storefront_shipping_tour_jt_express_ph_step3_content)
                        } else {
                            descriptionOne.setText(R.string.storefront_shipping_tour_jt_express_step3_title)
                            descriptionTwo.setText(R.string.storefront_shipping_tour_jt_express_step3_content)
                        }
                    }
                    5 -> {
                        descriptionOne.text = "\u0e23\u0e2d\u0e23\u0e31\u0e1a\u0e01\u0e32\u0e23\u0e22\u0e37\u0e19\u0e22\u0e31\u0e19\u0e40\u0e02\u0e49\u0e32\u0e23\u0e31\u0e1a\u0e1e\u0e31\u0e2a\u0e14\u0e38\u0e08\u0e32\u0e01 \u0e04\u0e19\u0e02\u0e31\u0e1a\u0e1c\u0e48\u0e32\u0e19\u0e17\u0e32\u0e07\u0e42\u0e17\u0e23\u0e28\u0e31\u0e1e\u0e17\u0e4c (\u0e1f\u0e23\u0e35 ! \u0e04\u0e48\u0e32\u0e1a\u0e23\u0e34\u0e01\u0e32\u0e23\u0e40\u0e02\u0e49\u0e32\u0e23\u0e31\u0e1a\u0e1e\u0e31\u0e2a\u0e14\u0e38)"
                        descriptionTwo.text = "1. \u0e01\u0e23\u0e38\u0e13\u0e32\u0e0a\u0e33\u0e23\u0e30\u0e04\u0e48\u0e32\u0e08\u0e31\u0e14\u0e2a\u0e48\u0e07\u0e43\u0e2b\u0e49\u0e41\u0e01\u0e48\u0e1e\u0e19\u0e31\u0e01\u0e07\u0e32\u0e19\u0e40\u0e02\u0e49\u0e32\u0e23\u0e31\u0e1a\u0e1e\u0e31\u0e2a\u0e14\u0e38 \u0e2b\u0e23\u0e37\u0e2d\u0e0a\u0e33\u0e23\u0e30\u0e15\u0e32\u0e21\u0e40\u0e07\u0e37\u0e48\u0e2d\u0e19\u0e44\u0e02\u0e17\u0e35\u0e48\u0e15\u0e01\u0e25\u0e07\u0e43\u0e2b\u0e49\u0e01\u0e31\u0e1a Flash Express \u0e42\u0e14\u0e22\u0e15\u0e23\u0e07\n" +
                            "2. \u0e1e\u0e19\u0e31\u0e01\u0e07\u0e32\u0e19\u0e08\u0e30\u0e40\u0e02\u0e49\u0e32\u0e44\u0e1b\u0e23\u0e31\u0e1a\u0e2a\u0e34\u0e19\u0e04\u0e49\u0e32\u0e42\u0e14\u0e22\u0e41\u0e2a\u0e01\u0e19\u0e1a\u0e32\u0e23\u0e4c\u0e42\u0e04\u0e49\u0e14\u0e08\u0e32\u0e01\u0e43\u0e1a\u0e08\u0e48\u0e32\u0e2b\u0e19\u0e49\u0e32\u0e40\u0e1e\u0e37\u0e48\u0e2d\u0e2d\u0e31\u0e1e\u0e40\u0e14\u0e15\u0e2a\u0e16\u0e32\u0e19\u0e30\u0e1a\u0e34\u0e25\u0e40\u0e1b\u0e47\u0e19 '\u0e2a\u0e48\u0e07\u0e41\u0e25\u0e49\u0e27' \u0e42\u0e14\u0e22\u0e2d\u0e31\u0e15\u0e42\u0e19\u0e21\u0e31\u0e15\u0e34"
                    }
                    7 -> {
                        descriptionOne.setText(R.string.storefront_shipping_tour_kerry_step3_title)
                        descriptionTwo.setText(R.string.storefront_shipping_tour_kerry_step3_content)
                    }
                    8 -> {
                        descriptionOne.text = getString(R.string.courier_shipping_kerry_club_tour_title3)
                        descriptionTwo.text = getString(R.string.courier_shipping_kerry_club_tour_description3)
                    }
                    9 -> {
                        descriptionOne.text = getString(R.string.courier_thai_post_ems_tour_title3)
                        descriptionTwo.text = getString(R.string.courier_thai_post_ems_tour_description3)
                    }
                    else -> {
                    }
                }
            }
        }
    }

    /**
     * Public so that newInstance and other callers can set or replace the completion callback
     * after the fragment is built; passing null turns notification off.
     */
    fun setListener(listener: TourCompletedListener?) {
        this.listener = listener
    }

    override fun onClick(v: View) {
        // Matches on view ids because one listener serves all three views. Next and previous reach
        // the pager only through goToPage, never directly.
        when (v.id) {
            nextButton.id -> {
                goToPage(currentPage + 1)
            }
            previousButton.id -> {
                goToPage(currentPage - 1)
            }
            mCloseButton.id -> {
                // Closes without calling onCompleted, so the listener hears only about tours
                // finished through the next button.
                dismiss()
            }
        }
    }

    companion object {
        /**
         * Bundle keys shared by newInstance and onCreate; changing one without the other leaves
         * onCreate reading its defaults.
         */
        private const val ARGUMENT_TYPE = "TYPE"
        private const val ARGUMENT_SHIPMENT_TYPE = "shipmentType"

        /**
         * Preferred way to create the dialog: tour type and shipment type go into the Bundle, so
         * they return after re-creation, while the listener is only set on this instance.
         */
        fun newInstance(type: Int, shipmentType: ShipmentType, listener: TourCompletedListener?) = ExpressTourDialog().apply {
            this.arguments = Bundle().apply {
                putInt(ARGUMENT_TYPE, type)
                // Stored as an ordinal and turned back into an enum with values()[...] in
                // onCreate.
                putInt(ARGUMENT_SHIPMENT_TYPE, shipmentType.ordinal)
            }
            setListener(listener)
        }
    }

    /**
     * Only its ordinal travels through the arguments, so the order of these constants is part of
     * the saved format.
     */
    enum class ShipmentType {
        DROP_OFF, PICK_UP
    }

    /**
     * Called once when the user presses next on the last page, just before the dialog dismisses
     * itself.
     */
    interface TourCompletedListener {
        fun onCompleted()
    }
}
