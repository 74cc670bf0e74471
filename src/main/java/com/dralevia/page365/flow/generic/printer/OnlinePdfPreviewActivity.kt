/*
 * Shows a PDF from a URL by hosting OnlinePrinterFragment in a plain fragment container. Callers
 * build the launch Intent with createIntent, which stores the URL under EXTRA_URL, and onCreate
 * reads it back.
 */
package com.dralevia.page365.flow.generic.printer

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.dialog.BaseActivity
import app.pdfprint.OnlinePrinterFragment
import com.dralevia.page365.R

class OnlinePdfPreviewActivity : BaseActivity() {

    //region Overrides
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.partial_fragment_container)

        // Runs only on first creation, because after recreation the fragment manager restores the
        // existing fragment and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            val transaction = supportFragmentManager.beginTransaction()
            // Null when the activity was started without the extra, and it is passed to create as
            // is.
            val url = intent?.getStringExtra(EXTRA_URL)
            val onlinePdfFragment = OnlinePrinterFragment.create(url)
            transaction.add(R.id.fragmentContainer, onlinePdfFragment).commit()
        }
    }
    //endregion

    companion object IntentFactory {
        const val EXTRA_URL = "EXTRA_URL"

        @JvmStatic
        fun createIntent(context: Context, url: String): Intent{
            return Intent(context, OnlinePdfPreviewActivity::class.java).also {
                it.putExtra(EXTRA_URL, url)
            }
        }
    }
}
