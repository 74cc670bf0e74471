/*
 * Renders one order row in a RecyclerView list and turns row taps into either a selection toggle
 * or an item-click callback. bind copies fields from an OrdersItemUiModel into the row's views,
 * using buildDescription to pick between a bold payment line, a tracking code or a tracking
 * placeholder. The holder keeps a reference to the adapter's own items list, so checkbox changes
 * made here are written straight into the models the adapter binds later. The root view's click
 * handler is chosen by updateSelectionMode each time the row is bound, depending on edit mode.
 */
package orders.list

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import app.galrono.BankBranding
import com.google.android.material.checkbox.MaterialCheckBox
import com.dralevia.page365.R
import com.dralevia.page365.custom.view.TextViewDrawableSize
import com.dralevia.page365.flow.storeback.orders.orderslist.model.OrdersGsonUiModel
import com.dralevia.page365.flow.storeback.orders.orderslist.model.OrdersItemUiModel
import com.dralevia.page365.service.orders.model.OrdersGson
import app.binding2.OrdersListItemBinding
import de.hdodenhof.circleimageview.CircleImageView
import orders.list.OrdersListAdapter.OnOrderClickListener
import app.orders.ui.BankLogos
import app.page.PriceFormatter
import app.ui.CollectionHelper
import app.common.hide
import app.common.show
import app.ui.ViewUtils

/**
 * items is the adapter's live list, and positions from this holder index into it directly.
 */
