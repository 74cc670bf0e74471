/*
 * Shows a bottom sheet with a plain invoice entry and three tax invoice entries, and reports the
 * tapped one to a Delegate. newInstance packs the flags, title and description into the fragment
 * arguments, and the private getters read them back on each use, so these settings live in the
 * argument bundle rather than in fields. onViewCreated binds the view, applies the settings to the
 * buttons and texts, and routes every button click to onClick, which maps the view id to a
 * PrintOption, passes it on and dismisses the sheet.
 */
package ui.invoicemenu

import android.os.Bundle
import android.text.Html
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.os.bundleOf
import app.binding2.InvoiceTaxBinding
import app.pdfprint.PrintOption
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.dralevia.page365.R

class InvoiceMenuDialog : BottomSheetDialogFragment(), View.OnClickListener {

    companion object Factory {
        fun newInstance(
            taxInvoiceAbbreviatedEnabled: Boolean = true,
            taxInvoiceFullEnabled: Boolean = true,
            taxInvoiceMixEnabled: Boolean = true,
            taxInvoiceMixVisible: Boolean = true,
            invoiceMenuVisible: Boolean = false,
            title: String? = null,
            description: String? = null,
        ): InvoiceMenuDialog {
            return InvoiceMenuDialog().also {
                it.arguments = bundleOf(
                    "taxInvoiceAbbreviatedEnabled" to taxInvoiceAbbreviatedEnabled,
                    "taxInvoiceFullEnabled" to taxInvoiceFullEnabled,
                    "taxInvoiceMixEnabled" to taxInvoiceMixEnabled,
                    "invoiceMenuVisible" to invoiceMenuVisible,
                    "taxInvoiceMixVisible" to taxInvoiceMixVisible,
                    "title" to title,
                    "description" to description
                )
            }
        }
    }

    interface Delegate {
        fun onOptionSelected(option: PrintOption)
    }

    private val description: String?
        get() = arguments?.getString("description")

    private val title: String?
        get() = arguments?.getString("title")

    /**
     * The ?: fallbacks apply only when arguments is null; when a bundle exists but lacks a key,
     * Bundle.getBoolean returns false, so a missing flag there reads as false even for the enabled
     * and mix-visible flags.
     */
    private val isInvoiceMenuVisible: Boolean
        get() = arguments?.getBoolean("invoiceMenuVisible") ?: false

    private val isTaxInvoiceAbbreviatedEnabled: Boolean
        get() = arguments?.getBoolean("taxInvoiceAbbreviatedEnabled") ?: true

    private val isTaxInvoiceFullEnabled: Boolean
        get() = arguments?.getBoolean("taxInvoiceFullEnabled") ?: true

    private val isTaxInvoiceMixEnabled: Boolean
        get() = arguments?.getBoolean("taxInvoiceMixEnabled") ?: true

    private val isTaxInvoiceMixVisible: Boolean
        get() = arguments?.getBoolean("taxInvoiceMixVisible") ?: true

    /**
     * Set in onViewCreated and cleared in onDestroyView, so it is non-null only while the view
     * exists; getBinding's !! throws a NullPointerException outside that window.
     */
    private var binding: InvoiceTaxBinding? = null


    private fun getBinding(): InvoiceTaxBinding = binding!!

    // Looks for the delegate in the activity, then the parent fragment, then the sibling fragments.
    private fun getDelegate(): Delegate? = when {
        activity is Delegate -> activity as Delegate
        // A null parentFragment also takes this branch, so a top-level fragment searches its
        // siblings, and the first Delegate found wins.
        parentFragment !is Delegate -> {
            parentFragmentManager.fragments.firstOrNull { it is Delegate } as? Delegate
        }
        else -> parentFragment as Delegate
    }

    override fun onClick(v: View) {
        // A view matching none of the four buttons leaves option null, so nothing is reported and
        // the sheet stays open.
        var option: PrintOption? = null
        if (v.id == getBinding().invoice.id) {
            option = PrintOption.InvoicesOption
        } else if (v.id == getBinding().taxAbbreviated.id) {
            option = PrintOption.TaxInvoiceOption.AbbreviatedTaxInvoiceOption
        } else if (v.id == getBinding().taxFull.id) {
            option = PrintOption.TaxInvoiceOption.FullTaxInvoiceOption
        } else if (v.id == getBinding().taxMix.id) {
            option = PrintOption.TaxInvoiceOption.MixTaxInvoiceOption
        }
        option?.let {
            getDelegate()?.onOptionSelected(it)
            // Runs even when no delegate is found, so any matched tap closes the sheet.
            dismiss()
        }
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?
    ): View {
        // Inflating through a clone wrapped in Page365Theme styles the layout with that theme,
        // whatever theme the hosting activity uses.
        return inflater.cloneInContext(ContextThemeWrapper(activity, R.style.Page365Theme)).inflate(
            R.layout.dialog_tax_invoice_menu_popup,
            container,
            false
        )
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        binding = InvoiceTaxBinding.bind(view)
        // With the factory defaults only the tax entries show; the invoice entry appears only when
        // invoiceMenuVisible is passed as true.
        getBinding().invoice.visibility = if (isInvoiceMenuVisible) View.VISIBLE else View.GONE

        getBinding().taxAbbreviated.isEnabled = isTaxInvoiceAbbreviatedEnabled
        getBinding().taxFull.isEnabled = isTaxInvoiceFullEnabled
        getBinding().taxMix.isEnabled = isTaxInvoiceMixEnabled

        getBinding().taxMix.visibility = if (isTaxInvoiceMixVisible) View.VISIBLE else View.GONE

        // Without a title or description the layout's own texts stay; the description is parsed as
        // HTML, and LinkMovementMethod makes its links tappable.
        title?.let {
            getBinding().firstText.text = it
        }

        description?.let {
            getBinding().secondText.setLinksClickable(true)
            getBinding().secondText.movementMethod = LinkMovementMethod.getInstance()
            getBinding().secondText.text = Html.fromHtml(it)
        }


        // While the invoice entry is shown, the tax buttons take these menu labels in place of the
        // layout's.
        if (isInvoiceMenuVisible) {
            getBinding().taxAbbreviated.text = getString(R.string.tax_invoice_menu_abbreviated)
            getBinding().taxFull.text = getString(R.string.tax_invoice_menu_full)
            getBinding().taxMix.text = getString(R.string.tax_invoice_menu_mix)
        }
        // All four buttons share onClick, which tells them apart by view id.
        getBinding().invoice.setOnClickListener(this)
        getBinding().taxAbbreviated.setOnClickListener(this)
        getBinding().taxFull.setOnClickListener(this)
        getBinding().taxMix.setOnClickListener(this)

    }
}
