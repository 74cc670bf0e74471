/*
 * Hosts the orders tour by placing one NavHostFragment for nav_graph_orders_tour in the activity's
 * container. onCreate must set the layout before setupNavHost runs, because the host is looked up
 * in and placed into framelayout_navgraph_host, which that layout supplies.
 */
package com.dralevia.page365.flow.storeback.orders.tour

import android.os.Bundle
import androidx.navigation.fragment.NavHostFragment
import app.dialog.BaseActivity
import com.dralevia.page365.R

class OrdersTourActivity : BaseActivity() {
    private lateinit var navHostFragment:androidx.navigation.fragment.NavHostFragment
    companion object

    private fun setupNavHost() {
        // After the activity is recreated, the fragment manager has already restored the earlier
        // host, so reusing it avoids stacking a second graph with a fresh back stack.
        val restored = supportFragmentManager.findFragmentById(R.id.framelayout_navgraph_host) as? NavHostFragment
        if (restored != null) {
            navHostFragment = restored
            return
        }
        // On a first start, the host is made the primary navigation fragment so that system back
        // presses go to its back stack before the activity.
        navHostFragment = androidx.navigation.fragment.NavHostFragment.create(R.navigation.nav_graph_orders_tour)
        supportFragmentManager.beginTransaction()
            .replace(R.id.framelayout_navgraph_host, navHostFragment)
            .setPrimaryNavigationFragment(navHostFragment)
            .commit()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_navgraph_host)
        setupNavHost()
    }

}
