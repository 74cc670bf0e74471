/*
 * Hosts the order list inside a fragment container with an app bar. A caller starts it through one
 * of two companion helpers, each of which can put an OrderFilterArgs under the "extraFilterData"
 * extra. On a fresh start, onCreate reads that extra, which may be null, and passes it to
 * OrderListFragment together with the current account type.
 */
package com.dralevia.page365.flow.storeback.orders.orderslist

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import app.prefs3.AccountStore
import app.dialog.BaseActivity
import com.dralevia.page365.R
import com.dralevia.page365.flow.storeback.orders.OrderFilterArgs
import app.binding2.FragmentContainerWithAppbarBinding
import app.orders.ui.OrderState

class OrderListActivity : BaseActivity() {

  private val binding: FragmentContainerWithAppbarBinding by lazy {
    FragmentContainerWithAppbarBinding.inflate(layoutInflater)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(binding.root)
    setSupportActionBar(binding.toolbar)
    supportActionBar?.apply {
      setDisplayHomeAsUpEnabled(true)
      title = getString(R.string.orders)
    }
    // The fragment is added only on a first launch; after recreation the fragment manager restores
    // the existing fragment, and adding it again would stack a duplicate.
    if (savedInstanceState == null) {
      val accountType = AccountStore.getInstance().getAccountType()
      // This key must match the one written by start and startWithState.
      val filterArgs: OrderFilterArgs? = intent?.getParcelableExtra<OrderFilterArgs>(
          "extraFilterData")
      supportFragmentManager.beginTransaction()
          .add(
              binding.fragmentContainer.id,
              OrderListFragment.newInstance(accountType, filterArgs)
          )
          .commit()
    }

  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    return when (item.itemId) {
      // The app bar's up arrow closes this screen instead of going to a parent activity.
      android.R.id.home -> {
        this.finish()
        return true
      }
      else -> super.onOptionsItemSelected(item)
    }
  }

  companion object {
    fun start(context: Context, args: OrderFilterArgs?) {
      val intent = Intent(context, OrderListActivity::class.java)
      intent.putExtra(
          "extraFilterData",
          args
      )
      context.startActivity(intent)
    }

    fun startWithState(
      context: Context,
      orderState: OrderState?
    ) {
      val intent = Intent(context, OrderListActivity::class.java)
      // A null state adds no extra, so the fragment receives null filter args rather than a NONE
      // state.
      if (orderState != null) {
        intent.putExtra("extraFilterData", OrderFilterArgs.State(orderState))
      }
      context.startActivity(intent)
    }
  }
}
