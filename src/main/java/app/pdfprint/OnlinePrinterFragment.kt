/*
 * Shows a PDF fetched from a server in a dialog, where the user can page through it, print it with
 * the system print service or share its address. When the fragment resumes, downloadPdf runs if no
 * file is held yet. Retrofit fetches the body, an Rx Single writes it to a temp file on the io
 * scheduler, and on the main thread loadPdf hands it to PDFView. The localFile, pageCount and
 * currentPage fields tie these steps to the paging buttons and printPdf, and each of them checks
 * localFile first. Printing sets printStarted, which makes onDismiss report fileUri to the
 * listener passed to create.
 */
package app.pdfprint

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.CancellationSignal
import android.os.ParcelFileDescriptor
import android.print.PageRange
import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import android.print.PrintDocumentInfo
import android.print.PrintManager
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.activity.ComponentActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity

import com.getkeepsafe.taptargetview.TapTargetView
import com.github.barteksc.pdfviewer.PDFView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.dralevia.page365.R

import io.reactivex.Single as Deferred

import app.dialog.BaseDialogFragment

import app.gson.ApiService

import io.reactivex.schedulers.Schedulers

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream

import callback.OrderCallback
import callback.ResultCallback

import logging.Logger

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import app.ui.TapTargetHelper
import app.ui.PrefsHelper
import app.ui.UrlOpener

import io.reactivex.android.schedulers.AndroidSchedulers

import app.binding2.OnlinePrinterBinding

/**
 * Acts as the single click listener for the print FAB and both paging buttons, and onClick tells
 * them apart by view id.
 */
class OnlinePrinterFragment : BaseDialogFragment(), View.OnClickListener {


    /**
     * These labels and hints are read from resources again on each access, so they need an
     * attached context.
     */
    private val printLabel: String
        get() = getStringRes(R.string.Print)

    private val shareLabel: String
        get() = getStringRes(R.string.Share)

    private val printHint: String
        get() = getStringRes(R.string.Tap_print_icon_to_print_the_pdf_file_by_using_system_print_service)

    private val shareHint: String
        get() = getStringRes(R.string.Tap_the_share_icon_to_share_the_PDF_link_to_other_apps)

    /**
     * Holds the value passed to create. It serves as the download path for ApiService.get, the
     * toolbar title, the shared text and the result given to the listener.
     */
    private var fileUri: String? = null
    /**
     * Stays null until a download has been fully written. printPdf, goToPage and loadPdf do
     * nothing while it is null.
     */
    private var localFile: File? = null
    private var downloading = false
    /**
     * The zero-based index of the shown page.
     */
    private var currentPage = 0
    /**
     * Stays 0 until PDFView reports the page count of the first load.
     */
    private var pageCount: Int = 0
    private var apiService: ApiService? = null
    /**
     * Used only as the key part for the tour preference.
     */
    private var pdfUrl: String? = null
    private var _binding: OnlinePrinterBinding? = null
    /**
     * Set only once PrintManager.print has returned without throwing, and read in onDismiss.
     */
    private var printStarted = false
    private var onPrintedListener: ResultCallback<String>? = null

    /**
     * Built once so that each post to the UI thread reuses the same callback object.
     */
    private val showFabAction = OrderCallback {
        showFab()
    }

    private val hideFabAction = OrderCallback {
        hideFab()
    }

    /**
     * Starts a download on each resume until a file exists, so a failed attempt is retried when
     * the screen comes back. The downloading flag stops a second request while one is running.
     */
    override fun onResume() {
        super.onResume()
        if (localFile == null && !downloading) {
            downloadPdf()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_online_printer, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        _binding = OnlinePrinterBinding.bind(view)
        setupListeners()
        initToolbar()
    }


    /**
     * Throws if read before onViewCreated has set _binding, so every view getter below is valid
     * only from then on.
     */
    private val binding: OnlinePrinterBinding
        get() {
            return _binding!!
        }


    private val nextPageButton: Button
        get() = binding.nextPageButton

    private val previousPageButton: Button
        get() = binding.previousPageButton

    /**
     * Creates a new drawable on each access and needs an attached context.
     */
    private val printIcon: Drawable?
        get() = ContextCompat.getDrawable(requireContext(), R.drawable.ic_print_white_24dp)

    private val fab: FloatingActionButton
        get() = binding.printFab

    private val pdfView: PDFView
        get() = binding.pdfView

    private val pageIndicator: TextView
        get() = binding.pageNumberText

    private val toolbar: Toolbar
        get() = binding.appBar.toolbar

    private fun onBackClicked(view: View) {
        val act: ComponentActivity? = activity
        if (act != null) {
            act.onBackPressed()
        }
    }

    override fun setToolbarNavigation(toolbar: Toolbar?, listener: View.OnClickListener?) {
        // The navigation button always closes the screen.
        super.setToolbarNavigation(toolbar, View.OnClickListener { onBackClicked(it) })
    }


    /**
     * The first load's page count is stored here, so the paging buttons can be shown only after it
     * arrives.
     */
    private fun onDocumentLoaded(pages: Int) {
        hideLoading()
        pageCount = pages
        updatePageControls()

    }

    /**
     * Ignores the count it receives, because pageCount is already known and goToPage has already
     * set currentPage.
     */
    private fun onPageLoaded(page: Int) {
        hideLoading()
        updatePageControls()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            // A missing key yields an empty string. When there are no arguments at all, fileUri
            // stays null.
            fileUri = arguments?.getString(ARG_FILE_URI, "") ?: ""
            pdfUrl = this.userId
        }
        // Must run before onResume, because downloadPdf dereferences apiService with !!.
        apiService = getApiService().create(ApiService::class.java)
    }