class OrderViewHolder(view: View,
                      private val items: ArrayList<OrdersItemUiModel<*>>,
                      private val showAmountText: Boolean,
                      private val clickListener: OnOrderClickListener?)
  : RecyclerView.ViewHolder(view),
    View.OnClickListener,
    View.OnLongClickListener {
  private val binding = OrdersListItemBinding.bind(view)
  private val root: LinearLayout = binding.container
  private val checkBox: MaterialCheckBox = binding.checkBox
  private val tagsText: TextView = binding.tagsIdText
  private val unreadIcon: CircleImageView = binding.unreadIcon
  private val paymentIcon: ImageView = binding.paymentIcon
  private val amountText: TextView = binding.amountText
  private val customerNameText: TextView = binding.customerNameText
  private val descriptionText: TextViewDrawableSize = binding.descriptionText
  private val ordersTimeText: TextView = binding.orderTimeText
  private val stateText: TextView = binding.stateText
  /**
   * Each icon and label below is loaded from resources once per holder, on first use, and then
   * reused across rebinds.
   */
  private val shippingIcon: Drawable? by lazy {
    ContextCompat.getDrawable(itemView.context, R.drawable.ic_local_shipping_gray_24dp)
  }
  private val printIcon: Drawable? by lazy {
    ContextCompat.getDrawable(itemView.context, R.drawable.ic_print_gray_24dp)
  }
  private val inProcessLabel: String by lazy {
    itemView.context.getString(R.string.orders_customer_tracking_code_page365_express_in_process)
  }
  private val placeholderLabel: String by lazy {
    itemView.context.getString(R.string.orders_customer_tracking_code_placeholder)
  }

  /**
   * Amount visibility is fixed here for the holder's whole life, because showAmountText never
   * changes after construction.
   */
  init {
    // add ripple click
    ViewUtils.applyRipple(itemView)
    // This listener only handles taps until updateSelectionMode runs from bind, which replaces it
    // with a lambda.
    root.setOnClickListener(this)
    root.setOnLongClickListener(this)
    if (showAmountText) amountText.visibility = View.VISIBLE
    else amountText.visibility = View.GONE
  }

  /**
   * The new checkbox value is stored on the model as well as the view, so the selection survives
   * scrolling and rebinding; getOrNull skips the write when layoutPosition is outside the list.
   */
  private fun toggleSelection(view: View) {
    // toggle the selection
    checkBox.isChecked = !checkBox.isChecked
    // update item state
    items.getOrNull(layoutPosition)?.isChecked = checkBox.isChecked
  }

  /**
   * The item is looked up by layoutPosition, and nothing is sent when that position has no item.
   */
  private fun onRowItemClick(view: View) = items.getOrNull(layoutPosition)
      ?.also { clickListener?.bind(view.context, it) }

  /**
   * Produces HTML for Html.fromHtml, for example amount 150.00 gives "<b>150.00</b>  - " followed
   * by dateTime.
   */
  private fun buildAmountLabel(amount: String, dateTime: String): String {
    val builder = StringBuilder()
    builder.append("<b>")
    builder.append(amount)
    builder.append("</b>")
    builder.append("  - ")
    builder.append(dateTime)
    return builder.toString()
  }

  /**
   * Returns an empty string for a null model, for states outside 3 to 6, and for states 3 or 6
   * with a null tracking code (through the early return).
   */
  private fun buildDescription(data: OrdersItemUiModel<*>?): String {

    var description = ""
    data?.let { orders ->
      val state = orders.state.toLong()
      when {
        // State 3 with a payment shows the paid amount and date; state 3 without a payment falls
        // through to the tracking-code branch.
        orders.hasPayment() && state == 3L -> {
          val amount = PriceFormatter.formatDouble(orders.paymentAmount.toDouble())
          description = buildAmountLabel(amount, orders.paymentDate)
        }
        state == 4L || state == 5L || state == 6L || state == 3L -> {
          val code = when {
            // In states 4 and 5 an empty or null code is replaced, for example state 4, no code
            // and isPending gives inProcessLabel, and not pending gives placeholderLabel.
            orders.trackingCode.isNullOrEmpty() && (state == 4L || state == 5L) -> when {
              orders.isPending -> inProcessLabel
              else -> placeholderLabel
            }
            else -> orders.trackingCode ?: return description
          }
          description = code
        }
      }
    }
    return description
  }

  /**
   * Every view is overwritten on each call, because recycled holders still show the previous
   * order; a null model leaves the views unchanged.
   */
  fun bind(model: OrdersItemUiModel<*>?, editMode: Boolean) {
    model?.let { orders ->

      // set order title
      tagsText.text = when {
        !TextUtils.isEmpty(orders.orderTitle) -> orders.orderTitle
        else -> ""
      }

      // setup order state
      stateText.text = StringBuilder()
          .append(BankLogos.getStateLabel(orders.state.toLong(), stateText.context))
          .apply {
            // A marker follows the state label only when the wrapped order is an OrdersGson.Orders
            // flagged isAuto.
            val rowItem = orders.order
            if (rowItem is OrdersGson.Orders) {
              if (rowItem.isAuto) {
                append(" \u26A1 ")
              }
            }
          }
          .toString()

      // setup amount
      if (showAmountText) {
        // A null total shows "-" rather than a formatted zero.
        amountText.text = when (val amount = orders.total) {
          null -> "-"
          else -> PriceFormatter.formatDouble(amount)
        }
      }

      // setup orders time
      ordersTimeText.text = when {
        !TextUtils.isEmpty(orders.amountText) -> orders.amountText
        else -> ""
      }

      // setup customer Name
      customerNameText.text = when {
        !TextUtils.isEmpty(orders.customerName) -> orders.customerName
        else -> ""
      }

      // setup extra text with & without icon/prefix/tracking code
      val description = buildDescription(orders)
      descriptionText.text = when {
        // fromHtml turns the <b> tags from buildAmountLabel into bold text.
        !TextUtils.isEmpty(description) -> Html.fromHtml(description)
        else -> ""
      }

      // setup payment icon
      paymentIcon.visibility = when (orders.paymentNote) {
        null -> View.GONE
        else -> View.VISIBLE
      }
      // The bank drawable is looked up only when a payment note exists; otherwise the icon is just
      // hidden.
      orders.paymentNote?.let {
        val drawable = BankBranding.getBankDrawable(itemView.context, it)
        paymentIcon.setImageDrawable(drawable)
      }

      // setup order item selectable mode
      updateSelectionMode(orders, editMode)

      // setup order item selectable state
      checkBox.isChecked = orders.isChecked

      // setup tags color by order state
      val stateColor = BankLogos.getStateColor(tagsText.context, orders.state.toLong())
      // The tag background and the state text share one colour derived from the state.
      ViewCompat.setBackgroundTintList(tagsText, ColorStateList.valueOf(stateColor))

      // setup order state text color by order state
      stateText.setTextColor(stateColor)

      // The shipping icon wins over the print icon, and the print icon needs both isPrintable and
      // state 4 or 5; the drawable is only set for OrdersGsonUiModel items.
      if (orders is OrdersGsonUiModel) {
        when {
          orders.shippingStage == 2 -> {
            descriptionText
                .setCompoundDrawablesWithIntrinsicBounds(null, null, shippingIcon, null)
          }
          orders.isPrintable && (orders.state == 4 || orders.state == 5) -> {
            descriptionText
                .setCompoundDrawablesWithIntrinsicBounds(null, null, printIcon, null)
          }
          else -> {
            descriptionText
                .setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
          }
        }
      }

      // set update state for orders
      if (!orders.isEnabled) {
        // A disabled item is drawn with the unread background and dot.
        root.setBackgroundColor(ContextCompat.getColor(itemView.context, R.color.colorUnread))
        unreadIcon.visibility = View.VISIBLE
      } else {
        root.setBackgroundColor(ContextCompat.getColor(itemView.context, R.color.colorRead))
        unreadIcon.visibility = View.GONE
      }
    }
  }

  /**
   * Also called alone for EDIT_STATE payloads, so it must fully reset the checkbox and the click
   * handler for either mode.
   */
  fun updateSelectionMode(model: OrdersItemUiModel<*>?, editMode: Boolean) {
    // setup edit mode for row items
    if (editMode) {
      // show checkbox
      checkBox.show()
      // update checkbox state
      checkBox.isChecked = model?.isChecked ?: false
      // set root view click
      root.setOnClickListener { view: View ->
        // toggle item selection
        toggleSelection(view)
      }
    } else {
      // hide checkbox
      checkBox.hide()
      // reset checkbox state
      checkBox.isChecked = false
      // set root view click
      root.setOnClickListener { view: View ->
        // notify item click
        onRowItemClick(view)
      }
    }
  }

  /**
   * Reached only before updateSelectionMode replaces the root listener, and uses
   * absoluteAdapterPosition guarded by hasIndex.
   */
  override fun onClick(v: View) {
    if (v.id == root.id) {
      if (CollectionHelper.hasIndex(items, absoluteAdapterPosition)) {
        val model = items[absoluteAdapterPosition]
        clickListener?.bind(v.context, model)
      }
    }
  }

  /**
   * Returning true consumes the long press, so no click follows it.
   */
  override fun onLongClick(v: View): Boolean {
    clickListener?.onItemLongClick(v)
    return true
  }
}
