/*
 * Shows a full-screen camera barcode scanner inside a dialog fragment and reports the first
 * decoded text, or an error, to the listener given at creation. The camera runs only between
 * onResume and onPause. A delivered result stops the camera and dismisses the dialog.
 */
package com.dralevia.page365.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.zxing.Result as ScanResult
import app.dialog.BaseDialogFragment
import me.dm7.barcodescanner.zxing.ZXingScannerView

class FullScannerFragment : BaseDialogFragment(), ZXingScannerView.ResultHandler {

    companion object {
        fun newInstance(listener: ResultListener): FullScannerFragment {
            return FullScannerFragment().apply {
                arguments = Bundle()
                resultListener = listener
            }
        }
    }

    private var resultListener: ResultListener? = null
    private var scannerView: ZXingScannerView? = null

    interface ResultListener{
        fun onScanResult(result: String)
        fun onScanError(error: String)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = arguments
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The view is built on the host activity and kept in a field so the lifecycle callbacks
        // can start and stop its camera.
        scannerView = ZXingScannerView(activity)
        return scannerView
    }

    override fun onPause() {
        super.onPause()
        scannerView?.stopCamera()
    }

    override fun onResume() {
        super.onResume()
        // scan results are delivered to handleResult
        scannerView?.setResultHandler(this)
        // start the camera
        scannerView?.startCamera()
    }

    override fun handleResult(result: ScanResult?) {
        // The camera is stopped and the dialog dismissed only when a listener is set. A null
        // result is reported through onScanError instead of onScanResult.
        resultListener?.let {
            if(result != null)
                it.onScanResult(result.text)
            else
                it.onScanError("Scanning has a problem. ")

            scannerView?.stopCamera()
            dismiss()
        }
    }

}