    private fun initToolbar() {
        toolbar.setTitleTextAppearance(context, R.style.TextAppearance_AppCompat_Small)
        toolbar.title = fileUri
        toolbar.inflateMenu(R.menu.menu_printer)
        setupToolbar(toolbar)


        // Set after setupToolbar so that menu clicks reach onMenuItemClick.
        toolbar.setOnMenuItemClickListener { onMenuItemClick(it) }
    }


    /**
     * Returns true only for the share and help items, so other menu ids fall through as unhandled.
     */
    private fun onMenuItemClick(menu: MenuItem): Boolean {
        when (menu.itemId) {
            R.id.menuitem_printer_share -> {
                UrlOpener.shareText(activity, fileUri)
                return true
            }
            R.id.menuitem_printer_help -> {
                UrlOpener.openWebPage(activity, "https://printer-help.example/setupprinter/")
                return true
            }
        }
        return false
    }


    private fun setupListeners() {
        fab.setOnClickListener(this)
        // Sets PDFView to lower-quality rendering with no antialiasing, and it keeps rendering
        // while scaling.
        pdfView.enableDoubletap(false)
        pdfView.useBestQuality(false)
        pdfView.enableAntialiasing(false)
        pdfView.enableRenderDuringScale(true)
        nextPageButton.setOnClickListener(this)
        previousPageButton.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            fab.id -> printPdf(activity)
            nextPageButton.id -> goToPage(currentPage + 1)
            previousPageButton.id -> goToPage(currentPage - 1)
        }
    }


    /**
     * Posts to the UI thread because callers may run on other threads. The branches are checked in
     * order, so a single-page document hides both buttons. While pageCount is still 0, the branch
     * for currentPage <= 0 applies and shows only the next button.
     */
    private fun updatePageControls() {
        runOnUi(OrderCallback {
            val maxPage = pageCount

            if (maxPage == 1) {
                previousPageButton.visibility = View.GONE
                nextPageButton.visibility = View.GONE
            } else if (currentPage <= 0) {
                previousPageButton.visibility = View.GONE
                nextPageButton.visibility = View.VISIBLE
            } else if (currentPage >= maxPage - 1) {
                nextPageButton.visibility = View.GONE
                previousPageButton.visibility = View.VISIBLE
            } else {
                previousPageButton.visibility = View.VISIBLE
                nextPageButton.visibility = View.VISIBLE
            }

            // The buttons show the 1-based number of the page they lead to. For example, with
            // currentPage 2, next shows "4", previous shows "2" and the indicator shows "3".
            nextPageButton.text = (currentPage + 2).toString()
            previousPageButton.text = currentPage.toString()
            pageIndicator.text = (currentPage + 1).toString()
        })
    }

    private fun postHideFab() {
        runOnUi(hideFabAction)
    }

    private fun postShowFab() {
        runOnUi(showFabAction)
    }

    private fun hideFab() {
        fab.hide()
    }

    private fun showFab() {
        fab.show()
    }

    /**
     * Does nothing without a downloaded file or an activity. The adapter passes the file bytes
     * through unchanged and does not draw any pages itself.
     */
    private fun printPdf(activity: Activity?) {
        if (localFile != null && activity != null) {
            val printAdapter: PrintDocumentAdapter = object : PrintDocumentAdapter() {
                override fun onLayout(
                    oldAttributes: PrintAttributes,
                    newAttributes: PrintAttributes,
                    cancellationSignal: CancellationSignal,
                    callback: LayoutResultCallback,
                    extras: Bundle
                ) {
                    // A cancelled layout is reported and no document info is built.
                    if (cancellationSignal.isCanceled) {
                        callback.onLayoutCancelled()
                        return
                    }
                    val builder = PrintDocumentInfo.Builder("Pdf file")
                        .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
                        .build()
                    // Passing true tells the print framework that the layout changed, so it asks
                    // for a new write.
                    callback.onLayoutFinished(builder, true)
                }

                override fun onWrite(
                    pages: Array<PageRange>,
                    destination: ParcelFileDescriptor,
                    cancellationSignal: CancellationSignal,
                    callback: WriteResultCallback
                ) {
                    // Copies localFile into the print destination in 1 KB chunks until read
                    // returns -1.
                    var input: FileInputStream? = null
                    var output: FileOutputStream? = null
                    try {
                        input = FileInputStream(localFile)
                        output = FileOutputStream(destination.fileDescriptor)
                        val buf = ByteArray(1024)
                        var bytesRead: Int
                        while (input.read(buf).also { bytesRead = it } > 0) {
                            output.write(buf, 0, bytesRead)
                        }
                        // Reports all pages whatever ranges were requested, since the whole file
                        // is written. On an exception this callback is never reached.
                        callback.onWriteFinished(arrayOf(PageRange.ALL_PAGES))
                    } catch (e: Exception) {
                        // Write failures are ignored; the streams are still closed below.
                    } finally {
                        try {
                            input?.close()
                            output?.close()
                        } catch (e: IOException) {
                            e.printStackTrace()
                        }
                    }
                }
            }
            printWith(printAdapter)
        }
    }

    /**
     * Accepts pages from 0 to pageCount - 1. For example, with 5 pages, goToPage(5) and
     * goToPage(-1) are ignored. Each move reloads the whole file from disk, using the target page
     * as the default page.
     */
    private fun goToPage(page: Int) {
        if (localFile != null && page >= 0 && pageCount > page) {
            currentPage = page
            showLoading()
            pdfView.fromFile(localFile)
                .defaultPage(page)
                .onLoad { loaded: Int -> onPageLoaded(loaded) }
                .load()
        }
    }

    private fun printWith(printAdapter: PrintDocumentAdapter?) {
        // Returns without printing when the context is not a FragmentActivity or PrintManager is
        // unavailable.
        val activity = context as? FragmentActivity ?: return
        val printManager = activity.getSystemService(Context.PRINT_SERVICE) as? PrintManager ?: return
        try {
            printManager.print(getString(R.string.app_name_page365) + " Document", printAdapter, null)
            printStarted = true
        } catch (e: Throwable) {
            Logger.exception(e, "Could not print this")
        }
    }

    /**
     * The FAB stays hidden while a download runs, so printing cannot start without a file.
     */
    private fun downloadPdf() {
        postHideFab()
        showLoading()
        // The flag is set before enqueueing so a quick onResume cannot start a second request. It
        // is cleared when the request fails or gets an error status, and on the background
        // write's success or error paths.
        downloading = true
        apiService!!.get(fileUri)
            .enqueue(object : Callback<ResponseBody> {


                // A network failure clears the downloading flag, so onResume can retry.
                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    hideLoading()
                    downloading = false
                    showToast(t.toString())
                    Logger.error("error")
                }

                @SuppressLint("LongLogTag")
                override fun onResponse(
                    call: Call<ResponseBody>,
                    response: Response<ResponseBody>
                ) {
                    // The network spinner is hidden and then shown again for the file-write phase.
                    hideLoading()
                    if (response.isSuccessful) {
                        Logger.debug("server contacted and has file")
                        showLoading()
                        // Writing runs on the io scheduler, and the result is handled on the main
                        // thread.
                        Deferred.fromCallable { writeResponseToFile(response) }
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe({
                                hideLoading()
                                postShowFab()
                                downloading = false
                                // The value is false when the body was null or writing failed, and
                                // in that case no load is tried.
                                if (it) {
                                    loadPdf()
                                }
                                Logger.debug("file download was a success? %s", it)
                            }, { throwable ->
                                hideLoading()
                                postShowFab()
                                downloading = false
                                Logger.error(throwable.toString())

                            })
                    } else {
                        Logger.debug("server contact failed")
                        downloading = false
                        showToast(response.toString())
                    }
                }
            })
    }

    /**
     * Reads the body of the response and writes it into a temporary file.
     *
     * @param body the response's body that we have to write to a file.
     * @return true if the whole body was written, false otherwise
     */
    @SuppressLint("LongLogTag")
    private fun writeBodyToFile(body: ResponseBody?): Boolean {
        // A null body returns false and leaves localFile as it was.
        body ?: return false
        try {
            // Uses a fixed name in the app's external files directory, so each download overwrites
            // the last one.
            localFile = File(
                requireContext().getExternalFilesDir(null).toString() +
                        File.separator
                        + "temp.pdf"
            )
            var inputStream: InputStream? = null
            var outputStream: FileOutputStream? = null
            try {
                val fileReader = ByteArray(4096)
                // OkHttp gives -1 when the length is unknown, and this value is only logged.
                val fileSize = body.contentLength()
                var fileSizeDownloaded: Long = 0
                inputStream = body.byteStream()
                outputStream = FileOutputStream(localFile)
                while (true) {
                    val read = inputStream!!.read(fileReader)
                    if (read == -1) {
                        break
                    }
                    outputStream.write(fileReader, 0, read)
                    fileSizeDownloaded += read.toLong()
                    Logger.debug("file download: $fileSizeDownloaded of $fileSize")
                }
                outputStream.flush()
                return true
            } catch (e: IOException) {
            } finally {
                // If close throws here, the outer catch overrides the pending true and the method
                // falls through to clear localFile.
                inputStream?.close()
                outputStream?.close()
            }
        } catch (e: IOException) {
        }
        // Any IOException leaves localFile null, so printing and paging stay off and onResume
        // retries.
        localFile = null
        return false
    }

    /**
     * Must run on the UI thread, as loadPdf ensures. The tour check runs right after the load is
     * queued, not after the document has finished loading.
     */
    private fun loadFirstPage() {
        showLoading()
        pdfView.fromFile(localFile)
            .defaultPage(0)
            .onLoad { pages: Int -> onDocumentLoaded(pages) }
            .load()
        maybeShowPrintTour()
    }

    /**
     * The null check also stops a load when the write reported success but localFile was cleared
     * in the meantime.
     */
    private fun loadPdf() {
        if (localFile != null) {
            runOnUi(OrderCallback { loadFirstPage() })
        }
    }

    private fun writeResponseToFile(response: Response<ResponseBody>): Boolean {
        return writeBodyToFile(response.body())
    }

    /**
     * Highlights the print button and remembers that the tour was seen.
     */
    private fun showShareTour() {
        val target = TapTargetHelper.createViewTarget(
            fab,
            printLabel,
            printHint,
            printIcon
        )
        TapTargetView.showFor(dialog, target, object : TapTargetView.Listener() {
            override fun onTargetClick(view: TapTargetView) {
                super.onTargetClick(view)
                // Only a click on this second target stores the flag, so the tour repeats until
                // the user reaches it.
                PrefsHelper.putBoolean2(view.context, pdfUrl, "TOUR_PRINT_PREVIEW", true)
            }
        })

    }


    /**
     * The flag is stored per pdfUrl under a fixed name, which makes the tour appear once for each
     * pdfUrl value.
     */
    private fun maybeShowPrintTour() {
        if (!PrefsHelper.getBoolean2(context, pdfUrl, "TOUR_PRINT_PREVIEW")) {
            showPrintTour()
        }
    }


    /**
     * Highlights the toolbar share item first, and clicking it chains on to the print FAB target.
     */
    private fun showPrintTour() {
        val title = shareLabel
        val description = shareHint
        val targetView = toolbar
        val viewId = R.id.menuitem_printer_share
        val target = TapTargetHelper.createToolbarTarget(targetView, viewId, title, description)
        TapTargetView.showFor(dialog, target, object : TapTargetView.Listener() {
            override fun onTargetClick(view: TapTargetView) {
                super.onTargetClick(view)
                showShareTour()
            }
        })
    }


    /**
     * Replaces any earlier listener, and null turns the callback off.
     */
    fun setOnPrintedListener(onPdfPrintedThenDismissListener: ResultCallback<String>?) {
        onPrintedListener = onPdfPrintedThenDismissListener
    }

    /**
     * Reports fileUri only when a print job was handed to PrintManager. An exception from the
     * listener is caught and printed, so dismissal still finishes.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if (printStarted) {
            val callback = onPrintedListener
            if (callback != null) {
                try {
                    callback.onResult(fileUri)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    companion object {

        private const val ARG_FILE_URI = "FILE_URI"

        /**
         * The URL travels in the arguments Bundle, but the listener is only set on the instance
         * and is not part of the saved arguments.
         */
        @JvmStatic
        fun create(
            url: String?,
            onPdfPrintedThenDismissListener: ResultCallback<String>? = null
        ): OnlinePrinterFragment {
            val bundle = Bundle().also {
                it.putString(ARG_FILE_URI, url)
            }
            return OnlinePrinterFragment().also {
                it.arguments = bundle
                it.setOnPrintedListener(onPdfPrintedThenDismissListener)
            }
        }
    }
}
