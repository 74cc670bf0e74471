/*
 * Drives PageIndicatorView and its attribute reader and measurer with attribute sets built in
 * code. Sizes are given in px, so the expected numbers do not depend on screen density. One test
 * measures a real view hooked to a three-page ViewPager and taps it. The other parses attributes
 * into an IndicatorConfig and measures that config without any view.
 */
package foundation

import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.View.MeasureSpec
import android.view.ViewGroup
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import app.pageindicator.IndicatorAttributeReader
import app.pageindicator.IndicatorMeasurer
import app.pageindicator.config.IndicatorConfig
import com.dralevia.page365.R
import com.rd.PageIndicatorView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// The tour and upgrade screens' page dots: app.pageindicator's reader, measurer and renderer behind the view
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PageIndicatorTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * UNSPECIFIED leaves the view free to report its own wanted size.
     */
    private val unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)

    /**
     * Builds an AttributeSet from (attribute id, XML value string) pairs, parsed as they would be
     * from a layout file.
     */
    private fun dots(vararg attrs: Pair<Int, String>) =
        Robolectric.buildAttributeSet().apply { attrs.forEach { (id, value) -> addAttribute(id, value) } }.build()

    @Test
    fun tappingADotTurnsThePagerToItsPage() {
        val pager = ViewPager(context).apply {
            // The smallest working adapter: three bare pages, each View being its own item.
            adapter = object : PagerAdapter() {
                override fun getCount() = 3
                override fun isViewFromObject(view: View, item: Any) = view === item
                override fun instantiateItem(container: ViewGroup, position: Int) = View(context).also { container.addView(it) }
                override fun destroyItem(container: ViewGroup, position: Int, item: Any) = container.removeView(item as View)
            }
        }
        // A radius of 6px makes each dot 12px across, with 8px between dots.
        val indicator = PageIndicatorView(context, dots(R.attr.piv_radius to "6px", R.attr.piv_padding to "8px"))
        indicator.setViewPager(pager)
        indicator.measure(unspecified, unspecified)
        // three 12px dots, two 8px gaps
        assertEquals(52, indicator.measuredWidth)
        assertEquals(12, indicator.measuredHeight)
        // The view is laid out at its measured size, so tap x values fall on the dot positions:
        // 0–12, 20–32 and 40–52.
        indicator.layout(0, 0, 52, 12)

        // x = 46 lies inside the third dot (40–52), so the pager turns to page 2.
        indicator.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 46f, 6f, 0))
        assertEquals(2, pager.currentItem)
        // a tap in a gap's far half belongs to the next dot; past the last dot to none
        indicator.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 17f, 6f, 0))
        assertEquals(1, pager.currentItem)
        // x = 57 is beyond the last dot's edge at 52: no page is picked and the pager stays on 1.
        indicator.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 57f, 6f, 0))
        assertEquals(1, pager.currentItem)
    }

    @Test
    fun attributesAreClampedAndDropDoublesTheCrossAxis() {
        val config = IndicatorConfig()
        // Selection 5 is out of range for a count of 3, padding is negative, and the DROP type
        // gets a stroke.
        IndicatorAttributeReader(config).parseAttributes(context, dots(
            R.attr.piv_count to "3", R.attr.piv_selection to "5", R.attr.piv_animationType to "drop",
            R.attr.piv_radius to "6px", R.attr.piv_padding to "-4px", R.attr.piv_strokeWidth to "10px"))
        // The selection is clamped to the last index, 3 − 1 = 2.
        assertEquals(2, config.selectedPosition)
        // Negative padding is clamped to 0.
        assertEquals(0, config.padding)
        // the stroke only counts for FILL
        assertEquals(0, config.stroke)

        // Width is 3 dots × 12px + 2 gaps × 0px = 36. For height, DROP doubles 12 to 24, and
        // AT_MOST 20 caps it at 20.
        val size = IndicatorMeasurer().measure(config, unspecified, MeasureSpec.makeMeasureSpec(20, MeasureSpec.AT_MOST))
        assertEquals(36, size.first)
        // 12 doubled for DROP, capped by AT_MOST
        assertEquals(20, size.second)
    }
}
