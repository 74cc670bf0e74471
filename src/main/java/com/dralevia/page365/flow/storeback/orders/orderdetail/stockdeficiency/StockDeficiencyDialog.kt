/*
 * Shows a non-full-screen dialog that lists order items with a stock shortfall and reports item
 * clicks to a caller-supplied binder. newInstance puts the items into the arguments Bundle and
 * stores the listener. onCreate binds the views, builds the adapter with that listener, and then
 * submits the items read back from the arguments. The listener has to be set before onCreate runs,
 * because the adapter captures it only once, when it is created.
 */
package com.dralevia.page365.flow.storeback.orders.orderdetail.stockdeficiency

import android.content.Context
import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.dialog.BaseDialog
import app.binding.DataBinder
import app.stock.ui.StockDeficiencyAdapter
import butterknife.BindView
import butterknife.ButterKnife
import com.dralevia.page365.R
import com.dralevia.page365.service.orders.model.OrderDetailResponse.Item

class StockDeficiencyDialog(context: Context) : BaseDialog(context, false) {
  private var listener: DataBinder<in Item>? = null
  private var items: ArrayList<Item>? = null
  private var adapter: StockDeficiencyAdapter? = null

  @BindView(R.id.recyclerView) lateinit var mRecyclerView: RecyclerView
  @BindView(R.id.toolbar) lateinit var mToolbar: Toolbar

  init {
    // The layout is set in init, so the views already exist when ButterKnife binds them in
    // onCreate.
    setContentView(R.layout.dialog_stock_deficiency)
  }

  override fun isFullScreenDialog(): Boolean {
    return false
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    ButterKnife.bind(this)
    // The views must be set up before updateItems, since submitting the list goes through the
    // adapter created here.
    setupViews()
    items = arguments?.getParcelableArrayList(ITEMS_KEY)
    updateItems(items)
  }

  private fun setupViews() {
    setupToolbar()
    setupRecyclerView()
  }

  private fun setupRecyclerView() {
    // This passes the listener held at this moment; setting a new one later does not reach the
    // adapter.
    adapter = StockDeficiencyAdapter(listener)
    mRecyclerView.adapter = adapter

    val layoutManager = LinearLayoutManager(context)
    mRecyclerView.layoutManager = layoutManager

    // Dividers follow the manager's orientation, which is vertical by default.
    val dividerItemDecoration = DividerItemDecoration(mRecyclerView.context, layoutManager.orientation)
    mRecyclerView.addItemDecoration(dividerItemDecoration)
  }

  private fun setupToolbar() {
    setupNavigation(mToolbar)
    mToolbar.setTitle("จำนวนสินค้าไม่พอ")
  }

  private fun updateItems(items: ArrayList<Item>?) {
    adapter?.submitList(items)
  }

  fun setOnItemClickListener(listener: DataBinder<in Item>) {
    this.listener = listener
  }

  companion object {
    private const val ITEMS_KEY = "STOCK_DEFICIENCY_ITEMS"
    fun newInstance(
      context: Context,
      datas: ArrayList<Item>,
      onItemClickListener: DataBinder<in Item>
    ): StockDeficiencyDialog {
      val bundle = Bundle()
      // The items travel as Parcelables in the arguments, and onCreate reads them back under the
      // same key.
      bundle.putParcelableArrayList(ITEMS_KEY, datas)
      val dialog = StockDeficiencyDialog(context)
      dialog.arguments = bundle
      dialog.setOnItemClickListener(onItemClickListener)
      return dialog
    }
  }
}
