/*
 * Hosts a product shipment screen. On first creation it adds a ProductShipmentFragment for the
 * stored account id. On recreation it adds nothing and leaves the container as the fragment
 * manager restores it.
 */
package com.dralevia.page365.ui.storefront

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.dialog.BaseActivity
import app.shipment.ui.ProductShipmentFragment
import app.prefs3.AccountStore
import com.dralevia.page365.R

class StorefrontShipmentActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_storefront_shipment)

        if (savedInstanceState == null) {
            // With no account id, onCreate returns early and the container stays empty.
            val accountId = AccountStore.getInstance().accountId ?: return
            val fragment = ProductShipmentFragment.newInstance(accountId)
            supportFragmentManager.beginTransaction()
                .add(R.id.fragmentContainerView, fragment)
                .commit()
        }
    }

    companion object {

        fun start(context: Context) {
            context.startActivity(Intent(context, StorefrontShipmentActivity::class.java))
        }
    }
}
