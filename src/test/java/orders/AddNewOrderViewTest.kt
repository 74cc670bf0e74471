/*
 * Checks that AddNewOrderView, inflated from its layout, puts a row for the typed search text
 * ahead of the loaded customers. Tapping that row calls the attached listener's openOrder with a
 * customer of the typed name. The listener only records names in opened. The search text is set
 * before each showCustomers call, and the row count is read after it.
 */
package orders

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.telvevan.CustomerActionListener
import com.dralevia.page365.R
import com.dralevia.page365.flow.generic.page365assistant.content.addorder.AddNewOrderView
import com.dralevia.page365.service.customer.model.list.Customer
import com.dralevia.page365.service.orders.model.OfflineOrderData
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// The new-order customer picker: a typed name heads the list as an order for a new customer.
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AddNewOrderViewTest {
    /**
     * The app theme is set before inflating so the layout's theme attributes resolve.
     */
    private val context = ApplicationProvider.getApplicationContext<Context>().apply { setTheme(R.style.AppTheme) }
    private val view = LayoutInflater.from(context).inflate(R.layout.add_new_order_view, null) as AddNewOrderView
    private val list = view.findViewById<RecyclerView>(R.id.recyclerview_add_new_order_customers)
    private val opened = mutableListOf<String?>()

    /**
     * Rows exist as children only after an exact measure and layout pass, and the click below
     * needs them.
     */
    private fun layOut() {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 480, 800)
    }

    @Test
    fun typedNameRowStartsAnOrderForThatName() {
        view.attach(object : CustomerActionListener {
            override fun addCustomer(context: Context) {}
            override fun callCustomer(context: Context, customer: Customer) {}
            override fun openOrder(context: Context, order: OfflineOrderData, customer: Customer) {
                opened += customer.name
            }
        })
        view.findViewById<android.widget.EditText>(R.id.edittext_add_new_order_search).setText("Bo")
        view.showCustomers(arrayListOf(Customer(7, "Bob", null)))
        layOut()

        // Two rows: the typed "Bo" and the loaded Bob.
        assertEquals(2, list.adapter!!.itemCount)
        // Child 0 is the typed-name row, so the order opens for "Bo", not for Bob.
        list.getChildAt(0).performClick()
        assertEquals(listOf("Bo"), opened)

        // Without a typed name only the loaded customers show.
        view.findViewById<android.widget.EditText>(R.id.edittext_add_new_order_search).setText("")
        view.showCustomers(arrayListOf(Customer(7, "Bob", null)))
        assertEquals(1, list.adapter!!.itemCount)
    }
}
