/*
 * Drives one inventory form page, where isInventoryTypeIn picks its layout, the view ids it binds
 * and which listener method receives the entry. The pager calls bindView with the inflated page;
 * this records the context, looks up the fields and installs this object as the click handler for
 * the date field and the confirm button. The date starts as the current time at construction and
 * is replaced through the picker callback. A confirm with a positive quantity reports the entry,
 * posts a change event and then signals finish.
 */
package inventory

import android.content.Context
import android.view.View
import android.widget.Button
import com.dralevia.page365.R
import com.dralevia.page365.service.orders.model.OrderDetailResponse
import com.rengwuxian.materialedittext.MaterialEditText
import app.ui.DateTimeUtils
import app.ui.TextViewUtils
import pager.TabPagerAdapter
import callback.ResultCallback
import org.greenrobot.eventbus.EventBus as EventDispatcher
import product.variant.VariantRequestDefaults
import java.util.Calendar

internal open class InventoryFormTab(
    private val title: String, private val isInventoryTypeIn: Boolean,
    private val onFinishListener: FinishListener, private val listener: InventoryDialog.InventoryListener
) : TabPagerAdapter.Tab<View>, View.OnClickListener {
    private var confirmButton: Button? = null
    private var dateTimeField: MaterialEditText? = null
    private var noteField: MaterialEditText? = null
    private var quantityField: MaterialEditText? = null
    private var context: Context? = null
    private var calendar: Calendar? = Calendar.getInstance()
    /**
     * Called with the picked date, which is stored so a later confirm sends it, and is then shown
     * relatively in the field.
     */
    private val calendarCallback = ResultCallback<Calendar> { result -> onDateSet(result) }

    interface FinishListener {
        fun onFinish()
    }

    private fun confirm() {
        val quantity = TextViewUtils.getLongValue(quantityField)
        quantityField?.error = null
        // A zero or negative quantity only sets the required-field error and reports nothing; a
        // quantity of 5, for example, goes on to the listener.
        if (quantity <= 0) {
            quantityField?.error = quantityField?.context?.getString(R.string.This_field_is_required)
        } else {
            val dateTime = DateTimeUtils.formatIsoCalendar(calendar)
            val note = TextViewUtils.getTextString(noteField)
            if (isInventoryTypeIn) {
                listener.onInventoryIn(quantity, dateTime, note)
            } else {
                listener.onInventoryOut(quantity, dateTime, note)
            }
            // Reporting happens before onFinish, so the listener and event subscribers see the
            // entry first.
            notifyInventoryChanged()
            onFinishListener.onFinish()
        }
    }

    private fun bindViews(view: View) {
        if (isInventoryTypeIn) {
            confirmButton = view.findViewById<Button>(R.id.button_inventory_in_confirm)
            dateTimeField = view.findViewById<MaterialEditText>(R.id.editttext_inventory_in_date_time)
            noteField = view.findViewById<MaterialEditText>(R.id.edittext_inventory_in_note)
            quantityField = view.findViewById<MaterialEditText>(R.id.editttext_inventory_in_quantity)
        } else {
            confirmButton = view.findViewById<Button>(R.id.button_inventory_out_confirm)
            dateTimeField = view.findViewById<MaterialEditText>(R.id.editttext_inventory_out_date_time)
            noteField = view.findViewById<MaterialEditText>(R.id.edittext_inventory_out_note)
            quantityField = view.findViewById<MaterialEditText>(R.id.editttext_inventory_out_quantity)
        }
    }

    private fun onDateSet(calendar: Calendar) {
        this.calendar = calendar
        // Skipped until bindView has set the context; the new calendar is still kept.
        context?.let {
            dateTimeField?.setText(DateTimeUtils.formatRelativeTime(it, calendar.timeInMillis))
        }
    }

    private fun notifyInventoryChanged() {
        // Posts VariantRequestDefaults on the default EventBus so any subscriber for that type
        // receives it.
        EventDispatcher.getDefault().post(VariantRequestDefaults)
    }

    private fun setupViews() {
        TextViewUtils.disableTextView(dateTimeField)
        dateTimeField?.let {
            it.setText(calendar?.let { current ->
                DateTimeUtils.formatRelativeTime(dateTimeField!!.context, current.timeInMillis)
            })
        }
        dateTimeField?.setOnClickListener(this)
        confirmButton?.setOnClickListener(this)
    }

    override fun getTabTitle(): String {
        return title
    }

    override fun getLayoutId(): Int {
        return if (isInventoryTypeIn) {
            R.layout.fragment_inventory_in
        } else {
            R.layout.fragment_inventory_out
        }
    }

    override fun bindView(view: View) {
        // The context is kept for onDateSet, which runs later from the picker callback.
        this.context = view.context
        bindViews(view)
        setupViews()
    }

    override fun onClick(v: View?) {
        // Tells the two clickable views apart by id, since this single listener serves both.
        if (v?.id == confirmButton?.id) {
            confirm()
        } else if (v?.id == dateTimeField?.id) {
            DateTimeUtils.showDateTimePickerDialog(v?.context, calendarCallback)
        }
    }

    override fun onOrderDetail(detail: OrderDetailResponse) {}
}
