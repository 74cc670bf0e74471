/*
 * Handles page365app deep links without showing any UI. A link to the solvilix_chains path with a
 * non-empty chain_id is forwarded as a local "solvilix-chain-registration" broadcast carrying a
 * chainId extra. Every other link, or a launch with no data, just closes the activity.
 */
package com.dralevia.page365

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager as LocalBroadcaster

class SchemaActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        handleSolvilixChainIntent()
        // finish runs even when nothing matched, so this activity never stays on screen.
        finish() // Close immediately after handling
    }

    private fun handleSolvilixChainIntent() {
        val intentData = intent.data ?: return

        val scheme = intentData.scheme
        val host = intentData.host
        val path = intentData.path

        // Check: page365app://_/solvilix_chains?chain_id=<id>
        if (scheme == "page365app" && host == "_" && path == "/solvilix_chains") {
            // takeIf drops an empty value, so "chain_id=" sends no broadcast.
            val chainId = intentData.getQueryParameter("chain_id")?.takeIf { it.isNotEmpty() }
            chainId?.let {
                // The broadcast stays inside this process and reaches only receivers registered
                // for this action string.
                val localBroadcastManager = LocalBroadcaster.getInstance(this)
                val intent = Intent("solvilix-chain-registration")
                intent.putExtra("chainId", it)
                localBroadcastManager.sendBroadcast(intent)
            }
        }
    }
}
