/*
 * Checks three parts of the order list under Robolectric, with a plain Application and the app
 * theme. The first test puts each OrderFilterArgs kind into an Intent, writes that Intent to a
 * Parcel and rebuilds it, so only what OrderFilterArgs actually parcels comes back. The second
 * shows PickupConfirmDialog, presses its buttons and reads what its callback reports. The third
 * binds every OrderListItem kind in OrderListAdapter and forwards taps to a delegate. The dialog
 * and list tests drive real views: they click buttons or lay out the RecyclerView at a fixed size,
 * then idle the main looper or read the bound view holders.
 */
package orders

import android.content.DialogInterface
import android.content.Intent
import android.view.ContextThemeWrapper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.test.core.app.ApplicationProvider
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.orders.ui.OrderListAdapter
import app.orders.ui.OrderListItem
import app.orders.ui.OrderState
import com.dralevia.page365.R
import com.dralevia.page365.flow.storeback.orders.OrderFilterArgs
import com.dralevia.page365.flow.storeback.orders.pickup.PickupConfirmDialog
import com.dralevia.page365.service.settings.shipment.model.Slot
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.threeten.bp.LocalDate
import org.threeten.bp.ZoneOffset

// Rather than MyApplication, which starts the whole app: a plain Application hosts these tests
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class OrdersRulesTest {

    /** Carries the filter the way OrderListActivity.start hands it to the list. */
    private fun throughIntent(args: OrderFilterArgs?): OrderFilterArgs? {
        // The value goes into an Intent and the whole Intent is parcelled, rather than the value
        // alone. That way it passes through the Bundle's parcelling, as an extra does when an
        // activity is started.
        val sent = Intent().putExtra("extraFilterData", args)
        val parcel = android.os.Parcel.obtain()
        sent.writeToParcel(parcel, 0)
        // The read must start from position 0. Without rewinding, createFromParcel would begin at
        // the end of the written data.
        parcel.setDataPosition(0)
        // This builds a new Intent, so the filter read from it is a fresh object made by the
        // type's CREATOR, not the instance that was put in.
        val received = Intent.CREATOR.createFromParcel(parcel)
        parcel.recycle()
        // This sets the loader the Bundle uses to find the OrderFilterArgs subclasses when it
        // unparcels the extra on the first read.
        received.setExtrasClassLoader(OrderFilterArgs::class.java.classLoader)
        // The untyped getParcelableExtra is deprecated from API 33. The return type casts the
        // result, and a null extra comes back as null.
        @Suppress("DEPRECATION")
        return received.getParcelableExtra("extraFilterData")
    }

    /**
     * Each cast after throughIntent throws ClassCastException if the rebuilt object is another
     * subtype, so the casts themselves check that the kind is kept.
     */
    @Test
    fun eachFilterReachesTheListAsTheSameKindWithItsValues() {
        val paid = throughIntent(OrderFilterArgs.State(OrderState.PAID)) as OrderFilterArgs.State
        assertEquals(OrderState.PAID, paid.state)
        // Both the enum and its numeric stateValue are read from the rebuilt object, so both must
        // survive parcelling.
        assertEquals(4L, paid.stateValue)

        // All three shipping fields (type string, id and display name) must come back unchanged.
        val shipping = throughIntent(OrderFilterArgs.Shipping("CourierProfileFlatShippingRate", 12L, "Flat rate")) as OrderFilterArgs.Shipping
        assertEquals("CourierProfileFlatShippingRate", shipping.shippingType)
        assertEquals(12L, shipping.shippingId)
        assertEquals("Flat rate", shipping.shippingName)

        // the date range goes out as epoch milliseconds, the end being the last instant of its day
        val start = LocalDate.of(2024, 3, 1).atStartOfDay(ZoneOffset.UTC)
        // The start of the following day minus one nanosecond is the last instant of the range. In
        // milliseconds it becomes the next midnight minus 1: 1711929600000 − 1 = 1711929599999.
        val end = LocalDate.of(2024, 3, 31).atStartOfDay(ZoneOffset.UTC).plusDays(1).minusNanos(1)
        val range = throughIntent(OrderFilterArgs.DateRange(start, end)) as OrderFilterArgs.DateRange
        // Both bounds are compared as raw epoch milliseconds measured in UTC, so building the same
        // days at another offset would give different numbers.
        assertEquals(1709251200000L, range.startMillis)
        assertEquals(1711929599999L, range.endMillis)

        // no filter at all (startWithState without a state) stays absent, and the empty filter is "all states"
        assertNull(throughIntent(null))
        // The cast throws unless createEmpty returns a State filter, so this line checks both the
        // kind and its NONE state.
        assertEquals(OrderState.NONE, (OrderFilterArgs.createEmpty() as OrderFilterArgs.State).state)
    }

    /**
     * showConfirm builds and shows the AlertDialog itself. The test reaches it through
     * ShadowDialog.getLatestDialog, which returns the most recent dialog shown.
     */
    @Test
    fun pickupConfirmationShowsTheSummaryAndReportsTheChoice() {
        // AppCompat's AlertDialog needs a Theme.AppCompat theme. The application context is
        // therefore wrapped with AppTheme before the dialog is inflated.
        val context = ContextThemeWrapper(ApplicationProvider.getApplicationContext(), R.style.AppTheme)
        // Each callback result is appended in order, so the list shows both how many reports came
        // and what each one was.
        val choices = mutableListOf<Boolean>()
        PickupConfirmDialog.showConfirm(context, 3, "1 Main Road", "0812345678", Slot(7, "Mon 14:00-16:00", 14)) { choices += it }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)

        // The !! makes a missing view fail at once with a NullPointerException, instead of failing
        // later in a misleading assertion.
        fun text(id: Int) = dialog.findViewById<TextView>(id)!!
        // Only the ending is fixed, so any label before the address may change. The leading space
        // is part of the expected text.
        assertTrue(text(R.id.textview_pickup_confirm_content_address).text.endsWith(" 1 Main Road"))
        assertEquals(View.VISIBLE, text(R.id.textview_pickup_confirm_content_caution).visibility)

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // AlertDialog's button handling is delivered through a Handler on the main looper. The
        // looper is idled before the reported choices are read.
        ShadowLooper.idleMainLooper()
        // A single positive click reports exactly once, and reports true.
        assertEquals(listOf(true), choices)

        // a morning slot needs no caution, and cancelling reports false
        PickupConfirmDialog.showConfirm(context, 1, "1 Main Road", null, Slot(8, "Tue 09:00-11:00", 9)) { choices += it }
        // getLatestDialog now returns the second dialog. The first one stays recorded but is no
        // longer the latest.
        val morning = ShadowDialog.getLatestDialog() as AlertDialog
        // A null phone is accepted. For this slot the caution view is GONE, so it takes no space,
        // rather than INVISIBLE.
        assertEquals(View.GONE, morning.findViewById<TextView>(R.id.textview_pickup_confirm_content_caution)!!.visibility)
        morning.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        ShadowLooper.idleMainLooper()
        // The false is appended after the earlier true, so the first dialog reported nothing more
        // after it closed.
        assertEquals(listOf(true, false), choices)
    }

    /**
     * The RecyclerView is never attached to a window. It is measured and laid out by hand so that
     * view holders exist for each position.
     */
    @Test
    fun filterListShowsEachKindOfRowAndHandsTheTappedOneBack() {
        val context = ContextThemeWrapper(ApplicationProvider.getApplicationContext(), R.style.AppTheme)
        val tapped = mutableListOf<OrderListItem>()
        // The delegate records each tapped item in tap order. Rows whose taps are not forwarded
        // add nothing.
        val adapter = OrderListAdapter(object : OrderListAdapter.ClickDelegate {
            override fun onItemClick(item: OrderListItem) { tapped += item }
        })
        // A RecyclerView without a layout manager lays out no children, so the LinearLayoutManager
        // is required for any row to exist.
        val list = RecyclerView(context).apply {
            layoutManager = LinearLayoutManager(context)
            this.adapter = adapter
        }
        // This item is kept in a variable so the final tap assertion can compare against it.
        val express = OrderListItem.ShippingItem(1, "Page365 Express", "CourierProfileFlatShippingRate")
        // The five items sit at adapter positions 0 to 4 in this order, which the row and text
        // helpers below rely on.
        adapter.submitItems(listOf(
            OrderListItem.HeaderItem(R.string.order_list_filter_by_shipping),
            OrderListItem.StateItem(OrderState.PAID),
            express,
            OrderListItem.ShippingItem(2, "Post", "FlatShippingRate"),
            OrderListItem.DateRangeItem,
        ))
        // 1080 by 4000 pixels, both EXACTLY, is tall enough to lay out all five rows at once.
        // Otherwise findViewHolderForAdapterPosition would return null for rows outside the
        // laid-out area.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)

        fun row(position: Int) = list.findViewHolderForAdapterPosition(position)!!.itemView
        // Some rows are a bare TextView and others hold their label in R.id.textView. The as? cast
        // picks whichever shape the row has.
        fun text(position: Int) = (row(position) as? TextView ?: row(position).findViewById(R.id.textView)).text.toString()
        assertEquals(context.getString(R.string.order_list_filter_by_shipping), text(0))
        assertEquals(context.getString(R.string.orders_states_paid), text(1))
        assertEquals("Page365 Express", text(2))
        // only a Page365 Express shipping shows its mark
        assertEquals(View.VISIBLE, row(2).findViewById<ImageView>(R.id.imageView).visibility)
        // Row 3 differs from row 2 in both name and shipping type, and its image is GONE. The
        // state row at position 1 also hides it.
        assertEquals(View.GONE, row(3).findViewById<ImageView>(R.id.imageView).visibility)
        assertEquals(View.GONE, row(1).findViewById<ImageView>(R.id.imageView).visibility)

        row(2).performClick()
        row(4).performClick()
        // The header is tapped last and must add nothing.
        row(0).performClick()
        // Only the shipping and date-range taps arrive, in the order they were made, and as the
        // same items that were submitted.
        assertEquals(listOf(express, OrderListItem.DateRangeItem), tapped)
    }
}
