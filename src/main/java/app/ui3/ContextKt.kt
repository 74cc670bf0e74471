/*
 * Context and dialog helpers for plan messages, the clipboard, help and web links, and simple OK
 * dialogs. Links go through UrlOpener. The help link is chosen from the current account's
 * language, resolved through DependencyLocator at call time. The list dialog builds its
 * RecyclerView from a shared layout and sets it as the dialog's view.
 */
@file:JvmName("ContextKt")

package app.ui3

import account.network.AccountInfoDataSource
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.LayoutInflater
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.dialog.MaterialAlertDialogBuilder as AlertDialogBuilder
import app.injection2.DependencyLocator
import app.ui.UrlOpener
import com.dralevia.page365.R

fun Context.getInsufficientPlanMessage(planText: String?): String {
    // A non-null plan name is formatted into the message; null falls back to the generic text.
    return planText?.let {
        getString(R.string.current_plan_insufficient_message, it)
    } ?: getString(R.string.current_plan_insufficient_message_fallback)
}

fun Context.copyToClipboard(label: String, text: String) {
    // If the clipboard service is missing or of another type, the call returns without copying.
    val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager ?: return
    val clip = ClipData.newPlainText(label, text)
    clipboard.setPrimaryClip(clip)
}

fun Context.openHelpCenter() {
    // Only an account whose lang is exactly "th" gets the Thai page; no account or any other
    // language opens the English guide.
    if (DependencyLocator.resolve<AccountInfoDataSource>(AccountInfoDataSource::class.java).getCurrentAccount()?.lang == "th") {
        UrlOpener.openWebPage(this, "https://help.example/hc/th/categories/900000155743-%E0%B9%81%E0%B8%AD%E0%B8%9B%E0%B8%9E%E0%B8%A5%E0%B8%B4%E0%B9%80%E0%B8%84%E0%B8%8A%E0%B8%B1%E0%B8%99-Android")
    } else {
        UrlOpener.openWebPage(this, "https://help-ph.example/hc/en-us/articles/5198239161999-Android-Video-Guide")
    }
}

fun Context.openUrl(url: String) {
    UrlOpener.openWebPage(this, url)
}

fun AlertDialog.showRecyclerDialog(adapter: RecyclerView.Adapter<*>) {
    // The view is inflated with a null parent, since the dialog owns it once setView attaches it.
    LayoutInflater.from(context).inflate(R.layout.partial_recyclerview, null).apply {
        // If the layout has no recyclerView id, the view is still set but no adapter or layout
        // manager is applied.
        findViewById<RecyclerView>(R.id.recyclerView)?.apply {
            // Vertical linear list with a divider between rows, using the dialog's context.
            layoutManager = LinearLayoutManager(this@showRecyclerDialog.context)
            this.adapter = adapter
            addItemDecoration(DividerItemDecoration(this@showRecyclerDialog.context, DividerItemDecoration.VERTICAL))
        }
        setView(this)
    }
}

fun Context.showApiErrorDialog() {
    AlertDialogBuilder(this).apply {
        setMessage(getString(R.string.error_api_could_not_access_content))
        // A null listener means OK just dismisses the dialog.
        setPositiveButton(R.string.ok, null)
    }.show()
}

fun showMessageDialog(context: Context, message: String) {
    AlertDialogBuilder(context).apply {
        setMessage(message)
        setPositiveButton(R.string.ok, null)
    }.show()
}
