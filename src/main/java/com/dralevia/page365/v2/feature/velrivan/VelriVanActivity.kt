/*
 * Hosts the product screens in a navigation graph under a toolbar action bar. onCreate reads an
 * optional product id from the launching intent, and setupNavGraph uses it to pick which graph to
 * load: the product detail graph, or the general product graph when there is no id. Up navigation
 * goes through the graph and falls back to the normal back action. Fragments can retitle the
 * toolbar by posting a TitleChangedEvent on the default EventBus, which this activity listens to
 * while it exists.
 */
package com.dralevia.page365.v2.feature.velrivan

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.navigation.findNavController
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.navigateUp
import androidx.navigation.ui.setupActionBarWithNavController
import com.dralevia.page365.R
import app.merchandise.detail.MerchandiseDetailFragmentArgs
import app.dialog.BaseActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import app.page.TitleChangedEvent

class VelriVanActivity : BaseActivity() {

    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, VelriVanActivity::class.java)
        }

        /**
         * Puts the id under the same key that onCreate reads, so the activity opens straight on
         * the detail graph.
         */
        fun createIntentForProduct(context: Context, productId: Long): Intent {
            val intent = createIntent(context)
            intent.putExtra("ARG_PRODUCT_ID", productId)
            return intent
        }
    }

    private lateinit var appBarConfiguration: AppBarConfiguration
    /**
     * Zero means no product was given, and it picks the general graph in setupNavGraph.
     */
    private var productId: Long = 0

    private fun setupNavGraph() {
        val host = findNavController(R.id.fragment_navgraph_host)
        // The back key goes back through the graph, as with a default nav host.
        supportFragmentManager.findFragmentById(R.id.fragment_navgraph_host)?.let { supportFragmentManager.beginTransaction().setPrimaryNavigationFragment(it).commit() }

        // When the graph has nothing left to go up to, the Up button acts like the back key and
        // reports the event as handled.
        appBarConfiguration = AppBarConfiguration.Builder()
            .setFallbackOnNavigateUpListener {
                this.onBackPressed()
                true
            }
            .build()

        // For example, an id of 42 is packed into the detail fragment's arguments and passed as
        // the start arguments of the detail graph.
        if (productId != 0L) {
            val detailArgs = MerchandiseDetailFragmentArgs.Builder(productId).build()
            host.setGraph(R.navigation.navgraph_product_detail, detailArgs.toBundle())
        } else {
            host.setGraph(R.navigation.navigation_product)
        }

        setupActionBarWithNavController(host, appBarConfiguration)
    }



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_product_graph)

        val toolbar: Toolbar = findViewById(R.id.toolbar_main)
        setSupportActionBar(toolbar)

        // This must run before setupNavGraph, which reads productId to choose the graph; a missing
        // extra or a missing intent gives 0.
        productId = intent?.getLongExtra("ARG_PRODUCT_ID", 0) ?: 0

        // This also sets appBarConfiguration, which onSupportNavigateUp needs later.
        setupNavGraph()

        // The registration is undone in onDestroy so the bus stops delivering title events to a
        // destroyed activity.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun onSupportNavigateUp(): Boolean {
        val host = findNavController(R.id.fragment_navgraph_host)
        return host.navigateUp(appBarConfiguration)
    }

    @Subscribe
    fun onToolbarTitleChanged(data: TitleChangedEvent) {
        supportActionBar?.title = data.title
    }
}
